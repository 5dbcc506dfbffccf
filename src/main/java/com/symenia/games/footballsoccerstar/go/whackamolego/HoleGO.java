/*
 * Runs one hole in which a referee figure rises, waits, shows a card and sinks, with an item drawn
 * above its head. Two Spine skeletons and their animation states are built once. init picks one of
 * them at random and starts a cycle, and update steps the states SHOWING_UP, IDLE, SHOW_CARD and
 * HIDING back to AVAILABLE. gotHit can cut IDLE or SHOW_CARD short. A figure that sinks without
 * being hit is reported to the screen through refereeHid. touchesArbiter positions the box that
 * gotHit tests.
 */
package com.symenia.games.footballsoccerstar.go.whackamolego;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.screen.minigame.whackamole.WhackAMoleScreen;

import java.util.Random;

public class HoleGO {	
	public static final int STATE_AVAILABLE = 0;
	public static final int STATE_SHOWING_UP = 1;
	public static final int STATE_IDLE = 2;
	public static final int STATE_SHOW_CARD = 3;
	public static final int STATE_HIDING = 4;
	public static final int STATE_GET_HIT = 5;
	
	private static final String IDLE_ANIMATION = "idle";
	private static final String SHOW_CARD_ANIMATION = "show_card";
	private static final String GET_HIT_ANIMATION = "get_hit";
	public int state;
	private float currTime;
	private static final float SHOWING_UP_TIME = 0.25f;
	private static final float HIDING_TIME = 1;
	
	/**
	 * Item sprite sizes in world units, used by render; grabSize is shared by all three grab
	 * animations.
	 */
	private static final Vector2 billItemSize = new Vector2(0.7875f, 0.875f);
	private static final Vector2 waterItemSize = new Vector2(0.5625f, 0.75f);
	private static final Vector2 starSize = new Vector2(0.8125f, 0.775f);
	private static final Vector2 grabSize = new Vector2(1.875f, 1.6500001f);
	
	private float showCardTime;
	public boolean hasBill;
	public boolean hasBottle;
	public boolean hasStar;
	public int billAmount;
	public boolean gotHit;
	
	private Skeleton skeleton;
	private Vector2 pos;
	private Skeleton collinaSkeleton;
	private Skeleton howardSkeleton;
	private AnimationState animationState;
	private SkeletonRenderer renderer;
	
	private Animation<TextureRegion> waterAnimation;
	private Animation<TextureRegion> billAnimation;
	private Animation<TextureRegion> starAnimation;
	private Animation<TextureRegion> grabWaterAnimation;
	private Animation<TextureRegion> grabBillAnimation;
	private Animation<TextureRegion> grabStarAnimation;
	
	/**
	 * The natural length of show_card, used to stretch that animation over showCardTime.
	 */
	private float showCardAnimationDuration;
	private float getHitTime;
	
	private Random rand;
	
	private float idleTime;
	
	/**
	 * Never rewound; it keys the carried-item animations while the figure is up.
	 */
	private float animTime;
	
	private AnimationState collinaState;
	private AnimationState howardState;
	private WhackAMoleScreen screen;
	/**
	 * The touch box, 0.815 by 2.1; only touchesArbiter moves it.
	 */
	public Rectangle rect;
	
	/**
	 * A hidden figure sits this far below pos.y.
	 */
	private static final float INITIAL_Y_POS = 2.5f;
	
	public HoleGO(Vector2 p_pos, SkeletonData p_collinaSkeletonData, SkeletonData p_howardSkeletonData,
			Animation<TextureRegion> p_waterAnimation, Animation<TextureRegion> p_billAnimation, Animation<TextureRegion> p_starAnimation,
			Animation<TextureRegion> p_grabWaterAnimation, Animation<TextureRegion> p_grabBillAnimation, Animation<TextureRegion> p_grabStarAnimation, WhackAMoleScreen p_screen){
		pos = p_pos;
		screen = p_screen;
		collinaSkeleton = new Skeleton(p_collinaSkeletonData);
		howardSkeleton = new Skeleton(p_howardSkeletonData);
		waterAnimation = p_waterAnimation;
		billAnimation = p_billAnimation;
		starAnimation = p_starAnimation;
		grabWaterAnimation = p_grabWaterAnimation;
		grabBillAnimation = p_grabBillAnimation;
		grabStarAnimation = p_grabStarAnimation;
		// Both durations are read from the collina data and are also applied when the howard
		// figure is the active one.
		showCardAnimationDuration = p_collinaSkeletonData.findAnimation(SHOW_CARD_ANIMATION).getDuration();
		getHitTime = p_collinaSkeletonData.findAnimation(GET_HIT_ANIMATION).getDuration();
		
		AnimationStateData collinaAnimationStateData = new AnimationStateData(p_collinaSkeletonData); 
		AnimationStateData howardAnimationStateData = new AnimationStateData(p_howardSkeletonData);
		
		// Every transition between the three animations blends over 0.1 s; the explicit setMix
		// calls repeat the default value.
		collinaAnimationStateData.setDefaultMix(0.1f);
		howardAnimationStateData.setDefaultMix(0.1f);
		
		collinaAnimationStateData.setMix(IDLE_ANIMATION, GET_HIT_ANIMATION, 0.1f);
		collinaAnimationStateData.setMix(GET_HIT_ANIMATION, IDLE_ANIMATION, 0.1f);
		collinaAnimationStateData.setMix(IDLE_ANIMATION, SHOW_CARD_ANIMATION, 0.1f);
		collinaAnimationStateData.setMix(SHOW_CARD_ANIMATION, IDLE_ANIMATION, 0.1f);
		collinaAnimationStateData.setMix(GET_HIT_ANIMATION, SHOW_CARD_ANIMATION, 0.1f);
		collinaAnimationStateData.setMix(SHOW_CARD_ANIMATION, GET_HIT_ANIMATION, 0.1f);
		
		howardAnimationStateData.setMix(IDLE_ANIMATION, GET_HIT_ANIMATION, 0.1f);
		howardAnimationStateData.setMix(GET_HIT_ANIMATION, IDLE_ANIMATION, 0.1f);
		howardAnimationStateData.setMix(IDLE_ANIMATION, SHOW_CARD_ANIMATION, 0.1f);
		howardAnimationStateData.setMix(SHOW_CARD_ANIMATION, IDLE_ANIMATION, 0.1f);
		howardAnimationStateData.setMix(GET_HIT_ANIMATION, SHOW_CARD_ANIMATION, 0.1f);
		howardAnimationStateData.setMix(SHOW_CARD_ANIMATION, GET_HIT_ANIMATION, 0.1f);
		
		collinaState = new AnimationState(collinaAnimationStateData);
		howardState = new AnimationState(howardAnimationStateData);
		
		collinaState.setTimeScale(1f);
		howardState.setTimeScale(1f);
		
		// Both figures start hidden below the hole.
		collinaSkeleton.setPosition(pos.x, pos.y - INITIAL_Y_POS);
		howardSkeleton.setPosition(pos.x, pos.y - INITIAL_Y_POS);
		
		renderer = new SkeletonRenderer();
		
		collinaState.setAnimation(0, IDLE_ANIMATION, true);
		howardState.setAnimation(0, IDLE_ANIMATION, true);
		
		state = STATE_AVAILABLE;
		rand = new Random();
		
		rect = new Rectangle(0, 0, 0.815f, 2.1f);
	}
	
	/**
	 * Arms the hole for one appearance. It stores the item flags and times, picks each figure with
	 * equal odds, moves that figure to the hidden height on the idle loop, and enters SHOWING_UP.
	 * p_showCardTime later divides the show_card duration, so a value of zero would make the time
	 * scale infinite.
	 */
	public void init(float p_idleTime, float p_showCardTime, boolean p_hasBottle, boolean p_hasBill, boolean p_hasStar, int p_billAmount){
		currTime = 0;
		hasBottle = p_hasBottle;
		hasBill = p_hasBill;
		hasStar = p_hasStar;
		gotHit = false;
		billAmount = p_billAmount;
		idleTime = p_idleTime;
		showCardTime = p_showCardTime;
		if(rand.nextBoolean()){
			skeleton = collinaSkeleton;
			animationState = collinaState;
		}else{
			skeleton = howardSkeleton;
			animationState = howardState;
		}
		
		skeleton.setPosition(pos.x, pos.y - INITIAL_Y_POS);
		animationState.setAnimation(0, IDLE_ANIMATION, true);
		animationState.setTimeScale(1f);
		
		state = STATE_SHOWING_UP;
	}
	
	/**
	 * Returns the hole to AVAILABLE with no figure shown, and rewinds both figures to the hidden
	 * height, the idle loop and normal speed. animationState keeps referring to the last chosen
	 * state.
	 */
	public void reset(){
		state = STATE_AVAILABLE;
		skeleton = null;
		collinaSkeleton.setPosition(pos.x, pos.y - INITIAL_Y_POS);
		howardSkeleton.setPosition(pos.x, pos.y - INITIAL_Y_POS);
		
		collinaState.setAnimation(0, IDLE_ANIMATION, true);
		howardState.setAnimation(0, IDLE_ANIMATION, true);
		collinaState.setTimeScale(1f);
		howardState.setTimeScale(1f);
	}
	
	public void update(float delta){
		// Animation is skipped when no figure is chosen. The SHOWING_UP and HIDING branches read
		// skeleton, so those states need init to have run first.
		if(skeleton != null && animationState != null){
			animationState.update(delta);
			animationState.apply(skeleton);
			skeleton.updateWorldTransform();
		}	
		animTime += delta;
		
		if(state == STATE_SHOWING_UP){
			currTime += delta;
			// The figure rises 10.4 units per second for 0.25 s, about 2.6 units. Starting from
			// pos.y - 2.5, that lands near pos.y + 0.1, and the snap below places it there
			// exactly.
			skeleton.setY(skeleton.getY() + 10.4f * delta);
			if(currTime >= SHOWING_UP_TIME){
				currTime = 0;
				state = STATE_IDLE;
				skeleton.setY(pos.y + 0.1f);
				
			}
		}else if(state == STATE_IDLE){
			currTime += delta;
			if(currTime >= idleTime){
				currTime = 0;
				state = STATE_SHOW_CARD;
				animationState.setAnimation(0, SHOW_CARD_ANIMATION, false);
				// Stretches show_card to last exactly showCardTime; a 1 s animation with
				// showCardTime 2 gets a time scale of 0.5.
				animationState.setTimeScale(showCardAnimationDuration / showCardTime);
			}
		}else if(state == STATE_SHOW_CARD){
			currTime += delta;
			if(currTime >= showCardTime){
				currTime = 0;
				state = STATE_HIDING;
				animationState.setAnimation(0, IDLE_ANIMATION, true);
				animationState.setTimeScale(1f);
				// The hand swap is applied to both skeletons, whichever one is showing.
				howardSkeleton.setAttachment("right_hand", "howard_parts/h_hand3");
				collinaSkeleton.setAttachment("right_hand", "colina_parts/c_hand3");
			}
		}else if(state == STATE_HIDING){
			currTime += delta;
			// The figure sinks 2.6 units per second for HIDING_TIME, the same distance it rose. It
			// then snaps to the hidden height and frees the hole.
			skeleton.setY(skeleton.getY() - 2.6f * delta);
			if(currTime >= HIDING_TIME){
				currTime = 0;
				state = STATE_AVAILABLE;
				skeleton.setY(pos.y - INITIAL_Y_POS);
				skeleton = null;
				// Only a figure that left without being hit is reported to the screen.
				if(!gotHit){
					screen.refereeHid();
				}				
			}
		}else if(state == STATE_GET_HIT){
			// Once get_hit has played its full length, the figure returns to the idle loop and
			// starts sinking.
			currTime += delta;
			if(currTime >= getHitTime){
				currTime = 0;
				state = STATE_HIDING;
				animationState.setAnimation(0, IDLE_ANIMATION, true);
				animationState.setTimeScale(1f);
			}
		}
	}
	
	public boolean gotHit(float destX, float destY){
		boolean didHit = false;
		// The test uses rect wherever touchesArbiter last placed it, which is the origin before
		// any call, so the outcome depends on that earlier call. Only a raised figure in IDLE or
		// SHOW_CARD can be hit.
		if(skeleton != null && (state == STATE_IDLE || state == STATE_SHOW_CARD) && rect.contains(destX, destY)){
			gotHit = true;
			// The state goes straight to HIDING, so the figure sinks while get_hit plays. The
			// gotHit flag keeps refereeHid from firing when it is down.
			state = STATE_HIDING;
			animationState.setAnimation(0, GET_HIT_ANIMATION, false);
			currTime = 0;			
			animationState.setTimeScale(1f);
			howardSkeleton.setAttachment("right_hand", "howard_parts/h_hand3");
			collinaSkeleton.setAttachment("right_hand", "colina_parts/c_hand3");
			didHit = true;
		}
		return didHit;
	}
	
	public boolean touchesArbiter(float p_x, float p_y){
		boolean touchesArbiter = false;
		if(skeleton != null && (state == STATE_IDLE || state == STATE_SHOW_CARD)){
			// The box is centred horizontally on the skeleton's x and rises from its feet at the
			// skeleton's y.
			rect.setPosition(skeleton.getX() - rect.width * 0.5f, skeleton.getY());
			touchesArbiter = rect.contains(p_x, p_y);
		}
		return touchesArbiter;
	}
	
	public void render(SpriteBatch batcher){		
		if(skeleton != null){
			renderer.draw(batcher, skeleton);
			// At most one item is drawn, checked in the order bill, bottle, star. While the figure
			// is up, the item's animation follows animTime. While it hides, a grab animation
			// follows currTime, which restarted at 0 when HIDING began, so the grab plays from its
			// first frame.
			if(hasBill && (state != STATE_HIDING)){
				batcher.draw(billAnimation.getKeyFrame(animTime), skeleton.getX() - billItemSize.x * 0.5f, skeleton.getY() + 2.15f, billItemSize.x, billItemSize.y);
			}else if(hasBill && (state == STATE_HIDING)){
				batcher.draw(grabBillAnimation.getKeyFrame(currTime), skeleton.getX() - grabSize.x * 0.5f, skeleton.getY() + 2f, grabSize.x, grabSize.y);
			}else if(hasBottle && (state != STATE_HIDING)){
				batcher.draw(waterAnimation.getKeyFrame(animTime), skeleton.getX() - waterItemSize.x * 0.5f, skeleton.getY() + 2.15f, waterItemSize.x, waterItemSize.y);
			}else if(hasBottle && (state == STATE_HIDING)){
				batcher.draw(grabWaterAnimation.getKeyFrame(currTime), skeleton.getX() - grabSize.x * 0.5f, skeleton.getY() + 2f, grabSize.x, grabSize.y);
			}else if(hasStar && (state != STATE_HIDING)){
				batcher.draw(starAnimation.getKeyFrame(animTime), skeleton.getX() - starSize.x * 0.5f, skeleton.getY() + 2.15f, starSize.x, starSize.y);
			}else if(hasStar && (state == STATE_HIDING)){
				batcher.draw(grabStarAnimation.getKeyFrame(currTime), skeleton.getX() - grabSize.x * 0.5f, skeleton.getY() + 2f, grabSize.x, grabSize.y);
			}
		}	
	}
}
