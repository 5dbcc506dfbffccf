/*
 * A collectible that scrolls left at its own speed. While in play it shows a looping animation;
 * once a caller sets status to grabbed, ttl counts up, the grab animation plays by ttl, and after
 * one second the piece becomes dead. status is a float compared against int constants and starts
 * at 0, meaning in play.
 */
package com.symenia.games.footballsoccerstar.go.dreammagicgoal;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SpecialPieceGO {

	public static final int STATUS_IN_PLAY = 0;
	public static final int STATUS_GRABBED = 1;
	public static final int STATUS_DEAD = 2;
	private static final float TTL = 1;
	public Rectangle rect;
	public float status;
	float animTime;
	public float speed;
	float ttl;
	Animation<TextureRegion> specialPieceAnim;
	Animation<TextureRegion> grabSpecialPieceAnim;
	
	public SpecialPieceGO(Animation<TextureRegion> p_specialPieceAnim, Animation<TextureRegion> p_grabSpecialPieceAnim, float posX, float posY, float speed) {
		
		rect = new Rectangle(posX, posY, 65f, 62f);
		specialPieceAnim = p_specialPieceAnim;
		grabSpecialPieceAnim = p_grabSpecialPieceAnim;
		this.speed = speed;
		ttl = 0;		
	}
	
	public void update(float delta){
		
		// Keeps moving after being grabbed, so the grab animation travels with the scroll.
		rect.x -= speed * delta;
		animTime += delta;
		if(status == SpecialPieceGO.STATUS_GRABBED){
			ttl += delta;
			if(ttl >= TTL){
				status = SpecialPieceGO.STATUS_DEAD;
			}
		}
		
	}
	
	public void render(SpriteBatch batcher){
		
		if(status == SpecialPieceGO.STATUS_IN_PLAY)
			batcher.draw(specialPieceAnim.getKeyFrame(animTime), rect.x - rect.width * 0.125f, rect.y - rect.height * 0.125f, rect.width * 1.25f, rect.height * 1.25f);
		if(status == SpecialPieceGO.STATUS_GRABBED)
			batcher.draw(grabSpecialPieceAnim.getKeyFrame(ttl), rect.x + rect.width * 0.5f - 187.5f * 0.5f, rect.y + rect.height * 0.5f - 165f * 0.5f, 187.5f, 165f);
	}
	
}
