/*
 * Pooled hit effect. init centres its fixed-size rectangle on a point and restarts animTime, which
 * update advances each frame.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class BallHitGO implements Pool.Poolable {
	public Rectangle rect;
	public float animTime;
	
	public BallHitGO() {
		rect = new Rectangle(0, 0, 0.61f, 0.62f);
	}
	
	public void init(float p_posX, float p_posY) {
		// The offsets are half the size; e.g. point (2, 3) gives corner (1.695, 2.69).
		rect.setPosition(p_posX - rect.width * .5f, p_posY - rect.height * .5f);
		animTime = 0f;
	}
	
	public void update(float delta) {
		animTime += delta;
	}

	@Override
	public void reset() {
	}

}
