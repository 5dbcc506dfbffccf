/*
 * Draws a pulsing light in a 3 by 3 rectangle. update runs a two-second triangle wave that grows
 * the scale from 1 to 1.25 and the alpha from 0.5 to 1 in the first second, then shrinks both back
 * in the second. draw applies the alpha through the batch color and the scale around the
 * rectangle's center.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class LightGO {
	private static final float ANIM_TIME = 2.0f;
	private static final float MIN_TRANSPARENCY = 0.5f;
	private static final float MAX_TRANSPARENCY = 1.0f;
	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 1.25f;
	private Rectangle rect;
	private TextureRegion lightRegion;
	private float animTime;
	private float scale;
	private float transparency;

	public LightGO(float posX, float posY, TextureAtlas atlas) {
		this.rect = new Rectangle(posX, posY, 3f, 3f);
		this.lightRegion = atlas.findRegion("light");
		
		Random rand = new Random();
		// The start is in [0, 1) seconds, which lands somewhere in the rising half of the
		// two-second cycle.
		this.animTime = rand.nextFloat();
		// These starting values are replaced on the first update, so they show only if draw runs
		// before update.
		this.scale = MAX_SCALE;
		this.transparency = MIN_TRANSPARENCY;
	}

	public void update(float dt) {
		this.animTime += dt;
		float time = this.animTime % ANIM_TIME;
		if (time <= ANIM_TIME / 2f) {
			// For example, time 0.5 gives scale 0.25*0.5/1 + 1 = 1.125 and transparency 0.5*0.5/1
			// + 0.5 = 0.75.
			this.scale = (MAX_SCALE - MIN_SCALE) * time / (ANIM_TIME / 2f) + MIN_SCALE;
			this.transparency = (MAX_TRANSPARENCY - MIN_TRANSPARENCY) * time / (ANIM_TIME / 2f) + MIN_TRANSPARENCY;
		} else {
			time -= ANIM_TIME / 2f;
			this.scale = MAX_SCALE - ((MAX_SCALE - MIN_SCALE) * time / (ANIM_TIME / 2f));
			this.transparency = MAX_TRANSPARENCY - ((MAX_TRANSPARENCY - MIN_TRANSPARENCY) * time / (ANIM_TIME / 2f));
		}
	}

	public void draw(SpriteBatch batcher) {
		batcher.setColor(1f, 1f, 1f, this.transparency);
		// Setting the origin at half the width and height makes the light grow and shrink about
		// its center rather than its corner.
		batcher.draw(this.lightRegion, rect.x,  rect.y, rect.width * 0.5f, rect.height * 0.5f, rect.width, rect.height, this.scale, this.scale, 0f);
		// Resets the batch color so the alpha used for the light does not fade later draws.
		batcher.setColor(Color.WHITE);
	}
}
