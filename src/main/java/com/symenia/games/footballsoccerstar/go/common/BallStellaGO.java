/*
 * A 0.1-unit square that init places fully opaque; update ages it, fades it after TTL and marks it
 * dead once one second has passed.
 */
package com.symenia.games.footballsoccerstar.go.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

public class BallStellaGO {
	static final float TTL = 0.5f;
	static final float FADE_OUT_TIME = 0.5f;
	float timeToLive;
	public int state;
	public Rectangle rect;
	public Color color;
	public static final int STATE_ACTIVE=0;
	public static final int STATE_DEAD=1;
	
	public BallStellaGO(){
		rect=new Rectangle(0f,0f,0.1f,0.1f);
		color=new Color(1,1,1,1);
	}
	
	public void init(float x,float y){
		rect.setPosition(x, y);
		timeToLive=0f;
		state=STATE_ACTIVE;
		color.a=1f;
	}
	public void update(float dt){
		if(state==STATE_ACTIVE){
			timeToLive+=dt;
			if(timeToLive>=TTL){
				// Alpha falls linearly over the fade: at 0.75 seconds it is 1 - 0.25/0.5 = 0.5.
				color.a=1-((timeToLive-TTL)/(FADE_OUT_TIME));
			}
			if(timeToLive>=TTL+FADE_OUT_TIME){
				state=STATE_DEAD;
			}
		}
	}
	
}
