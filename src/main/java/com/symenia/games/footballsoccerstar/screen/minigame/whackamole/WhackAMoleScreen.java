/*
 * Runs the whack-a-referee minigame: referees pop up from eleven holes, taps launch balls at them,
 * and each hit adds score and may add money, restore energy or unlock a special piece. The
 * constructor loads sounds, JSON tuning data, skeletons and ball art, creates object pools, then
 * calls buildStage to create the holes and their clipping rectangles. init resets a round and
 * render advances it each frame while in play, then draws everything in three clipped passes. The
 * inherited timer doubles as the energy bar, the current sequence sets referee pacing, and the
 * nextRefereeHas* flags queue an item for the next referee spawned.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.whackamole;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.BallGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.HitEffectGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.HoleGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.MoleDataGO;
import com.symenia.games.footballsoccerstar.go.whackamolego.MoleSequenceGO;
import com.symenia.games.footballsoccerstar.input.WhackAMoleScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WhackAMoleScreen extends MinigameScreen {
	/**
	 * Both skeleton files are read in the constructor against the whack-a-mole screen atlas.
	 */
	private static final String SKELETON_COLLINA = "character/collina.json";
	private static final String SKELETON_HOWARD = "character/howard.json";
	
	WhackAMoleScreenInputProcessor listener;
	
	WhackAMoleBackground background;
	
	/**
	 * Shared by the water and referee timing, the hole choice and the bill roll; the star roll in
	 * init uses MathUtils instead.
	 */
	private Random rand;
	
	Sound ballKickSound;
	Sound ballHitSound;
	Sound ballKick2Sound;
	Sound ballHit2Sound;
	
	/**
	 * Tuning values loaded from JSON in the constructor; render, init and the scheduling methods
	 * read it throughout the round.
	 */
	MoleDataGO moleData;
	
	/**
	 * Ordered pacing stages; each entry's duration, refereeInterval, refereeIdleTime and
	 * refereeShowCardTime are read through currSequence.
	 */
	private List<MoleSequenceGO> sequences;
	
	/**
	 * World-space clip areas, 1.8 by 3 units each; index i pairs with hole i+1 for holes 1 to 5.
	 * The anonymous ArrayList subclass fills itself in an instance initializer and declares
	 * serialVersionUID because ArrayList is Serializable.
	 */
	private static final List<Rectangle> mask1List = new ArrayList<Rectangle>() {
		private static final long serialVersionUID = 1L;

	{
		add(new Rectangle(1.772f, 2.1388f, 1.8f, 3f));
		add(new Rectangle(3.192f, 3.242f, 1.8f, 3f));
		add(new Rectangle(5.621f, 3.5357f, 1.8f, 3f));
		add(new Rectangle(7.870f, 3.2327f, 1.8f, 3f));
		add(new Rectangle(9.270f, 2.132f, 1.8f, 3f));
	}};
	/**
	 * Clip areas for holes 6 to 10, in the same order as mask1List.
	 */
	private static final List<Rectangle> mask2List = new ArrayList<Rectangle>() {
		private static final long serialVersionUID = 1L;

	{
		add(new Rectangle(2.4187f, 0.24f, 1.8f, 3f));
		add(new Rectangle(3.91f, 1.3227f, 1.8f, 3f));
		add(new Rectangle(5.61f, 2.13f, 1.8f, 3f));
		add(new Rectangle(7.4564f, 1.3236f, 1.8f, 3f));
		add(new Rectangle(9.0275f, 0.24316f, 1.8f, 3f));
	}};
	/**
	 * Clip area for hole 11, the single hole drawn in the front pass.
	 */
	private static final Rectangle mask3 = new Rectangle(5.94f, 0.246f, 1.8f, 3f); 
	/**
	 * Screen-space versions of the masks above, filled once in buildStage by
	 * ScissorStack.calculateScissors, so they reflect the camera and batch transform as of that
	 * call.
	 */
	Rectangle scissors1Rect;
	Rectangle scissors2Rect;
	Rectangle scissors3Rect;
	Rectangle scissors4Rect;
	Rectangle scissors5Rect;
	Rectangle scissors6Rect;
	Rectangle scissors7Rect;
	Rectangle scissors8Rect;
	Rectangle scissors9Rect;
	Rectangle scissors10Rect;
	Rectangle scissors11Rect;
	/**
	 * Each is toggled before a hit or kick sound plays, so consecutive sounds alternate between
	 * the two variants.
	 */
	boolean alternateHitSound;
	boolean alternateKickSound;
	
	/**
	 * Index into sequences and the seconds left in that stage; render advances the index when the
	 * timer reaches zero.
	 */
	private int currSequence;
	private float sequenceTimer;
	/**
	 * Counts up from zero; a referee spawns once it reaches nextRefereeMaxTime, which
	 * setNextRefereeTime draws at random.
	 */
	private float nextRefereeTime;
	private float nextRefereeMaxTime;
	/**
	 * Counts down; at zero, if maxBottles allows, the next referee is flagged to carry water.
	 */
	private float nextWaterTime;
	/**
	 * Queued by render and consumed by newReferee, which clears whichever flag it uses.
	 */
	private boolean nextRefereeHasWater;
	private boolean nextRefereeHasStar;
	/**
	 * Water bottles still allowed this round; computed in init and decremented in render each time
	 * one is queued.
	 */
	private int maxBottles;
	/**
	 * Play time after which the star is queued; used only when canShowStar was rolled true in
	 * init, and starShowed keeps it to one star per round.
	 */
	private float starShowTime;
	private boolean canShowStar;
	private boolean starShowed;
	
	TextureAtlas atlas;
	TextureRegion hitEffectRegion;
	SkeletonData collinaSkeletonData;
	SkeletonData howardSkeletonData;
	TextureAtlas ballAtlas;
	TextureRegion ballLayer1Region;
	TextureRegion ballLayer2Region;
	TextureRegion ballLayer3Region;
	Color ballLayer1Color;
	Color ballLayer2Color;
	Color ballLayer3Color;
	
	/**
	 * Balls and hit effects are taken from pools and returned when finished, so objects are reused
	 * across throws and rounds.
	 */
	private Pool<BallGO> ballsPool;
	private List<BallGO> balls;
	
	private Pool<HitEffectGO> hitEffectsPool;
	private List<HitEffectGO> hitEffects;
	
    /**
     * Named holes are updated and drawn individually in render so each can use its own scissor
     * rectangle; the same objects are also in holes.
     */
    HoleGO hole1;
	HoleGO hole2;
	HoleGO hole3;
	HoleGO hole4;
	HoleGO hole5;
	HoleGO hole6;
	HoleGO hole7;
	HoleGO hole8;
	HoleGO hole9;
	HoleGO hole10;
	HoleGO hole11;
	
	/**
	 * Used for hit tests, spawning, tap checks and resets, in hole1 to hole11 order.
	 */
	private List<HoleGO> holes;
	
	public WhackAMoleScreen(FootballSoccerStarGame footballGame) {
		super(footballGame, 1, MinigameEnum.MINIGAME_WHACK_A_REFEREE);
		
		listener = new WhackAMoleScreenInputProcessor(this);
		
		// Set before buildStage runs at the end of the constructor, because the scissor rectangles
		// are computed from this camera.
		camera.position.x = 6.4f;
		camera.update();
		
		background = new WhackAMoleBackground(game);
		
		Json json = new Json();
		
		rand = new Random();
		ballKickSound = game.assetManager.get("sound/whackarefereescreen/ball_kick"+Assets.getSoundSuffix(), Sound.class);
		ballHitSound = game.assetManager.get("sound/whackarefereescreen/ball_hit"+Assets.getSoundSuffix(), Sound.class);
		ballKick2Sound = game.assetManager.get("sound/whackarefereescreen/ball_kick_2"+Assets.getSoundSuffix(), Sound.class);
		ballHit2Sound = game.assetManager.get("sound/whackarefereescreen/ball_hit_2"+Assets.getSoundSuffix(), Sound.class);
		
		// The inherited maxTime and experienceFactor come from this file too, as does the sequence
		// list.
		moleData = json.fromJson(MoleDataGO.class, Gdx.files.internal("data/minigames/whackamole/whackamoleData.json"));
		maxTime = moleData.maxTime;
		experienceFactor = moleData.experienceFactor;
		sequences = moleData.sequences;
		
		atlas = game.assetManager.get("atlas/whackamolescreen.atlas", TextureAtlas.class);
		SkeletonJson collinaSkeletonJson = new SkeletonJson(atlas);
		SkeletonJson howardSkeletonJson = new SkeletonJson(atlas);
		
		hitEffectRegion = atlas.findRegion("hit_effect");

		// Both skeletons use the same scale, so the two referee types come out the same size in
		// world units.
		collinaSkeletonJson.setScale(0.0075f);
		howardSkeletonJson.setScale(0.0075f);

		collinaSkeletonData = collinaSkeletonJson.readSkeletonData(Gdx.files.internal(SKELETON_COLLINA));
		howardSkeletonData = howardSkeletonJson.readSkeletonData(Gdx.files.internal(SKELETON_HOWARD));
		
		ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);
		BallAssetGO ballAssets = game.characterManager.getBallAssets();
		ballLayer1Region = ballAtlas.findRegion(ballAssets.getLayer1Attachment());
		ballLayer2Region = ballAtlas.findRegion(ballAssets.getLayer2Attachment());
		ballLayer3Region = ballAtlas.findRegion(ballAssets.getLayer3Attachment());
		ballLayer1Color = ballAssets.getLayer1Color();
		ballLayer2Color = ballAssets.getLayer2Color();
		ballLayer3Color = ballAssets.getLayer3Color();
		
		// newObject runs lazily on obtain, reading the ball region and color fields already
		// assigned above.
		ballsPool = new Pool<BallGO>() { 
			protected BallGO newObject() {
				return new BallGO(ballLayer1Region, ballLayer2Region, ballLayer3Region, ballLayer1Color, ballLayer2Color, ballLayer3Color); 
			} 
		};
		balls = new ArrayList<BallGO>();
		
		hitEffectsPool = new Pool<HitEffectGO>() { 
			protected HitEffectGO newObject() {
				return new HitEffectGO(hitEffectRegion); 
			} 
		};
		hitEffects = new ArrayList<HitEffectGO>();
		// Called last, because the holes need the skeleton data loaded above.
		buildStage();
	}
	
	@Override
	public void buildStage() {
		super.buildStage();
		
		scissors1Rect = new Rectangle();
		scissors2Rect = new Rectangle();
		scissors3Rect = new Rectangle();
		scissors4Rect = new Rectangle();
		scissors5Rect = new Rectangle();
		scissors6Rect = new Rectangle();
		scissors7Rect = new Rectangle();
		scissors8Rect = new Rectangle();
		scissors9Rect = new Rectangle();
		scissors10Rect = new Rectangle();
		scissors11Rect = new Rectangle();
		
		// Each hole gets both referee skeletons, the item animations inherited from the
		// superclass, and this screen as a back reference.
		hole1 = new HoleGO(new Vector2(2.64f, 2.13f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole2 = new HoleGO(new Vector2(4.12f, 3.25f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole3 = new HoleGO(new Vector2(6.54f, 3.52f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole4 = new HoleGO(new Vector2(8.81f, 3.21f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole5 = new HoleGO(new Vector2(10.18f, 2.1f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		
		hole6 = new HoleGO(new Vector2(3.27f, 0.23f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole7 = new HoleGO(new Vector2(4.85f, 1.27f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole8 = new HoleGO(new Vector2(6.53f, 2.11f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole9 = new HoleGO(new Vector2(8.41f, 1.28f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole10 = new HoleGO(new Vector2(9.98f, 0.23f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		hole11 = new HoleGO(new Vector2(6.84f, 0.21f), collinaSkeletonData, howardSkeletonData, waterItemAnim, billItemAnim, specialPieceAnim, grabWaterAnimation, grabBillAnimation, grabSpecialPieceAnimation, this);
		
		holes = new ArrayList<HoleGO>();
		holes.add(hole1);
		holes.add(hole2);
		holes.add(hole3);
		holes.add(hole4);
		holes.add(hole5);
		holes.add(hole6);
		holes.add(hole7);
		holes.add(hole8);
		holes.add(hole9);
		holes.add(hole10);
		holes.add(hole11);
		
		// Converts each world-space mask into screen pixels once, so render only pushes the stored
		// rectangles.
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask1List.get(0), scissors1Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask1List.get(1), scissors2Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask1List.get(2), scissors3Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask1List.get(3), scissors4Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask1List.get(4), scissors5Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask2List.get(0), scissors6Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask2List.get(1), scissors7Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask2List.get(2), scissors8Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask2List.get(3), scissors9Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask2List.get(4), scissors10Rect);
		ScissorStack.calculateScissors(camera, game.batcher.getTransformMatrix(), mask3, scissors11Rect);
	}

	@Override
	public void render(float delta) {
		// Nothing but the notification stage is drawn until show sets screenLoaded.
		if(screenLoaded) {
			super.render(delta);
			
			if(state==STATE_IN_PLAY) {
				// timer is the energy: it drains with real time and is refilled by water bottles.
				timer -= delta;
				
				hole1.update(delta);
				hole2.update(delta);
				hole3.update(delta);
				hole4.update(delta);
				hole5.update(delta);
				hole6.update(delta);
				hole7.update(delta);
				hole8.update(delta);
				hole9.update(delta);
				hole10.update(delta);
				hole11.update(delta);
				
				int i;
				// Iterates backwards so balls.remove(i) does not shift elements the loop has yet
				// to visit.
				for(i=balls.size()-1; i>=0; i--) {
					balls.get(i).update(delta);
					// A ball in state 1 is tested once against every hole at its destination and
					// then released, whether or not it hit.
					if(balls.get(i).state == 1) {
						int j;
						for(j=0; j<holes.size(); j++) {
							// break stops at the first hole that reports a hit, so one ball scores
							// at most once.
							if(holes.get(j).gotHit(balls.get(i).destPos.x, balls.get(i).destPos.y)) {
								score++;
								statusBar.setScore(score);
								// Score rises by exactly one per hit, so the equality tests fire
								// the moment each threshold is reached; the golden ball also
								// requires that refereeHid has not set goldBallLost.
								if(score==medalScores.whackARefereeGame.goldenBall && !goldBallLost) {
									goldBallObtained = true;
								}
								if(score==medalScores.whackARefereeGame.goldenShoeScore) {
									goldShoeObtained = true;
								}
								
								HitEffectGO hitEffect = hitEffectsPool.obtain();
								hitEffect.init(balls.get(i).destPos.x, balls.get(i).destPos.y);
								hitEffects.add(hitEffect);
								alternateHitSound = !alternateHitSound;
								if(alternateHitSound) game.soundManager.playSound(ballHitSound);
								else game.soundManager.playSound(ballHit2Sound);
								// An item is checked in the order bill, bottle, star; newReferee
								// gives a referee at most one of them.
								if(holes.get(j).hasBill) {
									money += holes.get(j).billAmount;
									statusBar.addMoney(holes.get(j).billAmount);
									game.soundManager.playSound(grabBillSound);
								}
								else if(holes.get(j).hasBottle) {
									// A bottle adds energyRecoveryTime seconds, capped at maxTime;
									// with maxTime 30, recovery 10 and 25 left, timer becomes 30
									// rather than 35.
									timer += moleData.energyRecoveryTime;
									if(timer>moleData.maxTime) timer=moleData.maxTime;
									game.soundManager.playSound(grabWaterSound);
								}
								else if(holes.get(j).hasStar) {
									unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
								}
								break;
							}
						}
						ballsPool.free(balls.get(i));
						balls.remove(i);
					}
				}
				
				// Finished hit effects are released the same backwards way as balls.
				for(i=hitEffects.size()-1; i>=0; i--) {
					hitEffects.get(i).update(delta);
					if(hitEffects.get(i).state == 1) {
						hitEffectsPool.free(hitEffects.get(i));
						hitEffects.remove(i);
					}
				}
				
				statusBar.setEnergyValue(timer);
				
				// Checked after this frame's hits, so a bottle caught this frame can still save
				// the round.
				if(timer<=0) {
					timeUp();
				}
				
				// Past the final sequence, setSequence keeps the last index and only reloads its
				// duration, so the last stage repeats.
				sequenceTimer-=delta;
				if(sequenceTimer<=0) {
					setSequence(currSequence + 1);
				}
				
				nextRefereeTime += delta;
				if(nextRefereeTime>=nextRefereeMaxTime) {
					newReferee();
				}
				
				nextWaterTime -= delta;
				if(nextWaterTime<=0 && maxBottles>0) {
					setNextWaterTime();
					nextRefereeHasWater = true;
					maxBottles--;
				}
				
				// playTime is inherited; the star is queued once, when play time first reaches the
				// rolled starShowTime.
				if(canShowStar && !starShowed && starShowTime<=playTime) {
					starShowed = true;
					nextRefereeHasStar = true;
				}
			}
			
			//Draw
			game.batcher.begin();
			background.draw(game.batcher);
			// Flushing draws the background before any scissor is pushed, so the scissor does not
			// clip it.
			game.batcher.flush();
			
			// Each hole is drawn under its own scissor and flushed before the pop, because batched
			// sprites are only clipped by the scissor active when they reach the GPU.
			ScissorStack.pushScissors(scissors1Rect);
			hole1.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors2Rect);
			hole2.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors3Rect);
			hole3.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors4Rect);
			hole4.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors5Rect);
			hole5.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			// Drawn after holes 1 to 5, so the back row's hole art overlaps the referees drawn
			// there.
			background.drawHoles1(game.batcher);
			
			game.batcher.end();
			
			
			// Second pass, for holes 6 to 10 and their hole art, drawn over the back row.
			game.batcher.begin();
			
			ScissorStack.pushScissors(scissors6Rect);
			hole6.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors7Rect);
			hole7.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors8Rect);
			hole8.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors9Rect);
			hole9.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			ScissorStack.pushScissors(scissors10Rect);
			hole10.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			background.drawHoles2(game.batcher);
			
			game.batcher.end();
			
			
			// Front pass: hole 11, its hole art, then effects and balls, which are drawn last so
			// they appear above every hole.
			game.batcher.begin();
			
			ScissorStack.pushScissors(scissors11Rect);
			hole11.render(game.batcher);
			game.batcher.flush();
			ScissorStack.popScissors();
			
			background.drawHoles3(game.batcher);
			
			int i;
			for(i=0; i<hitEffects.size(); i++) {
				hitEffects.get(i).render(game.batcher);
			}
			for(i=0; i<balls.size(); i++) {
				balls.get(i).render(game.batcher);
			}
			
			game.batcher.end();
			
			game.hudStage.draw();
			
			// The instructions board is drawn only until the save data records that it has been
			// shown.
			if(state == STATE_INSTRUCTIONS && !game.minigamesData.whackAMoleSaveData.instructionsShown) {
				drawInstructionsBoard();
			}
			
			updateScreenState(delta);
		}
		
		// Drawn even before the screen has loaded, so notifications always appear.
		game.notificationStage.draw();
	}
	
	@Override
	public void init() {
		super.init();
		// Bottles allowed = extra seconds a round can last beyond the energy bar, divided by the
		// seconds per bottle, truncated; e.g. maxGameTime 90, maxTime 30, recovery 7 gives (int)
		// 8.57 = 8.
		maxBottles = (int) ((moleData.maxGameTime - moleData.maxTime)/moleData.energyRecoveryTime);
		nextRefereeHasWater = false;
		int i;
		for(i=0; i<holes.size(); i++) {
			holes.get(i).reset();
		}

		for(i=balls.size()-1; i>=0; i--) {
			ballsPool.free(balls.get(i));
			balls.remove(i);
		}
		
		for(i=hitEffects.size()-1; i>=0; i--) {
			hitEffectsPool.free(hitEffects.get(i));
			hitEffects.remove(i);
		}
		
		// First play shows instructions; otherwise the round waits on the tap-to-start window.
		if(!game.minigamesData.whackAMoleSaveData.instructionsShown) {
			state = STATE_INSTRUCTIONS;
		}
		else {
			state = STATE_STILL;
			game.hudStage.addActor(tapToStartWindow);
		}
		
		// setSequence must run before setNextRefereeTime below, which reads the current sequence's
		// interval.
		setSequence(0);
		nextRefereeTime = 0;
		
		canShowStar = false;
		starShowed = false;
		nextRefereeHasStar = false;
		// Rolled once per round, and only if the special-pieces manager still has a piece to give.
		if(MathUtils.random()<moleData.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces()) {
			canShowStar = true;
			starShowTime = MathUtils.random(moleData.specialPieceApparitionMinInterval, moleData.specialPieceApparitionMaxInterval);
		}
		
		alternateHitSound = false;
		alternateKickSound = false;
		
		setNextRefereeTime();
		setNextWaterTime();
	}
	
	public void setNextWaterTime() {
		float minWaterTime = moleData.energyRecoveryTime*0.8f;
		float maxWaterTime = moleData.energyRecoveryTime*1.5f;
		// Uniform in [0.8, 1.5) times energyRecoveryTime; with recovery 10 the next bottle is
		// queued after 8 to 15 seconds.
		nextWaterTime = rand.nextFloat() * (maxWaterTime - minWaterTime) + minWaterTime;
	}
	
	public void setSequence(int sequence) {
		// An out-of-range index leaves currSequence unchanged; sequences must not be empty or
		// get(currSequence) fails.
		if(sequences.size()>sequence) currSequence = sequence;
		sequenceTimer = sequences.get(currSequence).duration;
	}
	
	public void setNextRefereeTime() {
		float refereeInterval = sequences.get(currSequence).refereeInterval;
		float minRefereeTime = refereeInterval*0.5f;
		float maxRefereeTime = refereeInterval*1.5f;
		// Uniform in [0.5, 1.5) times the current interval; an interval of 2 gives a spawn every 1
		// to 3 seconds.
		nextRefereeMaxTime = rand.nextFloat() * (maxRefereeTime - minRefereeTime) + minRefereeTime;
	}
	
	public void refereeHid() {
		// The only place goldBallLost is set here; once true, reaching the golden ball score in
		// render no longer grants it.
		goldBallLost = true;
	}
	
	public void newReferee() {
		// The spawn clock restarts even when every hole is busy, so a skipped spawn waits a full
		// new interval.
		nextRefereeTime = 0;
		setNextRefereeTime();
		
		boolean valid = false;
		int index;

		// The random retry loop ends because at least one hole was just confirmed available.
		if(hasAvailableHoles()) {
			while(!valid) {
				index = rand.nextInt(holes.size());
				if(holes.get(index).state == HoleGO.STATE_AVAILABLE) {
					valid = true;
					boolean hasBill = false;
					boolean hasWater = false;
					boolean hasStar = false;
					int billAmount = 0;
					// Star beats water, and water beats a bill roll, so at most one item is given
					// per referee and only the used flag is cleared.
					if(nextRefereeHasStar) {
						hasStar = true;
						nextRefereeHasStar = false;
					}
					else if(nextRefereeHasWater){
						hasWater = true;
						nextRefereeHasWater = false;
					} else {
						float billOdds = rand.nextFloat();
						if(billOdds<=moleData.billOdds) {
							hasBill = true;
							// nextInt(max - min) + min yields min to max - 1; with min 5 and max
							// 10 a bill is 5 to 9.
							billAmount = rand.nextInt(moleData.maxBillAmount - moleData.minBillAmount) + moleData.minBillAmount;
						}
					}
					holes.get(index).init(sequences.get(currSequence).refereeIdleTime, sequences.get(currSequence).refereeShowCardTime, hasWater, hasBill, hasStar, billAmount);
					// For water referees a second init replaces the first with both timings
					// multiplied by energyRefereeTimeFraction.
					if(hasWater) {
						holes.get(index).init(sequences.get(currSequence).refereeIdleTime*moleData.energyRefereeTimeFraction, sequences.get(currSequence).refereeShowCardTime*moleData.energyRefereeTimeFraction, hasWater, hasBill, hasStar, billAmount);
					}
				}
			}
		}
	}
	
	/**
	 * Guards newReferee against looping forever when no hole is in STATE_AVAILABLE.
	 */
	private boolean hasAvailableHoles() {
		int i;
		for(i=0; i<holes.size(); i++) {
			if(holes.get(i).state==HoleGO.STATE_AVAILABLE) return true;
		}
		return false;
	}
	
	public void newBall(float destX, float destY) {
		int i;
		for(i=0; i<holes.size(); i++) {
			// A ball is launched only if the point satisfies some hole's touchesArbiter; other
			// taps are ignored, with no sound and no ball.
			if(holes.get(i).touchesArbiter(destX, destY)) {
				BallGO ball = ballsPool.obtain();
				ball.init(destX, destY);
				balls.add(ball);
				alternateKickSound = !alternateKickSound;
				if(alternateKickSound) game.soundManager.playSound(ballKickSound);
				else game.soundManager.playSound(ballKick2Sound);
				return;
			}
		}
	}

	@Override
	public void show() {
		showHudStage();
		super.show();
		
		// Routes input to this screen's processor; screenLoaded is set last, enabling render's
		// main path.
		Gdx.input.setInputProcessor(listener);
		game.trackerManager.sendScreenView("Whack a Referee Minigame Screen");
		screenLoaded = true;
	}
}
