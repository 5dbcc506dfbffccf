/*
 * Draws six dark gray crowd silhouettes from three atlas regions, none of them mirrored. update
 * derives one offsetY from the clock, rising linearly to 0.25 over half a second and falling back
 * over the next half. draw lifts every figure by that same offset, so they jump in unison.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Crowd4GO {
	private static final float ANIM_TIME = 1f;
	private static final float ANIM_JUMP = 0.25f;
	private TextureRegion man1Region;
	private TextureRegion man2Region;
	private TextureRegion man3Region;
	private float offsetY;
	private Rectangle rect1, rect2, rect3, rect4, rect5, rect6;
	private float animTime;
	
	public Crowd4GO(float posX, float posY, TextureAtlas atlas) {
		this.man1Region = atlas.findRegion("man1");
		this.man2Region = atlas.findRegion("man2");
		this.man3Region = atlas.findRegion("man3");
		
		// The positions are offsets from posX and posY; figures 4 and 6 sit on the baseline, and
		// the others are raised slightly.
		this.rect1 = new Rectangle(posX, posY + 0.152f, 1.336f, 2.680f);
		this.rect2 = new Rectangle(posX + 1.617f, posY + 0.270f, 1.047f, 2.699f);
		this.rect3 = new Rectangle(posX + 2.965f, posY + 0.071f, 1.348f, 2.699f);
		this.rect4 = new Rectangle(posX + 5.270f, posY, 1.055f, 2.699f);
		this.rect5 = new Rectangle(posX + 6.520f, posY + 0.062f, 1.199f, 2.844f);
		this.rect6 = new Rectangle(posX + 8.258f, posY, 1.051f, 2.699f);
		
		Random rand = new Random();
		// Starts at a random point in the one-second cycle, so this group is out of phase with
		// other crowds.
		this.animTime = rand.nextFloat();
	}
	
	public void update(float dt) {
		this.animTime += dt;
		// For example, animTime 2.25 gives time 0.25 and offsetY 0.25*0.25/0.5 = 0.125; animTime
		// 2.75 gives 0.25 into the fall, so 0.125 again.
		float time = this.animTime % ANIM_TIME;
		if(time <= ANIM_TIME / 2f) {
			this.offsetY = ANIM_JUMP * time / (ANIM_TIME / 2f);
		} else {
			time -= ANIM_TIME / 2f;
			this.offsetY = ANIM_JUMP - ANIM_JUMP * time / (ANIM_TIME / 2f);
		}
	}
	
	public void draw(SpriteBatch batcher) {
		// The tint applies to the whole batch, so WHITE is restored after the six draws for
		// whatever is drawn next.
		batcher.setColor(Color.DARK_GRAY);
		batcher.draw(this.man3Region, this.rect1.x, this.rect1.y + this.offsetY, this.rect1.width, this.rect1.height);
		batcher.draw(this.man1Region, this.rect2.x, this.rect2.y + this.offsetY, this.rect2.width, this.rect2.height);
		batcher.draw(this.man3Region, this.rect3.x, this.rect3.y + this.offsetY, this.rect3.width, this.rect3.height);
		batcher.draw(this.man1Region, this.rect4.x, this.rect4.y + this.offsetY, this.rect4.width, this.rect4.height);
		batcher.draw(this.man2Region, this.rect5.x, this.rect5.y + this.offsetY, this.rect5.width, this.rect5.height);
		batcher.draw(this.man1Region, this.rect6.x, this.rect6.y + this.offsetY, this.rect6.width, this.rect6.height);
		batcher.setColor(Color.WHITE);
	}
	
}
