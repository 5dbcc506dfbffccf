/*
 * Pooled falling ball. init places it and sets it flying. Each update then lowers it by speed
 * times delta while spinning it, and the second and third types also drift sideways. hit switches
 * it to a faster fall with no spin.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class BallGO implements Pool.Poolable {
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	public static final int TYPE_3 = 2;
	
	public static final int STATE_FLYING = 0;
	public static final int STATE_HIT = 1;

	private static final float BALL_SIZE = .35f;
	private static final float ROTATION_SPEED = 360f;
	
	public Rectangle rect;
	public float speed;
	public float angle;
	public BallMachineGO ballMachine;
	public int state;
	public int type;
	
	public BallGO(float p_speed) {
		rect = new Rectangle(0, 0, BALL_SIZE, BALL_SIZE);
		speed = p_speed;
	}

	/**
	 * speed is set only by the constructor, and reset does nothing, so a reused ball keeps its
	 * first speed while init rewrites type, position, angle and state.
	 */
	public void init(float p_posX, float p_posY, int p_type, BallMachineGO p_ballMachine) {
		type = p_type;
		rect.setPosition(p_posX, p_posY);
		angle = 0f;
		ballMachine = p_ballMachine;
		state = STATE_FLYING;
	}

	/**
	 * delta is subtracted straight from x with no speed factor, so the caller passes a scroll
	 * distance.
	 */
	public void move(float delta) {
		rect.x -= delta;
	}
	
	public void hit() {
		state = STATE_HIT;
	}
	
	public void update(float delta) {
		if (state == STATE_HIT) {
			// A hit ball falls three times as fast and stops spinning and drifting; e.g. speed 2
			// and delta 0.1 drop it 0.6.
			rect.y -= speed * delta * 3;
		} else if (state == STATE_FLYING) {
			rect.y -= speed * delta;
			angle += ROTATION_SPEED * delta;
			// Drift is three quarters of the fall speed, rightward for TYPE_2 and leftward for
			// TYPE_3; TYPE_1 falls straight down.
			if (type == TYPE_2) {
				rect.x += speed * delta * .75f;
			} else if (type == TYPE_3) {
				rect.x -= speed * delta * .75f;
			}
		}
	}
	
	@Override
	public void reset() {
	}

}
