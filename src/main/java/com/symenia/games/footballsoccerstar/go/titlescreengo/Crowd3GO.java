/*
 * Draws seven crowd silhouettes from three atlas regions, all tinted black and bobbing up and down
 * together. update turns the clock into a shared offsetY that rises from 0 to 0.25 in half a
 * second and falls back. draw adds that offset to each figure, and four of the seven are mirrored
 * horizontally.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Crowd3GO {
	/**
	 * ANIM_TIME is the length of one full bob in seconds, and ANIM_JUMP is the peak height of the
	 * lift.
	 */
	private static final float ANIM_TIME = 1f;
	private static final float ANIM_JUMP = 0.25f;
	private TextureRegion man1Region;
	private TextureRegion man2Region;
	private TextureRegion man3Region;
	private float offsetY;
	private Rectangle rect1, rect2, rect3, rect4, rect5, rect6, rect7;
	private float animTime;

	public Crowd3GO(float posX, float posY, TextureAtlas atlas) {
		this.man1Region = atlas.findRegion("man1");
		this.man2Region = atlas.findRegion("man2");
		this.man3Region = atlas.findRegion("man3");

		// The figure offsets are relative to posX and posY and fit the fixed sizes given for each
		// figure.
		this.rect1 = new Rectangle(posX, posY, 1.055f, 2.696f);
		this.rect2 = new Rectangle(posX + 1.585f, posY + 0.061f, 1.221f, 2.839f);
		this.rect3 = new Rectangle(posX + 2.992f, posY + 0.009f, 1.049f, 2.691f);
		this.rect4 = new Rectangle(posX + 5.004f, posY + 0.080f, 1.346f, 2.691f);
		this.rect5 = new Rectangle(posX + 6.644f, posY + 0.275f, 1.053f, 2.691f);
		this.rect6 = new Rectangle(posX + 7.970f, posY + 0.153f, 1.303f, 2.683f);
		this.rect7 = new Rectangle(posX + 9.169f, posY + 0.314f, 1.213f, 2.843f);

		Random rand = new Random();
		this.animTime = rand.nextFloat();
	}

	public void update(float dt) {
		this.animTime += dt;
		// Triangle wave: animTime 1.3 gives time 0.3 and offsetY 0.25*0.3/0.5 = 0.15; animTime 1.8
		// gives 0.8, then 0.3 into the fall, so 0.25 - 0.15 = 0.1.
		float time = this.animTime % ANIM_TIME;
		if (time <= ANIM_TIME / 2f) {
			this.offsetY = ANIM_JUMP * time / (ANIM_TIME / 2f);
		} else {
			time -= ANIM_TIME / 2f;
			this.offsetY = ANIM_JUMP - ANIM_JUMP * time / (ANIM_TIME / 2f);
		}
	}

	public void draw(SpriteBatch batcher) {
		// The batch tint is global, so it is set back to WHITE at the end; otherwise later draws
		// would stay black.
		batcher.setColor(Color.BLACK);
		batcher.draw(this.man1Region, this.rect1.x, this.rect1.y + this.offsetY, this.rect1.width, this.rect1.height);
		// Mirrored draw: x starts at the right edge, the origin is 0 and scaleX is -1, so the
		// image spans x to x plus width, reversed.
		batcher.draw(this.man2Region, this.rect2.x + this.rect2.width, this.rect2.y + this.offsetY, 0, 0,
				this.rect2.width, this.rect2.height, -1, 1, 0);
		batcher.draw(this.man1Region, this.rect3.x, this.rect3.y + this.offsetY, this.rect3.width, this.rect3.height);
		batcher.draw(this.man3Region, this.rect4.x + this.rect4.width, this.rect4.y + this.offsetY, 0, 0,
				this.rect4.width, this.rect4.height, -1, 1, 0);
		batcher.draw(this.man1Region, this.rect5.x, this.rect5.y + this.offsetY, this.rect5.width, this.rect5.height);
		batcher.draw(this.man3Region, this.rect6.x + this.rect6.width, this.rect6.y + this.offsetY, 0, 0,
				this.rect6.width, this.rect6.height, -1, 1, 0);
		batcher.draw(this.man2Region, this.rect7.x + this.rect7.width, this.rect7.y + this.offsetY, 0, 0,
				this.rect7.width, this.rect7.height, -1, 1, 0);
		batcher.setColor(Color.WHITE);
	}

}
