/*
 * Collectible bill carrying a value. It scrolls left through move, and once its status is set to
 * STATUS_GRABBED, update turns it STATUS_DEAD when animTime reaches ANIM_TIME.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

import com.badlogic.gdx.math.Rectangle;

public class BillGO {
	public static final int STATUS_IN_PLAY = 0;
	public static final int STATUS_GRABBED = 1;
	public static final int STATUS_DEAD = 2;
	
	public static final int ANIM_TIME = 1;
	
	public Rectangle rect;
	public float animTime;
	/**
	 * status is not set by the constructor, so it starts at 0, STATUS_IN_PLAY.
	 */
	public int status;
	public int value;
	
	public BillGO(float p_posX, float p_posY, int p_value) {
		this.rect = new Rectangle(p_posX, p_posY, .63f, .7f);
		this.value = p_value;
	}

	public void move(float delta) {
		rect.x -= delta;
	}
	
	public void update(float delta) {
		animTime += delta;
		// animTime counts from construction and is not reset here on grab, so if it already
		// exceeds ANIM_TIME the bill dies on the next update.
		if (this.status == BillGO.STATUS_GRABBED && this.animTime >= ANIM_TIME) {
			this.status = BillGO.STATUS_DEAD;
		}
	}
}
