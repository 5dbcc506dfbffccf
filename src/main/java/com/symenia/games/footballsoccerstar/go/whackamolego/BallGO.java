/*
 * A poolable projectile that flies from a fixed start point to a target, spinning and shrinking on
 * the way. init sets the target and rewinds time, rotation and position. update moves the ball and
 * switches to STATE_HIT once the flight time has passed. render draws three tinted layers with one
 * shared transform. init is what readies a reused ball for a new flight.
 */
package com.symenia.games.footballsoccerstar.go.whackamolego;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class BallGO implements Pool.Poolable { 
	static private final float FLYING_TIME = 0.33f;	
	static private final float ROTATION_SPEED = 360;
	
	public Vector2 currPos;
	public int state;
	public Vector2 destPos;
	public Vector2 initPos;
	static private final Vector2 INIT_POS = new Vector2(6.4f,0);
	float rotation;
	float currTime;	
	static public final int STATE_FLYING = 0;
	static public final int STATE_HIT = 1;
	
	TextureRegion layer1Region;
	TextureRegion layer2Region;
	TextureRegion layer3Region;	
	Color layer1Color;
	Color layer2Color;
	Color layer3Color;
	static private final float BALL_SIZE = 2;
	static private final float BALL_INIT_SCALE = 1;
	static private final float BALL_END_SCALE = 0.25f;
	
	public BallGO(TextureRegion layer1Region, TextureRegion layer2Region, TextureRegion layer3Region, Color layer1Color, Color layer2Color, Color layer3Color) {		
		this.layer1Region = layer1Region;
		this.layer2Region = layer2Region;
		this.layer3Region = layer3Region;
		this.layer1Color = layer1Color;
		this.layer2Color = layer2Color;
		this.layer3Color = layer3Color;
		destPos = new Vector2();
		currPos = new Vector2();
		initPos = new Vector2(INIT_POS.x, INIT_POS.y);
	}
	
	public void update(float delta){
		// currTime is incremented before the state check, so it keeps counting in STATE_HIT too.
		currTime += delta;
		if (state == STATE_FLYING){
			// x advances linearly and covers destX - initX in FLYING_TIME. y is not integrated; it
			// is recomputed as destY times the sine of an angle that sweeps 0 to 120 degrees,
			// which gives an arc. At currTime equal to FLYING_TIME, y is about 0.866 * destY,
			// hence the snap below.
			currPos.set(currPos.x + (destPos.x - initPos.x) / FLYING_TIME * delta, destPos.y * MathUtils.sinDeg(120 * currTime / FLYING_TIME));
			rotation += ROTATION_SPEED * delta;
			if (currTime >= FLYING_TIME){
				state = STATE_HIT;
				// The snap removes both the last frame's overshoot in x and the arc's end value in
				// y, so the ball lands exactly on the target.
				currPos.set(destPos.x, destPos.y);
			}
		}
	}
	
	public void render(SpriteBatch batcher){	
		batcher.setColor(layer1Color);
		// Scale blends from 1 at launch to 0.25 at FLYING_TIME; halfway through the flight it is
		// 0.625. The sprite is centred on currPos and rotated about its centre.
		batcher.draw(layer1Region, currPos.x - BALL_SIZE * 0.5f , currPos.y - BALL_SIZE * 0.5f, BALL_SIZE * 0.5f, BALL_SIZE * 0.5f, BALL_SIZE, BALL_SIZE, BALL_INIT_SCALE * (1 - currTime / FLYING_TIME) + BALL_END_SCALE * (currTime / FLYING_TIME), BALL_INIT_SCALE * (1 - currTime / FLYING_TIME) + BALL_END_SCALE * (currTime / FLYING_TIME), rotation);
		batcher.setColor(layer2Color);
		batcher.draw(layer2Region, currPos.x - BALL_SIZE * 0.5f , currPos.y - BALL_SIZE * 0.5f, BALL_SIZE * 0.5f, BALL_SIZE * 0.5f, BALL_SIZE, BALL_SIZE, BALL_INIT_SCALE * (1 - currTime / FLYING_TIME) + BALL_END_SCALE * (currTime / FLYING_TIME), BALL_INIT_SCALE * (1 - currTime / FLYING_TIME) + BALL_END_SCALE * (currTime / FLYING_TIME), rotation);
		batcher.setColor(layer3Color);
		batcher.draw(layer3Region, currPos.x - BALL_SIZE * 0.5f , currPos.y - BALL_SIZE * 0.5f, BALL_SIZE * 0.5f, BALL_SIZE * 0.5f, BALL_SIZE, BALL_SIZE, BALL_INIT_SCALE * (1 - currTime / FLYING_TIME) + BALL_END_SCALE * (currTime / FLYING_TIME), BALL_INIT_SCALE * (1 - currTime / FLYING_TIME) + BALL_END_SCALE * (currTime / FLYING_TIME), rotation);
		// Restores the white tint so later draws in the same batch are not tinted by the last
		// layer colour.
		batcher.setColor(Color.WHITE);
	}
	
	public void init(float destX, float destY){
		state = STATE_FLYING;
		destPos.set(destX, destY);
		currTime = 0;
		rotation = 0;
		currPos.set(initPos.x, initPos.y);
	}

	@Override
	public void reset() {
		
	}

}
