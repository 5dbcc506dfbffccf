/*
 * Draws a title-screen figure whose body pulses in size and whose head bobs, both driven by one
 * timer. update advances that timer and derives scale and offsetY, and draw reads them, so update
 * must run before draw each frame for any motion to show. The type picks which of two head regions
 * is drawn.
 */
package com.symenia.games.footballsoccerstar.go.titlescreengo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class SecurityGuardGO {
	static private final float ANIM_TIME = 2.0f;
	static private final float ANIM_JUMP = 0.05f;
	static private final float MIN_SCALE = 1.0f;
	static private final float MAX_SCALE = 1.05f;
	static public final int TYPE_1 = 0;
	static public final int TYPE_2 = 1;
	
	private float animTime;
	private TextureRegion bodyRegion;
	private TextureRegion head1Region;
	private TextureRegion head2Region;
	private float scale;
	private float offsetY;
	private Rectangle bodyRect;
	private Rectangle headRect;
	private int type;
	
	public SecurityGuardGO(float p_XPos, float p_YPos, TextureAtlas atlas, int p_type){
		type = p_type;
		bodyRegion = atlas.findRegion("security_body");
		head1Region = atlas.findRegion("security_head1");
		head2Region = atlas.findRegion("security_head2");
		scale = MIN_SCALE;
		offsetY = 0.0f;
		// The head box sits at a fixed offset from the body's lower-left corner, in the same world
		// units as the body box.
		headRect = new Rectangle(p_XPos + 0.633f, p_YPos + 1.602f, 1.109f, 1.059f);
		bodyRect = new Rectangle(p_XPos, p_YPos, 2.27f, 1.742f);
		Random rand = new Random();
		// A random start in [0,1) seconds puts several guards out of phase with each other.
		animTime = rand.nextFloat();
	}
	
	public void update(float delta){
		animTime += delta;
		// This is a triangle wave with a 2-second period: the first second ramps up and the second
		// ramps down. For example, animTime 1.5 gives time 1.5, which falls in the second half and
		// becomes 0.5, so offsetY is 0.025 and scale is 1.025.
		float time = animTime % ANIM_TIME;
		if(time <= ANIM_TIME * 0.5f){
			offsetY = ANIM_JUMP * time / (ANIM_TIME * 0.5f);
			scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * time / (ANIM_TIME * 0.5f);
		}else{
			time -= ANIM_TIME * 0.5f;
			offsetY = ANIM_JUMP - ANIM_JUMP * time / (ANIM_TIME * 0.5f);
			scale = MAX_SCALE - (MAX_SCALE - MIN_SCALE) * time / (ANIM_TIME * 0.5f);
		}
	}
	
	public void draw(SpriteBatch batcher){
		// The body scales about its own centre so it swells in place, while the head is drawn
		// unscaled and only lifted by offsetY.
		batcher.draw(bodyRegion, bodyRect.x, bodyRect.y, bodyRect.width * 0.5f, bodyRect.height * 0.5f, bodyRect.width, bodyRect.height, scale, scale, 0);
		// A type other than the two constants draws the body with no head.
		if(type == TYPE_1){
			batcher.draw(head1Region, headRect.x, headRect.y + offsetY, headRect.width, headRect.height);
		}else if(type == TYPE_2){
			batcher.draw(head2Region, headRect.x, headRect.y + offsetY, headRect.width, headRect.height);
		}		
	}
	
}
