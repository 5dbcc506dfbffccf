/*
 * Represents a bill that scrolls left at speed. init positions it and puts it in play, update
 * moves its hit and animation rectangles, and render picks the in-play or grab animation by
 * status. Once status is set to grabbed, update counts one second and then marks it dead; reset
 * does nothing, so pooled reuse relies on init.
 */
package com.symenia.games.footballsoccerstar.go.dreammagicgoal;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class BillGO implements Pool.Poolable{
	float animTime;
	float ttl;
	public int billValue;
	public int status;
	Animation<TextureRegion> grabAnimation;
	Animation<TextureRegion> billAnimation;
	public float speed;
	public static final int STATUS_IN_PLAY=0;
	public static final int STATUS_GRABBED=1;
	public static final int STATUS_DEAD=2;
	private static final int TTL=1;
	public Rectangle rect;
	Rectangle animationRect;
	
	public BillGO(Animation<TextureRegion> billAnimation,Animation<TextureRegion> grabAnimation,float speed){
		rect=new Rectangle(0f,0f,63f,70f);
		animationRect=new Rectangle(0f,0f,150f,132f);
		this.grabAnimation=grabAnimation;
		this.billAnimation=billAnimation;
		this.speed=speed;
	}
	
	@Override
	public void reset() {
	}

	public void init(float x, float y,int value){
		rect.setPosition(x, y);
		// Centres the 150x132 grab frame on the 63x70 bill: (150-63)/2 = 43.5 and (132-70)/2 = 31.
		animationRect.setPosition(x-43.5f, y-31f);
		billValue=value;
		ttl=0;
		status=STATUS_IN_PLAY;
	}
	public void update(float delta){
		rect.x-=delta*speed;
		animationRect.x-=delta*speed;
		animTime+=delta;
		if(status==STATUS_GRABBED){
			ttl+=delta;
			if(ttl>=TTL){
				status=STATUS_DEAD;
			}
		}
	}
	public void render(SpriteBatch batcher){
		// Both frames are drawn 1.25 times larger, offset by 0.125 of their size on each side so
		// they stay centred.
		if(status==STATUS_IN_PLAY)
			batcher.draw(billAnimation.getKeyFrame(animTime), 
					rect.x-(rect.width*0.125f), rect.y-(rect.height*0.125f), 1.25f*rect.width, 1.25f*rect.height);
		if(status==STATUS_GRABBED)
			batcher.draw(grabAnimation.getKeyFrame(ttl), 
					animationRect.x-(animationRect.width*0.125f), animationRect.y-(animationRect.height*0.125f), 1.25f*animationRect.width, 1.25f*animationRect.height);
	}
}
