/*
 * Builds and animates a two-tier crowd backdrop for the stadium. It draws static tribune and
 * stadium images, 48 crowd groups and short-lived emotion bubbles and fight animations, which
 * spawn at random times inside six rectangles. The constructor must run first because it loads
 * every atlas region, the pools and the spawn areas. After that, update(delta) advances the crowd,
 * recycles finished effects and counts down the two spawn timers. draw(batch) then paints back to
 * front: upper tribune and crowd, railings, lower tribune and crowd, the stadium foreground, and
 * finally bubbles and fights on top.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.hooligans;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.go.hooligansgo.EmotionBubbleGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.FightAnimationGO;
import com.symenia.games.footballsoccerstar.go.hooligansgo.PublicGO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HooligansScreenBackground {
	/**
	 * Bounds in seconds of the delay before the next emotion bubble spawns. For example,
	 * nextFloat() = 0.5 gives 1 + 0.5 * (3 - 1) = 2 s.
	 */
	static final float EMOTION_BUBBLE_MIN_TIME = 1f;
	static final float EMOTION_BUBBLE_MAX_TIME = 3f;
	
	/**
	 * Bounds in seconds of the delay before the next fight animation spawns. For example,
	 * nextFloat() = 0.25 gives 0.5 + 0.25 * (1.5 - 0.5) = 0.75 s.
	 */
	static final float FIGHT_ANIMATION_MIN_TIME = 0.5f;
	static final float FIGHT_ANIMATION_MAX_TIME = 1.5f;
	
	/**
	 * Atlas regions are looked up once in the constructor and only drawn afterwards. Each tribune
	 * region is drawn several times at different positions in draw.
	 */
	TextureRegion stadiumRegion, tribune1Region, tribune2Region, tribune3Region;
	/**
	 * The twelve crowd regions are shared cyclically across the 48 groups. Regions 11 and 12 are
	 * used only by the shorter groups, whose fourth argument is about 1.73 instead of about 3.1.
	 */
	TextureRegion public1Region, public2Region, public3Region, public4Region;
	TextureRegion public5Region, public6Region, public7Region, public8Region;
	TextureRegion public9Region, public10Region, public11Region, public12Region;
	/**
	 * The six bubble regions are picked in draw by the bubble's type, 0 to 5, in this order.
	 */
	TextureRegion emotionBubble1Region, emotionBubble2Region, emotionBubble3Region; 
	TextureRegion emotionBubble4Region, emotionBubble5Region, emotionBubble6Region;
	
	/**
	 * One Animation is shared by every active fight; each FightAnimationGO keeps its own animTime,
	 * so several fights can show different frames of the same animation at the same time.
	 */
	Animation<TextureRegion> fightAnimation;
	
	/**
	 * Shared by the crowd offsets and every later spawn. After the constructor it is left seeded
	 * from the last reseed, so all later spawn positions, delays and types follow from that seed.
	 */
	Random rand;
	
	/**
	 * Active bubbles live in this list; when finished they are freed back to the pool and removed,
	 * so an object should never be both in the list and in the pool.
	 */
	List<EmotionBubbleGO> emotionBubbles;
	Pool<EmotionBubbleGO> emotionBubblesPool;
	/**
	 * Seconds left until the next bubble spawns; newEmotionBubble resets it and update counts it
	 * down.
	 */
	float emotionBubbleTime;
	List<FightAnimationGO> fightAnimations;
	Pool<FightAnimationGO> fightAnimationsPool;
	float fightAnimationTime;
	
	/**
	 * Six spawn areas in world units, given as x, y, width and height. Three lie in the upper row
	 * (y about 5.8) and three in the lower row (y about 2.6 to 2.7); a spawn point is picked
	 * uniformly inside one of them.
	 */
	Rectangle area1Rect;
	Rectangle area2Rect;
	Rectangle area3Rect;
	Rectangle area4Rect;
	Rectangle area5Rect;
	Rectangle area6Rect;

	/**
	 * Groups 1 to 26 sit in the upper row at y = 5.525 and groups 27 to 48 in the lower row at y =
	 * 2.42. Each is updated and drawn individually, in numeric order.
	 */
	PublicGO public1;
	PublicGO public2;
	PublicGO public3;
	PublicGO public4;
	PublicGO public5;
	PublicGO public6;
	PublicGO public7;
	PublicGO public8;
	PublicGO public9;
	PublicGO public10;
	PublicGO public11;
	PublicGO public12;
	PublicGO public13;
	PublicGO public14;
	PublicGO public15;
	PublicGO public16;
	PublicGO public17;
	PublicGO public18;
	PublicGO public19;
	PublicGO public20;
	PublicGO public21;
	PublicGO public22;
	PublicGO public23;
	PublicGO public24;
	PublicGO public25;
	PublicGO public26;
	PublicGO public27;
	PublicGO public28;
	PublicGO public29;
	PublicGO public30;
	PublicGO public31;
	PublicGO public32;
	PublicGO public33;
	PublicGO public34;
	PublicGO public35;
	PublicGO public36;
	PublicGO public37;
	PublicGO public38;
	PublicGO public39;
	PublicGO public40;
	PublicGO public41;
	PublicGO public42;
	PublicGO public43;
	PublicGO public44;
	PublicGO public45;
	PublicGO public46;
	PublicGO public47;
	PublicGO public48;
	
	/**
	 * The atlas must contain every named region and the "fight" frame sequence, because draw uses
	 * these regions directly.
	 */
	public HooligansScreenBackground(TextureAtlas atlas) {
		stadiumRegion = atlas.findRegion("stadium_bg");
		tribune1Region = atlas.findRegion("tribune_bg_part1");
		tribune2Region = atlas.findRegion("tribune_bg_part2");
		tribune3Region = atlas.findRegion("tribune_bg_part3");
		
		public1Region = atlas.findRegion("public_group1");
		public2Region = atlas.findRegion("public_group2");
		public3Region = atlas.findRegion("public_group3");
		public4Region = atlas.findRegion("public_group4");
		public5Region = atlas.findRegion("public_group5");
		public6Region = atlas.findRegion("public_group6");
		public7Region = atlas.findRegion("public_group7");
		public8Region = atlas.findRegion("public_group8");
		public9Region = atlas.findRegion("public_group9");
		public10Region = atlas.findRegion("public_group10");
		public11Region = atlas.findRegion("public_group11");
		public12Region = atlas.findRegion("public_group12");
		
		emotionBubble1Region = atlas.findRegion("emotion_bubble1");
		emotionBubble2Region = atlas.findRegion("emotion_bubble2");
		emotionBubble3Region = atlas.findRegion("emotion_bubble3");
		emotionBubble4Region = atlas.findRegion("emotion_bubble4");
		emotionBubble5Region = atlas.findRegion("emotion_bubble5");
		emotionBubble6Region = atlas.findRegion("emotion_bubble6");
		
		// the whole fight animation lasts one second
		fightAnimation = new Animation(1f / (float) atlas.findRegions("fight").size, atlas.findRegions("fight"), Animation.PlayMode.NORMAL);
		
		// Must be created before newEmotionBubble and newFightAnimation run below, as must the
		// lists, pools and area rectangles they use.
		rand = new Random();
		
		emotionBubbles = new ArrayList<EmotionBubbleGO>();
		// newObject is called only when obtain finds no freed instance to reuse.
		emotionBubblesPool = new Pool<EmotionBubbleGO>() {
			@Override
			protected EmotionBubbleGO newObject() {
				return new EmotionBubbleGO();
			}
		};
		fightAnimations = new ArrayList<FightAnimationGO>();
		fightAnimationsPool = new Pool<FightAnimationGO>() {
			@Override
			protected FightAnimationGO newObject() {
				return new FightAnimationGO();
			}
		};
		
		// The upper areas span y from about 5.77 to 8.23, and the lower areas span y from about
		// 2.6 to 5.24. The gaps in x between areas correspond to where the crowd rows are broken
		// by tribune3Region in draw.
		area1Rect = new Rectangle(0.18f, 5.83f, 2.27f, 2.4f);
		area2Rect = new Rectangle(4.07f, 5.77f, 5.01f, 2.34f);
		area3Rect = new Rectangle(10.88f, 5.81f, 1.34f, 2.28f);
		area4Rect = new Rectangle(0.22f, 2.72f, 1.37f, 2.52f);
		area5Rect = new Rectangle(4.88f, 2.6f, 3.4f, 2.62f);
		area6Rect = new Rectangle(11.7f, 2.7f, 0.68f, 2.13f);
		
		// Spawning one of each here shows an effect from the first frame and sets the first
		// countdowns; otherwise both timers would start at zero.
		newEmotionBubble();
		newFightAnimation();
		
		// reseed before each public group so their start offsets differ
		long seed = System.currentTimeMillis();
		// This first group draws from the unseeded Random; each later group reseeds with a value
		// 1000 higher. For example, group 2 uses seed + 1000 and group 3 uses seed + 2000, so each
		// offset in [0, 0.25) is fixed by its own seed.
		public1 = new PublicGO(-0.045f, 5.525f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public1Region);
		rand.setSeed(seed += 1000);
		public2 = new PublicGO(0.395f, 5.525f, 0.51f, 3.11f, rand.nextFloat() * 0.25f, public2Region);
		rand.setSeed(seed += 1000);
		public3 = new PublicGO(0.8279f, 5.525f, 0.48f, 3.11f, rand.nextFloat() * 0.25f, public3Region);
		rand.setSeed(seed += 1000);
		public4 = new PublicGO(1.26f, 5.525f, 0.48f, 3.12f, rand.nextFloat() * 0.25f, public4Region);
		rand.setSeed(seed += 1000);
		public5 = new PublicGO(1.67f, 5.525f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public5Region);
		rand.setSeed(seed += 1000);
		public6 = new PublicGO(2.1f, 5.525f, 0.51f, 3.15f, rand.nextFloat() * 0.25f, public6Region);
		rand.setSeed(seed += 1000);
		public7 = new PublicGO(2.51f, 5.525f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public7Region);
		rand.setSeed(seed += 1000);
		public8 = new PublicGO(3.8f, 5.525f, 0.49f, 3.09f, rand.nextFloat() * 0.25f, public8Region);
		rand.setSeed(seed += 1000);
		public9 = new PublicGO(4.22f, 5.525f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public9Region);
		rand.setSeed(seed += 1000);
		public10 = new PublicGO(4.68f, 5.525f, 0.47f, 3.11f, rand.nextFloat() * 0.25f, public10Region);
		rand.setSeed(seed += 1000);
		// From group 11 on, the regions repeat, starting again at public1Region.
		public11 = new PublicGO(5.08f, 5.525f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public1Region);
		rand.setSeed(seed += 1000);
		public12 = new PublicGO(5.5f, 5.525f, 0.51f, 3.11f, rand.nextFloat() * 0.25f, public2Region);
		rand.setSeed(seed += 1000);
		public13 = new PublicGO(5.94f, 5.525f, 0.48f, 3.11f, rand.nextFloat() * 0.25f, public3Region);
		rand.setSeed(seed += 1000);
		public14 = new PublicGO(6.38f, 5.525f, 0.48f, 3.12f, rand.nextFloat() * 0.25f, public4Region);
		rand.setSeed(seed += 1000);
		public15 = new PublicGO(6.8f, 5.525f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public5Region);
		rand.setSeed(seed += 1000);
		public16 = new PublicGO(7.21f, 5.525f, 0.51f, 3.15f, rand.nextFloat() * 0.25f, public6Region);
		rand.setSeed(seed += 1000);
		public17 = new PublicGO(7.65f, 5.525f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public7Region);
		rand.setSeed(seed += 1000);
		public18 = new PublicGO(8.07f, 5.525f, 0.49f, 3.09f, rand.nextFloat() * 0.25f, public8Region);
		rand.setSeed(seed += 1000);
		public19 = new PublicGO(8.5f, 5.525f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public9Region);
		rand.setSeed(seed += 1000);
		public20 = new PublicGO(8.95f, 5.525f, 0.47f, 3.11f, rand.nextFloat() * 0.25f, public10Region);
		rand.setSeed(seed += 1000);
		public21 = new PublicGO(9.35f, 5.525f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public1Region);
		rand.setSeed(seed += 1000);
		public22 = new PublicGO(10.61f, 5.525f, 0.51f, 3.11f, rand.nextFloat() * 0.25f, public2Region);
		rand.setSeed(seed += 1000);
		public23 = new PublicGO(11.05f, 5.525f, 0.48f, 3.11f, rand.nextFloat() * 0.25f, public3Region);
		rand.setSeed(seed += 1000);
		public24 = new PublicGO(11.49f, 5.525f, 0.48f, 3.12f, rand.nextFloat() * 0.25f, public4Region);
		rand.setSeed(seed += 1000);
		public25 = new PublicGO(11.91f, 5.525f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public5Region);
		rand.setSeed(seed += 1000);
		public26 = new PublicGO(12.33f, 5.525f, 0.51f, 3.15f, rand.nextFloat() * 0.25f, public6Region);
		rand.setSeed(seed += 1000);
		// The lower row starts here, with the same spacing pattern at y = 2.42.
		public27 = new PublicGO(-0.023f, 2.42f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public7Region);
		rand.setSeed(seed += 1000);
		public28 = new PublicGO(0.4f, 2.42f, 0.49f, 3.09f, rand.nextFloat() * 0.25f, public8Region);
		rand.setSeed(seed += 1000);
		public29 = new PublicGO(0.83f, 2.42f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public9Region);
		rand.setSeed(seed += 1000);
		public30 = new PublicGO(1.26f, 2.42f, 0.47f, 3.11f, rand.nextFloat() * 0.25f, public10Region);
		rand.setSeed(seed += 1000);
		public31 = new PublicGO(1.65f, 2.42f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public1Region);
		rand.setSeed(seed += 1000);
		// Group 32 and group 33 are the shorter groups at each side of the lower row's gap from x
		// 2.1 to 4.23, which tribune3Region covers in draw.
		public32 = new PublicGO(2.1f, 2.42f, 0.49f, 1.73f, rand.nextFloat() * 0.25f, public11Region);
		rand.setSeed(seed += 1000);
		public33 = new PublicGO(4.23f, 2.42f, 0.45f, 1.74f, rand.nextFloat() * 0.25f, public12Region);
		rand.setSeed(seed += 1000);
		public34 = new PublicGO(4.64f, 2.42f, 0.51f, 3.11f, rand.nextFloat() * 0.25f, public2Region);
		rand.setSeed(seed += 1000);
		public35 = new PublicGO(5.1f, 2.42f, 0.48f, 3.11f, rand.nextFloat() * 0.25f, public3Region);
		rand.setSeed(seed += 1000);
		public36 = new PublicGO(5.5f, 2.42f, 0.48f, 3.12f, rand.nextFloat() * 0.25f, public4Region);
		rand.setSeed(seed += 1000);
		public37 = new PublicGO(5.93f, 2.42f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public5Region);
		rand.setSeed(seed += 1000);
		public38 = new PublicGO(6.36f, 2.42f, 0.51f, 3.15f, rand.nextFloat() * 0.25f, public6Region);
		rand.setSeed(seed += 1000);
		public39 = new PublicGO(6.79f, 2.42f, 0.48f, 3.13f, rand.nextFloat() * 0.25f, public7Region);
		rand.setSeed(seed += 1000);
		public40 = new PublicGO(7.24f, 2.42f, 0.49f, 3.09f, rand.nextFloat() * 0.25f, public8Region);
		rand.setSeed(seed += 1000);
		public41 = new PublicGO(7.64f, 2.42f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public9Region);
		rand.setSeed(seed += 1000);
		public42 = new PublicGO(8.08f, 2.42f, 0.47f, 3.11f, rand.nextFloat() * 0.25f, public10Region);
		rand.setSeed(seed += 1000);
		public43 = new PublicGO(8.49f, 2.42f, 0.49f, 3.13f, rand.nextFloat() * 0.25f, public1Region);
		rand.setSeed(seed += 1000);
		public44 = new PublicGO(8.94f, 2.42f, 0.49f, 1.73f, rand.nextFloat() * 0.25f, public11Region);
		rand.setSeed(seed += 1000);
		public45 = new PublicGO(11.07f, 2.42f, 0.45f, 1.74f, rand.nextFloat() * 0.25f, public12Region);
		rand.setSeed(seed += 1000);
		public46 = new PublicGO(11.51f, 2.42f, 0.51f, 3.11f, rand.nextFloat() * 0.25f, public2Region);
		rand.setSeed(seed += 1000);
		public47 = new PublicGO(11.91f, 2.42f, 0.48f, 3.11f, rand.nextFloat() * 0.25f, public3Region);
		rand.setSeed(seed += 1000);
		public48 = new PublicGO(12.33f, 2.42f, 0.48f, 3.12f, rand.nextFloat() * 0.25f, public4Region);
	}
	
	/**
	 * Called once per frame with the elapsed seconds, before draw. It advances the crowd first,
	 * then recycles finished effects, and then spawns at most one new bubble and one new fight.
	 */
	public void update(float delta) {
		public1.update(delta);
		public2.update(delta);
		public3.update(delta);
		public4.update(delta);
		public5.update(delta);
		public6.update(delta);
		public7.update(delta);
		public8.update(delta);
		public9.update(delta);
		public10.update(delta);
		public11.update(delta);
		public12.update(delta);
		public13.update(delta);
		public14.update(delta);
		public15.update(delta);
		public16.update(delta);
		public17.update(delta);
		public18.update(delta);
		public19.update(delta);
		public20.update(delta);
		public21.update(delta);
		public22.update(delta);
		public23.update(delta);
		public24.update(delta);
		public25.update(delta);
		public26.update(delta);
		public27.update(delta);
		public28.update(delta);
		public29.update(delta);
		public30.update(delta);
		public31.update(delta);
		public32.update(delta);
		public33.update(delta);
		public34.update(delta);
		public35.update(delta);
		public36.update(delta);
		public37.update(delta);
		public38.update(delta);
		public39.update(delta);
		public40.update(delta);
		public41.update(delta);
		public42.update(delta);
		public43.update(delta);
		public44.update(delta);
		public45.update(delta);
		public46.update(delta);
		public47.update(delta);
		public48.update(delta);
		
		// state 2: the bubble has finished
		for (int i = emotionBubbles.size()-1; i >= 0; i--) {
			emotionBubbles.get(i).update(delta);
			
			// The object is freed before it is removed from the list, so get(i) still refers to it
			// when free is called.
			if(emotionBubbles.get(i).state == EmotionBubbleGO.STATE_DISAPPEARING) {
				emotionBubblesPool.free(emotionBubbles.get(i));
				emotionBubbles.remove(i);
			}
		}
		
		// state 1: the fight animation has finished
		for (int i = fightAnimations.size()-1; i >= 0; i--) {
			fightAnimations.get(i).update(delta);
			
			if(fightAnimations.get(i).state == FightAnimationGO.STATE_DISAPPEARING) {
				fightAnimationsPool.free(fightAnimations.get(i));
				fightAnimations.remove(i);
			}
		}
		
		// At most one bubble spawns per frame, and any overshoot is dropped. For example, with 0.2
		// s left and delta 0.5 the timer reaches -0.3, one bubble spawns, and the timer is reset
		// to a fresh 1 to 3 s rather than carrying the -0.3.
		emotionBubbleTime -= delta;
		if(emotionBubbleTime <= 0) {
			newEmotionBubble();
		}
		
		// Uses the same one-spawn-per-frame countdown as above, with delays of 0.5 to 1.5 s.
		fightAnimationTime -= delta;
		if(fightAnimationTime <= 0) {
			newFightAnimation();
		}
	}
	
	/**
	 * SpriteBatch paints in call order, so each draw here covers what came before; the scene spans
	 * x from 0 to 12.8. Moving any call changes what overlaps what.
	 */
	public void draw(SpriteBatch batcher) {
		batcher.draw(tribune2Region, 0, 5.55f, 6.38f, 2.87f);
		public1.render(batcher);
		public2.render(batcher);
		public3.render(batcher);
		public4.render(batcher);
		public5.render(batcher);
		public6.render(batcher);
		public7.render(batcher);
		public8.render(batcher);
		public9.render(batcher);
		public10.render(batcher);
		public11.render(batcher);
		public12.render(batcher);
		public13.render(batcher);
		// The right half of the upper tribune is drawn after groups 1 to 13, so it paints over any
		// of them that reach past x = 6.4, while groups 14 to 26 sit on top of it.
		batcher.draw(tribune2Region, 6.4f, 5.55f, 6.38f, 2.87f);
		public14.render(batcher);
		public15.render(batcher);
		public16.render(batcher);
		public17.render(batcher);
		public18.render(batcher);
		public19.render(batcher);
		public20.render(batcher);
		public21.render(batcher);
		public22.render(batcher);
		public23.render(batcher);
		public24.render(batcher);
		public25.render(batcher);
		public26.render(batcher);
		// These three railing strips cover y from 5.2 to 5.65, over the base of the upper row,
		// which starts at 5.525. The first strip starts at x = -2.48, so part of it lies left of
		// the scene.
		batcher.draw(tribune1Region, -2.48f, 5.2f, 4.89f, 0.45f);
		batcher.draw(tribune1Region, 4.39f, 5.2f, 4.89f, 0.45f);
		batcher.draw(tribune1Region, 11.16f, 5.2f, 4.89f, 0.45f);
		batcher.draw(tribune2Region, 0, 2.45f, 6.38f, 2.87f);
		batcher.draw(tribune2Region, 6.4f, 2.45f, 6.38f, 2.87f);
		// These tall pieces span y from 2.65 to 8.31, across both rows, at x 2.04 and 8.86. They
		// cover the gaps in both crowd rows, and are drawn before the lower groups so that those
		// groups appear in front.
		batcher.draw(tribune3Region, 2.04f, 2.65f, 2.72f, 5.66f);
		batcher.draw(tribune3Region, 8.86f, 2.65f, 2.72f, 5.66f);
		public27.render(batcher);
		public28.render(batcher);
		public29.render(batcher);
		public30.render(batcher);
		public31.render(batcher);
		public32.render(batcher);
		public33.render(batcher);
		public34.render(batcher);
		public35.render(batcher);
		public36.render(batcher);
		public37.render(batcher);
		public38.render(batcher);
		public39.render(batcher);
		public40.render(batcher);
		public41.render(batcher);
		public42.render(batcher);
		public43.render(batcher);
		public44.render(batcher);
		public45.render(batcher);
		public46.render(batcher);
		public47.render(batcher);
		public48.render(batcher);
		// Drawn after the lower row, so it hides the part of those groups below y = 2.65.
		batcher.draw(stadiumRegion, 0, 0, 12.8f, 2.65f);	
		
		// Bubbles are drawn after all scenery, so they always appear on top, at a fixed size of
		// 0.72 by 0.49. A type outside 0 to 5 would draw nothing.
		for (int i = 0; i < emotionBubbles.size(); i++) {
			float emotionBubbleWidth = 0.72f;
			float emotionBubbleHeight = 0.49f;
			switch (emotionBubbles.get(i).type) {
			case 0:
				batcher.draw(emotionBubble1Region, emotionBubbles.get(i).x, emotionBubbles.get(i).y, emotionBubbleWidth, emotionBubbleHeight);
				break;
			case 1:
				batcher.draw(emotionBubble2Region, emotionBubbles.get(i).x, emotionBubbles.get(i).y, emotionBubbleWidth, emotionBubbleHeight);
				break;
			case 2:
				batcher.draw(emotionBubble3Region, emotionBubbles.get(i).x, emotionBubbles.get(i).y, emotionBubbleWidth, emotionBubbleHeight);
				break;
			case 3:
				batcher.draw(emotionBubble4Region, emotionBubbles.get(i).x, emotionBubbles.get(i).y, emotionBubbleWidth, emotionBubbleHeight);
				break;
			case 4:
				batcher.draw(emotionBubble5Region, emotionBubbles.get(i).x, emotionBubbles.get(i).y, emotionBubbleWidth, emotionBubbleHeight);
				break;
			case 5:
				batcher.draw(emotionBubble6Region, emotionBubbles.get(i).x, emotionBubbles.get(i).y, emotionBubbleWidth, emotionBubbleHeight);
				break;
			}
		}
		
		// Fights are drawn last, over the bubbles. Each frame is chosen from the fight's own
		// animTime, and the animation's NORMAL play mode holds the last frame once that time
		// passes the end.
		for (int i = 0; i < fightAnimations.size(); i++) {
			TextureRegion frame = fightAnimation.getKeyFrame(fightAnimations.get(i).animTime);
			batcher.draw(frame, fightAnimations.get(i).x, fightAnimations.get(i).y, 1.37f, 1.32f);
		}
	}
	
	/**
	 * Resets the bubble countdown, picks a random area and a point inside it, then initialises a
	 * pooled bubble there with a random type.
	 */
	private void newEmotionBubble() {
		emotionBubbleTime = EMOTION_BUBBLE_MIN_TIME + (rand.nextFloat() * (EMOTION_BUBBLE_MAX_TIME - EMOTION_BUBBLE_MIN_TIME));
		// nextInt(6) returns 0 to 5, so the default branch is not reached from this call; it still
		// keeps x and y inside area 1 if the range changes.
		int areaIndex = rand.nextInt(6);
		float x = 0;
		float y = 0;
		switch(areaIndex) {
		case 0:
			// For example, nextFloat() = 0.5 for x gives 0.18 + 0.5 * 2.27 = 1.315.
			x = area1Rect.x + (rand.nextFloat() * area1Rect.width);
			y = area1Rect.y + (rand.nextFloat() * area1Rect.height);
			break;
		case 1:
			x = area2Rect.x + (rand.nextFloat() * area2Rect.width);
			y = area2Rect.y + (rand.nextFloat() * area2Rect.height);
			break;
		case 2:
			x = area3Rect.x + (rand.nextFloat() * area3Rect.width);
			y = area3Rect.y + (rand.nextFloat() * area3Rect.height);
			break;
		case 3:
			x = area4Rect.x + (rand.nextFloat() * area4Rect.width);
			y = area4Rect.y + (rand.nextFloat() * area4Rect.height);
			break;
		case 4:
			x = area5Rect.x + (rand.nextFloat() * area5Rect.width);
			y = area5Rect.y + (rand.nextFloat() * area5Rect.height);
			break;
		case 5:
			x = area6Rect.x + (rand.nextFloat() * area6Rect.width);
			y = area6Rect.y + (rand.nextFloat() * area6Rect.height);
			break;
		default:
			x = area1Rect.x + (rand.nextFloat() * area1Rect.width);
			y = area1Rect.y + (rand.nextFloat() * area1Rect.height);
			break;
		}
		// Type 0 to 5 selects one of the six bubble regions in draw.
		int type = rand.nextInt(6);
		// obtain returns either a reused instance or a new one, so init must set all the state the
		// bubble uses.
		EmotionBubbleGO emotionBubble = emotionBubblesPool.obtain();
		emotionBubble.init(x, y, type);
		emotionBubbles.add(emotionBubble);
	}
	
	/**
	 * Works like newEmotionBubble without a type, with the shorter 0.5 to 1.5 s delay.
	 */
	private void newFightAnimation() {
		fightAnimationTime = FIGHT_ANIMATION_MIN_TIME + (rand.nextFloat() * (FIGHT_ANIMATION_MAX_TIME - FIGHT_ANIMATION_MIN_TIME));
		int areaIndex = rand.nextInt(6);
		float x = 0;
		float y = 0;
		switch(areaIndex) {
		case 0:
			x = area1Rect.x + (rand.nextFloat() * area1Rect.width);
			y = area1Rect.y + (rand.nextFloat() * area1Rect.height);
			break;
		case 1:
			x = area2Rect.x + (rand.nextFloat() * area2Rect.width);
			y = area2Rect.y + (rand.nextFloat() * area2Rect.height);
			break;
		case 2:
			x = area3Rect.x + (rand.nextFloat() * area3Rect.width);
			y = area3Rect.y + (rand.nextFloat() * area3Rect.height);
			break;
		case 3:
			x = area4Rect.x + (rand.nextFloat() * area4Rect.width);
			y = area4Rect.y + (rand.nextFloat() * area4Rect.height);
			break;
		case 4:
			x = area5Rect.x + (rand.nextFloat() * area5Rect.width);
			y = area5Rect.y + (rand.nextFloat() * area5Rect.height);
			break;
		case 5:
			x = area6Rect.x + (rand.nextFloat() * area6Rect.width);
			y = area6Rect.y + (rand.nextFloat() * area6Rect.height);
			break;
		default:
			x = area1Rect.x + (rand.nextFloat() * area1Rect.width);
			y = area1Rect.y + (rand.nextFloat() * area1Rect.height);
			break;
		}
		// Inside this method the local fightAnimation is the pooled object and hides the shared
		// Animation field of the same name.
		FightAnimationGO fightAnimation = fightAnimationsPool.obtain();
		fightAnimation.init(x, y);
		fightAnimations.add(fightAnimation);
	}
}
