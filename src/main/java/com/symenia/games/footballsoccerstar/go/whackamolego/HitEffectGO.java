/*
 * A short poolable flash. init places it and rewinds its timer, update sets STATE_END once 0.1 s
 * has elapsed, and render grows a unit square centred on the point from scale 1 to 1.5. The owner
 * can poll state to learn when the flash is over.
 */
package com.symenia.games.footballsoccerstar.go.whackamolego;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class HitEffectGO implements Pool.Poolable {
	public static final float DURATION = 0.1f;
	public static final float INIT_SCALE = 1;
	public static final float END_SCALE = 1.5f;
	private TextureRegion hitEffectRegion;
	private Rectangle rect;
	public int state;
	private float time;
	
	static public final int STATE_PLAYING = 0;
	static public final int STATE_END = 1;
	
	public HitEffectGO(TextureRegion p_region) {
		hitEffectRegion = p_region;
		rect = new Rectangle(0, 0, 1, 1);		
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
		// The square is centred on (x, y) and scaled about its centre; at time 0.05 the scale is
		// 1.25.
		batcher.draw(hitEffectRegion, rect.x - rect.width * 0.5f, rect.y - rect.height * 0.5f, rect.width * 0.5f, rect.height * 0.5f, rect.width, rect.height, 
				INIT_SCALE * (1 - time / DURATION) + END_SCALE * (time / DURATION),
				INIT_SCALE * (1 - time / DURATION) + END_SCALE * (time / DURATION), 0);
	}

	@Override
	public void reset() {
		
	}

}
