/*
 * Pooled ball launcher run by a timed three-state cycle. It waits in STATE_STILL until stateTime
 * reaches shootInterval, then lowers its ball rectangle during STATE_BALL_DROP. On entering
 * STATE_SHOOTING it raises newBall, and after SHOOT_TIME it returns to STATE_STILL with the ball
 * back at its start height. init sizes the body, animation and cover rectangles from per-type
 * templates and mirrors the TYPE_2 offsets when flipped. update sets newBall but never clears it;
 * only init resets it.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class BallMachineGO implements Pool.Poolable {
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;

	public static final int STATE_STILL = 0;
	public static final int STATE_BALL_DROP = 1;
	public static final int STATE_SHOOTING = 2;

	private static final float SHOOT_TIME = .35f;
	private static final float DROP_TIME = .25f;
	private static final float DROP_AMOUNT = .68f;
	
	/**
	 * Templates are only read: init copies their sizes and offsets into each instance's own
	 * rectangles and vectors, so the statics stay unchanged.
	 */
	final static Rectangle BALL_RECT = new Rectangle(0, 0, .35f, .35f);
	final static Rectangle TYPE_1_RECT = new Rectangle(0, 0, 1.19f, 1.66f);
	final static Vector2 TYPE_1_ANIM_OFFSET = new Vector2(0.237f, 0.057f);
	final static Rectangle TYPE_1_ANIM_RECT = new Rectangle(0, 0, 0.51f, 0.94f);
	final static Rectangle TYPE_2_RECT = new Rectangle(0, 0, 1.19f, 1.52f);
	final static Vector2 TYPE_2_ANIM_OFFSET = new Vector2(0.367f, 0.06f);
	final static Rectangle TYPE_2_ANIM_RECT = new Rectangle(0, 0, 0.75f, 0.78f);
	final static Rectangle TYPE_2_COVER_RECT = new Rectangle(0, 0, 0.66f, 0.71f);
	final static Vector2 TYPE_2_COVER_OFFSET = new Vector2(0.34054f, 0f);
	final static Vector2 TYPE_1_BALL_OFFSET = new Vector2(0.31f, 1.308f);
	final static Vector2 TYPE_2_BALL_OFFSET = new Vector2(0.39f, 1.168f);

	public Rectangle rect;
	public Rectangle ballRect;
	public Vector2 animOffset;
	public Rectangle animRect;
	public Vector2 coverOffset;
	public Rectangle coverRect;
	public float shootInterval;
	public boolean flipped;
	public boolean disabled;
	public int type;
	public int state;
	public float stateTime;
	public float animTime;
	public boolean newBall;

	public BallMachineGO() {
		rect = new Rectangle();
		animOffset = new Vector2();
		animRect = new Rectangle();
		coverOffset = new Vector2();
		coverRect = new Rectangle();
		ballRect = new Rectangle(0, 0, BALL_RECT.width, BALL_RECT.height);
	}

	public void init(float p_posX, float p_posY, int p_type, float p_shootInterval, boolean p_flipped) {
		type = p_type;
		flipped = p_flipped;
		shootInterval = p_shootInterval;
		state = STATE_STILL;
		newBall = false;
		// Starting stateTime at a random point in [0, shootInterval) staggers first shots; e.g.
		// interval 2 and a draw of 1.5 make the first drop start after 0.5.
		stateTime = MathUtils.random(shootInterval);
		animTime = 0f;
		disabled = false;

		// TYPE_1 ignores flipped and never sizes coverRect. Any other type value leaves all
		// rectangles as they were.
		if (type == TYPE_1) {
			rect.set(p_posX, p_posY, TYPE_1_RECT.width, TYPE_1_RECT.height);
			animRect.setSize(TYPE_1_ANIM_RECT.width, TYPE_1_ANIM_RECT.height);
			animOffset.set(TYPE_1_ANIM_OFFSET.x, TYPE_1_ANIM_OFFSET.y);
			ballRect.setPosition(rect.x + TYPE_1_BALL_OFFSET.x, rect.y + TYPE_1_BALL_OFFSET.y);
		} else if (type == TYPE_2) {
			rect.set(p_posX, p_posY, TYPE_2_RECT.width, TYPE_2_RECT.height);
			animRect.setSize(TYPE_2_ANIM_RECT.width, TYPE_2_ANIM_RECT.height);
			coverRect.setSize(TYPE_2_COVER_RECT.width, TYPE_2_COVER_RECT.height);
			if (!flipped) {
				animOffset.set(TYPE_2_ANIM_OFFSET.x, TYPE_2_ANIM_OFFSET.y);
				coverOffset.set(TYPE_2_COVER_OFFSET.x, TYPE_2_COVER_OFFSET.y);
				ballRect.setPosition(rect.x + TYPE_2_BALL_OFFSET.x, rect.y + TYPE_2_BALL_OFFSET.y);
			} else {
				// Mirroring subtracts the part's width and offset from the body width:
				// animOffset.x = 1.19 - 0.75 - 0.367 = 0.073, and the ball x offset = 1.19 - 0.35
				// - 0.39 = 0.45.
				animOffset.set(TYPE_2_RECT.width - TYPE_2_ANIM_RECT.width - TYPE_2_ANIM_OFFSET.x, TYPE_2_ANIM_OFFSET.y);
				coverOffset.set(TYPE_2_RECT.width - TYPE_2_COVER_RECT.width - TYPE_2_COVER_OFFSET.x, TYPE_2_COVER_OFFSET.y);
				ballRect.setPosition(rect.x + TYPE_2_RECT.width - ballRect.width - TYPE_2_BALL_OFFSET.x, rect.y + TYPE_2_BALL_OFFSET.y);
			}
		}
	}

	/**
	 * Only rect and ballRect hold absolute positions here; the animation and cover parts are kept
	 * as sizes plus offsets, so they need no shift.
	 */
	public void move(float delta) {
		rect.x -= delta;
		ballRect.x -= delta;
	}

	public void update(float delta) {
		stateTime += delta;
		if (state == STATE_STILL) {
			// disabled only blocks starting a new drop; a drop or shot already under way still
			// completes.
			if (stateTime >= shootInterval && !disabled) {
				state = STATE_BALL_DROP;
				stateTime = 0f;
			}
		} else if (state == STATE_BALL_DROP) {
			// The ball moves at 0.68 / 0.25 = 2.72 units per second. Because the step comes before
			// the time check, the total drop is at least 0.68 and can be a little more if the last
			// frame overshoots DROP_TIME.
			ballRect.y -= DROP_AMOUNT * delta / DROP_TIME;
			if (stateTime >= DROP_TIME) {
				state = STATE_SHOOTING;
				newBall = true;
				stateTime = 0f;
			}
		} else if (state == STATE_SHOOTING) {
			// animTime advances only while shooting and is zeroed on leaving, so it measures
			// progress through the shot.
			animTime += delta;
			if (stateTime >= SHOOT_TIME) {
				state = STATE_STILL;
				stateTime = 0f;
				animTime = 0f;
				// Only y is restored, because move has kept x in step with the machine.
				if (type == TYPE_1) ballRect.y = rect.y + TYPE_1_BALL_OFFSET.y;
				else if (type == TYPE_2) ballRect.y = rect.y + TYPE_2_BALL_OFFSET.y;
			}
		}
	}

	/**
	 * reset is empty, so init must run on each reuse.
	 */
	@Override
	public void reset() {
	}

}
