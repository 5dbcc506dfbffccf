/*
 * A poolable animated stars effect. init places it and rewinds its timer, update sets STATE_END
 * once 1.5 s has elapsed, and render shows the animation frame for the elapsed time.
 */
package com.symenia.games.footballsoccerstar.go.whackamolego;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class StarsEffectGO implements Pool.Poolable {
	public static final float DURATION = 1.5f;
	private Animation<TextureRegion> starsAnimation;
	private Rectangle rect;
	public int state;
	private float time;
	
	static public final int STATE_PLAYING = 0;
	static public final int STATE_END = 1;
	
	public StarsEffectGO(Animation<TextureRegion> p_animation) {
		starsAnimation = p_animation;
		rect = new Rectangle(0, 0, 1.2f, 0.7f);
	}
	
	public void init(float p_x, float p_y){
		state = STATE_PLAYING;
		rect.setPosition(p_x, p_y);
		time = 0f;
	}
	
	public void update(float delta){
		time += delta;
		if(time >= DURATION){
			state = STATE_END;
		}
	}
	
	public void render(SpriteBatch batcher){
		// Unlike the hit flash, the position here is the lower-left corner of the 1.2 by 0.7 box,
		// not its centre.
		batcher.draw(starsAnimation.getKeyFrame(time), rect.x, rect.y, rect.width, rect.height);
	}

	@Override
	public void reset() {
		
	}
}
