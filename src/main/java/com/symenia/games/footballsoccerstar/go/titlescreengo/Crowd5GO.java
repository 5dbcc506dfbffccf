/*
 * Draws two mirrored man3 silhouettes in gray that bob together. update computes a shared offsetY
 * as a triangle wave from 0 to 0.25 and back each second, and draw adds it to both figures.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Crowd5GO {
	private static final float ANIM_TIME = 1f;
	private static final float ANIM_JUMP = 0.25f;
	private float offsetY;
	private Rectangle rect1, rect2;
	private TextureRegion man3Region;
	private float animTime;

	public Crowd5GO(float posX, float posY, TextureAtlas atlas) {
		this.man3Region = atlas.findRegion("man3");
		
		// Both figures have the same size; the second is shifted 2.647 to the right and sits 0.063
		// lower than the first.
		this.rect1 = new Rectangle(posX + 0f, posY + 0.063f, 1.348f, 2.684f);
		this.rect2 = new Rectangle(posX + 2.647f, posY, 1.348f, 2.684f);
		
		Random rand = new Random();
		this.animTime = rand.nextFloat();
	}

	public void update(float dt) {
		this.animTime += dt;
		// For example, animTime 0.6 gives time 0.6, which is past the midpoint, so offsetY is 0.25
		// - 0.25*0.1/0.5 = 0.2.
		float time = this.animTime % ANIM_TIME;
		if (time <= ANIM_TIME / 2f) {
			this.offsetY = ANIM_JUMP * time / (ANIM_TIME / 2f);
		} else {
			time -= ANIM_TIME / 2f;
			this.offsetY = ANIM_JUMP - ANIM_JUMP * time / (ANIM_TIME / 2f);
		}
	}

	public void draw(SpriteBatch batcher) {
		batcher.setColor(Color.GRAY);
		// Drawing from the right edge with scaleX -1 mirrors the region while keeping it inside
		// its rectangle.
		batcher.draw(this.man3Region, this.rect1.x + this.rect1.width, this.rect1.y + this.offsetY, 0, 0, this.rect1.width, this.rect1.height, -1, 1, 0);
		batcher.draw(this.man3Region, this.rect2.x + this.rect2.width, this.rect2.y + this.offsetY, 0, 0, this.rect2.width, this.rect2.height, -1, 1, 0);
		batcher.setColor(Color.WHITE);
	}
}
