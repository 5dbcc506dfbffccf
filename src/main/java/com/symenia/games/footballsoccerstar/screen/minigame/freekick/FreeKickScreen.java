/*
 * Runs the free-kick minigame. A Box2D world holds the ground, ball, goal and pooled obstacles,
 * and a contact listener scores goals, plays hit sounds and queues short hit effects. The
 * constructor loads JSON tuning data, sounds, atlases and skeleton animations, then builds the
 * world and stage; init resets per-run state and loads level 1, and each goal loads the next
 * level. render advances aiming, timers, pickups and effects while in play, draws everything, and
 * then steps physics and the character animation. touchDownAction starts a kick, and render
 * applies it after a short delay; each effect keeps its timer and position in two parallel lists.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.freekick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.common.BallStellaGO;
import com.symenia.games.footballsoccerstar.go.freekick.AnimationTimeGO;
import com.symenia.games.footballsoccerstar.go.freekick.BallGO;
import com.symenia.games.footballsoccerstar.go.freekick.FreeKickDataGO;
import com.symenia.games.footballsoccerstar.go.freekick.FreeKickLevelDataGO;
import com.symenia.games.footballsoccerstar.go.freekick.FreeKickObstacleGO;
import com.symenia.games.footballsoccerstar.go.freekick.GoalGO;
import com.symenia.games.footballsoccerstar.go.freekick.GroundGO;
import com.symenia.games.footballsoccerstar.go.freekick.Obstacle1GO;
import com.symenia.games.footballsoccerstar.go.freekick.Obstacle2GO;
import com.symenia.games.footballsoccerstar.go.freekick.Obstacle3GO;
import com.symenia.games.footballsoccerstar.input.FreeKickScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.ui.freekick.GoalTextImage;

import java.util.ArrayList;
import java.util.List;

public class FreeKickScreen extends MinigameScreen
{
	BallGO ball;
	GroundGO ground;
	GoalGO goal;
	
	/**
	 * Lifetimes in seconds of the kick, hit and grass effects; render frees an effect once its
	 * timer reaches the matching value.
	 */
	private static final float BALL_KICK_ANIM_TIME = 0.3f;
	private static final float BALL_HIT_ANIM_TIME = 7f/30f;
	private static final float GRASS_KICK_ANIM_TIME = 2f/3f;
	
	/**
	 * A new trail sprite spawns every 0.05 s while the ball is kicked, which is about 20 per
	 * second.
	 */
	private static final float BALL_STELLA_TIME = 0.05f;
	/**
	 * Window in seconds during which the grab animation for the bill or the special piece is drawn
	 * after pickup.
	 */
	private static final float TTL = 1f;
	/**
	 * Delay in seconds between the tap and the impulse on the ball, counted by kickBallTime.
	 */
	private static final float KICK_BALL_TIME = 0.25f;
	
	Animation idleAnimation;
	Animation kickAnimation;
	Animation specialIdleAnimation;
	Animation specialKickAnimation;
	
	/**
	 * Only one of the two states is advanced and applied each frame, chosen by isSpecialCharacter,
	 * which show sets from the selected character.
	 */
	AnimationState animationState;
	AnimationState specialAnimationState;
	
	boolean isSpecialCharacter;
	
	//-------------------------------
	//--------VISIBLE OBJECTS--------
	//-------------------------------
	SkeletonRenderer skeletonRenderer;
	
	TextureAtlas atlas;
	TextureRegion barrierRegion;
	TextureRegion coneRegion;
	TextureRegion droneRegion;
	TextureRegion forceArrowRegion;
	TextureRegion goalRegion;
	TextureRegion ballStellaRegion;
	com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> helixAnimation;
	
	TextureAtlas ballAtlas;
	TextureRegion ballLayer1Region;
	TextureRegion ballLayer2Region;
	TextureRegion ballLayer3Region;
	Color ballLayer1Color;
	Color ballLayer2Color;
	Color ballLayer3Color;
	
	FreeKickScreenBackground background;
	
	//-------------------------------
	//-------------POOLS-------------
	//-------------------------------
	Pool<Obstacle1GO> obstacles1Pool;
	Pool<Obstacle2GO> obstacles2Pool;
	Pool<Obstacle3GO> obstacles3Pool;
	
	/**
	 * Pools let trail sprites, effect timers and effect positions be reused instead of allocated
	 * on every kick, hit or trail tick.
	 */
	Pool<BallStellaGO> ballStellaPool;
	Pool<AnimationTimeGO> animationTimePool;
	Pool<Vector2> vectorsPool;
	
	//-------------------------------
	//--------ACCESSED FIELDS--------
	//-------------------------------
	//Obstacle1GO
	private static final float OBSTACLE1_WIDTH = 0.79f;
	private static final float OBSTACLE1_HEIGHT = 1.34f;
	
	//Obstacle2GO
	private static final float OBSTACLE2_WIDTH = 1.73f;
	private static final float OBSTACLE2_HEIGHT = 0.96f;
	
	//Obstacle3GO
	private static final float OBSTACLE3_WIDTH = 0.8f;
	private static final float OBSTACLE3_HEIGHT = 0.68f;
	
	//GoalGO
	private static final float GOAL_WIDTH = 1.15f;
	private static final float GOAL_HEIGHT = 1.97f;
	
	//-------------------------------
	//----------CONTROLLERS----------
	//-------------------------------
	FreeKickScreenInputProcessor listener;

	/**
	 * Shared clock for looping sprite animations (drone helix, item idles); it advances only in
	 * the in-play and still states.
	 */
	float animTime;
	
	/**
	 * Physics advances by this fixed step once per rendered frame, not by the frame's delta.
	 */
	private static final float WORLD_STEP = 1f/45f;
	
	World world;
	float worldTimestep;
	Box2DDebugRenderer debugRenderer;
	
	/**
	 * Fixtures are told apart by these strings stored as user data; the contact listener compares
	 * against them.
	 */
	private static final String BALL_FIXTURE_NAME = "ball";
	private static final String GOAL_FIXTURE_NAME = "goal";
	private static final String GOAL_POLE_FIXTURE_NAME = "goal_pole";
	private static final String OBSTACLE_FIXTURE_NAME = "obstacle";
	
	//main obstacles
	List<Obstacle1GO> obstacles1List;
	List<Obstacle2GO> obstacles2List;
	List<Obstacle3GO> obstacles3List;
	
	List<BallStellaGO> ballStellaList;
	/**
	 * Each time list pairs with the position list below it: index i in both lists describes the
	 * same effect, so they are always added and removed together.
	 */
	List<AnimationTimeGO> ballKickTimeList;
	List<Vector2> ballKickPosList;
	List<AnimationTimeGO> ballHitTimeList;
	List<Vector2> ballHitPosList;
	List<AnimationTimeGO> grassKickTimeList;
	List<Vector2> grassKickPosList;
	
	//other stuff
	FreeKickLevelDataGO level;
	
	float ballStellaTime;
	
	GoalTextImage goalTextImage;
	
	/**
	 * Set when a kicked ball outlives ballMaxKickedTime; the next tap then marks the gold ball as
	 * lost.
	 */
	boolean usingSecondBall;
	float ballMaxKickedTime;
	/**
	 * Set to 1 on a goal and lowered each in-play frame; while it is positive the water grab
	 * animation plays, and at zero or below the water item is drawn instead.
	 */
	float waterTTL;
	/**
	 * When true, a still ball is drawn at the player's feet and aiming and kicking are allowed
	 * even while the real ball is still in flight.
	 */
	boolean phantomBall;
	
	float kickBallTime;
	boolean kickingBall;
	
	/**
	 * Aim angle in degrees, used directly as the force arrow's rotation and passed to the kick.
	 */
	float forceAngle;
	float forceAngleSpeed;
	int forceAngleDirection;//1 up, -1 down
	
	Rectangle waterRect;
	
	int billValue;
	Rectangle billRect;
	boolean billObtained;
	float billTTL;
	
	/**
	 * Level number on which the special piece appears this run, or -1 when it does not appear.
	 */
	int starLevel;
	boolean starObtained;
	Rectangle starRect;
	float specialPieceTTL;
	
	/**
	 * Limits the obstacle hit sound to one per physics step; beginContact sets it and render
	 * clears it after world.step.
	 */
	boolean obstacleSoundPlayed;
	boolean alternateKickSound;
	
	//data
	FreeKickDataGO dataGO;
	
	//sounds
	Sound ballKickSound;
	Sound ballKick2Sound;
	Sound goalHitSound;
	Sound goalSound;
	Sound obstacleHitSound;
	Sound droneSound;

	public FreeKickScreen(FootballSoccerStarGame game)
	{
		// Tuning and the camera's x position are set before anything else reads them.
		super(game, 1, MinigameEnum.MINIGAME_FREE_KICK);
		
		camera.position.set(6.4f, camera.position.y, camera.position.z);

		// Animations are looked up on the first skeleton's data, while render later applies the
		// states to the selected skeleton.
		idleAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation("idle");
		kickAnimation = game.characterManager.mainCharacterSkeletons[0].getData().findAnimation("Kick");
		specialIdleAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation("idle");
		specialKickAnimation = game.characterManager.specialMainCharacterSkeletons[0].getData().findAnimation("Kick");
		
		// Tuning for time, experience, energy recovery, levels, items and special-piece odds all
		// comes from this JSON file.
		dataGO = json.fromJson(com.symenia.games.footballsoccerstar.go.freekick.FreeKickDataGO.class, Gdx.files.internal("data/minigames/freekick/freekickData.json"));
		maxTime = dataGO.maxTime;
		experienceFactor = dataGO.experienceFactor;
		
		listener = new FreeKickScreenInputProcessor(this);

		AnimationStateData stateData = new AnimationStateData(game.characterManager.mainCharacterSkeletons[0].getData());
		AnimationStateData specialStateData = new AnimationStateData(game.characterManager.specialMainCharacterSkeletons[0].getData());
		
		ballKickSound = game.assetManager.get("sound/freekickscreen/ball_kick" + Assets.getSoundSuffix(), Sound.class);
		ballKick2Sound = game.assetManager.get("sound/freekickscreen/ball_kick_2" + Assets.getSoundSuffix(), Sound.class);
		goalHitSound = game.assetManager.get("sound/freekickscreen/goal_hit" + Assets.getSoundSuffix(), Sound.class);
		goalSound = game.assetManager.get("sound/freekickscreen/goal" + Assets.getSoundSuffix(), Sound.class);
		obstacleHitSound = game.assetManager.get("sound/freekickscreen/obstacle_hit" + Assets.getSoundSuffix(), Sound.class);
		droneSound = game.assetManager.get("sound/freekickscreen/drone" + Assets.getSoundSuffix(), Sound.class);
		
		billRect = new Rectangle(0f, 0f, 0.63f, 0.70f);
		waterRect = new Rectangle(0f, 0f, 0.45f, 0.6f);
		starRect = new Rectangle(0f, 0f, 0.65f, 0.62f);
		
		animationState = new AnimationState(stateData);
		specialAnimationState = new AnimationState(specialStateData);
		// Both states start on the looping idle so either character stands idle before the first
		// kick.
		animationState.setAnimation(0, idleAnimation, true);
		specialAnimationState.setAnimation(0, specialIdleAnimation, true);
		
		skeletonRenderer = new SkeletonRenderer();

		BallAssetGO ballAssets = game.characterManager.getBallAssets();
		
		atlas = game.assetManager.get("atlas/freeKickScreen.atlas", TextureAtlas.class);
		barrierRegion = atlas.findRegion("barrier");
		coneRegion = atlas.findRegion("cone");
		droneRegion = atlas.findRegion("drone");
		forceArrowRegion = atlas.findRegion("forceArrow");
		goalRegion = atlas.findRegion("goals");
		ballStellaRegion = atlas.findRegion("ball_stella");
		// Helix frames last 1/40 s each and loop, drawn with animTime on every drone rotor.
		helixAnimation = new com.badlogic.gdx.graphics.g2d.Animation(1f/40f, atlas.findRegions("droneHelix"), com.badlogic.gdx.graphics.g2d.Animation.PlayMode.LOOP);
		
		background = new FreeKickScreenBackground(atlas);
		
		ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);
		ballLayer1Region = ballAtlas.findRegion(ballAssets.getLayer1Attachment());
		ballLayer2Region = ballAtlas.findRegion(ballAssets.getLayer2Attachment());
		ballLayer3Region = ballAtlas.findRegion(ballAssets.getLayer3Attachment());
		ballLayer1Color = ballAssets.getLayer1Color();
		ballLayer2Color = ballAssets.getLayer2Color();
		ballLayer3Color = ballAssets.getLayer3Color();
		
		// buildWorld runs first so the pools exist before anything uses them, and buildStage needs
		// atlas, which is loaded above.
		buildWorld();
		buildStage();
	}
	
	@Override
	public void buildStage()
	{
		super.buildStage();
		goalTextImage = new GoalTextImage(atlas.findRegion("goalText"));
	}
	
	private void buildWorld()
	{
		// Gravity points down at 11.5 units/s²; the second argument lets resting bodies sleep.
		world = new World(new Vector2(0f, -11.5f), true);
		
		ground = new GroundGO(world);
		ball = new BallGO(world, 0f, 0f);
		goal = new GoalGO(world);
		
		debugRenderer = new Box2DDebugRenderer();

		world.setContactListener(new ContactListener() {
			
			@Override
			public void preSolve(Contact contact, Manifold oldManifold)
			{

			}
			
			@Override
			public void postSolve(Contact contact, ContactImpulse impulse)
			{

			}
			
			@Override
			public void endContact(Contact contact)
			{

			}
			
			@Override
			public void beginContact(Contact contact)
			{
				// Fixtures without user data (untagged parts) are ignored before any equals call
				// is made on them.
				if (contact.getFixtureA().getUserData() == null || contact.getFixtureB().getUserData() == null)
					return;
				
				// Each pair test checks both fixture orders, since Box2D gives no fixed order for
				// A and B.
				if ((contact.getFixtureA().getUserData().equals(GOAL_FIXTURE_NAME) && contact.getFixtureB().getUserData().equals(BALL_FIXTURE_NAME))
						|| (contact.getFixtureB().getUserData().equals(GOAL_FIXTURE_NAME) && contact.getFixtureA().getUserData().equals(BALL_FIXTURE_NAME)))
				{
					score++;
					statusBar.setScore(score);
					
					// A goal refills energy and caps it at the maximum: with maxTime 30, timer 28
					// and recovery 5, the sum 33 is clamped to 30.
					timer += dataGO.energyRecoveryTime;
					game.soundManager.playSound(goalSound);
					
					if (timer >= dataGO.maxTime)
						timer = maxTime;
					
					statusBar.setEnergyValue(timer);
					
					// goal scored
					ball.state = BallGO.STATE_GOAL;
					
					// Both medal checks use equality, so each is tested only on the goal that
					// reaches the exact score; the gold ball also needs no kick taken after a ball
					// timed out.
					if (score == medalScores.freeKickGame.goldenBall && !goldBallLost)
						goldBallObtained = true;
					
					if (score == medalScores.freeKickGame.goldenShoeScore && playTime <= medalScores.freeKickGame.goldenShoeTime)
						goldShoeObtained = true;
					
					// Starts the one-second water grab animation drawn over the goal.
					waterTTL = 1f;
					
					goalTextImage.goal(goal.body.getPosition().x, goal.body.getPosition().y + 2f);
				}
				
				if (((contact.getFixtureA().getUserData().equals(BALL_FIXTURE_NAME) && contact.getFixtureB().getUserData().equals(GOAL_POLE_FIXTURE_NAME)) || 
						(contact.getFixtureB().getUserData().equals(BALL_FIXTURE_NAME) && contact.getFixtureA().getUserData().equals(GOAL_POLE_FIXTURE_NAME))))
				{
					game.soundManager.playSound(goalHitSound);
					
					// Queues a hit effect at the ball's current position, to be expired by render
					// after BALL_HIT_ANIM_TIME.
					AnimationTimeGO time = animationTimePool.obtain();
					time.time = 0f;
					ballHitTimeList.add(time);
					
					Vector2 vect = vectorsPool.obtain();
					vect.set(ball.getPosition().x, ball.getPosition().y);
					ballHitPosList.add(vect);
				}
				
				// Obstacle hits count only when either body moves faster than 1.5 units/s, and
				// only once per step.
				if (((contact.getFixtureA().getUserData().equals(BALL_FIXTURE_NAME) && contact.getFixtureB().getUserData().equals(OBSTACLE_FIXTURE_NAME))
						|| (contact.getFixtureB().getUserData().equals(BALL_FIXTURE_NAME) && contact.getFixtureA().getUserData().equals(OBSTACLE_FIXTURE_NAME)))
						&& (contact.getFixtureA().getBody().getLinearVelocity().len() > 1.5f || contact.getFixtureB().getBody().getLinearVelocity().len() > 1.5f) && !obstacleSoundPlayed)
				{
					game.soundManager.playSound(obstacleHitSound);
					obstacleSoundPlayed = true;
					
					AnimationTimeGO time = animationTimePool.obtain();
					time.time = 0f;
					ballHitTimeList.add(time);
					
					Vector2 vect = vectorsPool.obtain();
					vect.set(ball.getPosition().x, ball.getPosition().y);
					ballHitPosList.add(vect);
				}
			}
		});
		
		// Obstacles are built with the world reference, so pooled instances stay tied to this
		// world.
		obstacles1Pool = new Pool<Obstacle1GO>() {

			@Override
			protected Obstacle1GO newObject()
			{
				return new Obstacle1GO(world);
			}
		};
		
		obstacles2Pool = new Pool<Obstacle2GO>() {
			
			@Override
			protected Obstacle2GO newObject()
			{
				return new Obstacle2GO(world);
			}
		};
		
		obstacles3Pool = new Pool<Obstacle3GO>() {
			
			@Override
			protected Obstacle3GO newObject()
			{
				return new Obstacle3GO(world);
			}
		};
		
		obstacles1List = new ArrayList<Obstacle1GO>();
		obstacles2List = new ArrayList<Obstacle2GO>();
		obstacles3List = new ArrayList<Obstacle3GO>();
		
		// Creates five of each obstacle type up front and returns them to the pools, so later
		// levels reuse them rather than building new ones during play.
		for (int i = 0; i < 5; i++)
		{
			Obstacle1GO obstacle1 = obstacles1Pool.obtain();
			Obstacle2GO obstacle2 = obstacles2Pool.obtain();
			Obstacle3GO obstacle3 = obstacles3Pool.obtain();
			obstacles1List.add(obstacle1);
			obstacles2List.add(obstacle2);
			obstacles3List.add(obstacle3);
		}
		// Walks backwards so remove(i) never shifts an item not yet visited; each object's own
		// free() runs before it goes back to its pool, as in loadLevel.
		for (int i = obstacles1List.size() - 1; i >= 0; i--)
		{
			obstacles1List.get(i).free();
			obstacles1Pool.free(obstacles1List.get(i));
			obstacles1List.remove(i);
			
			obstacles2List.get(i).free();
			obstacles2Pool.free(obstacles2List.get(i));
			obstacles2List.remove(i);
			
			obstacles3List.get(i).free();
			obstacles3Pool.free(obstacles3List.get(i));
			obstacles3List.remove(i);
		}
		
		//Particles
		
		ballStellaList = new ArrayList<BallStellaGO>();
		ballStellaPool = new Pool<BallStellaGO>() {

			@Override
			protected BallStellaGO newObject()
			{
				return new BallStellaGO();
			}
		};
		
		vectorsPool = new Pool<Vector2>() {
			
			@Override
			protected Vector2 newObject()
			{
				return new Vector2();
			}
		};
		
		animationTimePool = new Pool<AnimationTimeGO>() {
			
			@Override
			protected AnimationTimeGO newObject()
			{
				return new AnimationTimeGO();
			}
		};
		
		ballKickTimeList = new ArrayList<AnimationTimeGO>();
		ballKickPosList = new ArrayList<Vector2>();
		ballHitTimeList = new ArrayList<AnimationTimeGO>();
		ballHitPosList = new ArrayList<Vector2>();
		grassKickTimeList = new ArrayList<AnimationTimeGO>();
		grassKickPosList = new ArrayList<Vector2>();
		
		// Creates 22 trail sprites up front and returns them to the pool, the same warm-up used
		// for obstacles.
		for (int i = 0; i < 22; i++)
		{
			BallStellaGO ballStella = ballStellaPool.obtain();
			ballStellaList.add(ballStella);
		}
		for (int i = ballStellaList.size() - 1; i >= 0; i--)
		{
			ballStellaPool.free(ballStellaList.get(i));
			ballStellaList.remove(i);
		}
	}
	
	@Override
	public void init()
	{
		super.init();
		
		// state 0: instructions, 1: waiting for input, 2: playing
        if (!game.minigamesData.freeKickSaveData.instructionsShown)
		{
    		state = STATE_INSTRUCTIONS;
		}
    	else
    	{
    		state = STATE_STILL;
    		game.hudStage.addActor(tapToStartWindow);
    	}
		
		// The special piece shows up on a random level between the configured intervals, only if
		// the chance roll passes and pieces remain to unlock.
		starLevel = -1;
		if (MathUtils.random() < dataGO.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces())
		{
			starLevel = MathUtils.random(dataGO.specialPieceApparitionMinInterval, dataGO.specialPieceApparitionMaxInterval);
		}
		
		starObtained = false;
		// Starts with a ball drawn at the player's feet, so the first tap can kick at once.
		phantomBall = true;
		kickingBall = false;
		
		animationState.setAnimation(0, idleAnimation, true);
		specialAnimationState.setAnimation(0, specialIdleAnimation, true);
		
		goalTextImage.reset();
		
		// Level 1 is loaded last, after all per-run flags and animations are reset.
		worldTimestep = 0f;
		loadLevel(1);
	}
	
	private void loadLevel(int level)
	{
		obstacleSoundPlayed = false;
		
		// The drone loop stops on every level change and restarts at the end only if the new level
		// has drones.
		game.soundManager.stopSound(droneSound);
		
		usingSecondBall = false;
		alternateKickSound = false;
		
		// Lowers the number once, so a request one past the last level loads the last level again.
		if (dataGO.levels.size() < level)
			level--;
		
		// Returns every active object and effect to its pool, walking backwards so removals do not
		// skip items.
		for (int i = obstacles1List.size() - 1; i >= 0; i--)
		{
			obstacles1List.get(i).free();
			obstacles1Pool.free(obstacles1List.get(i));
			obstacles1List.remove(i);
		}
		for (int i = obstacles2List.size() - 1; i >= 0; i--)
		{
			obstacles2List.get(i).free();
			obstacles2Pool.free(obstacles2List.get(i));
			obstacles2List.remove(i);
		}
		for (int i = obstacles3List.size() - 1; i >= 0; i--)
		{
			obstacles3List.get(i).free();
			obstacles3Pool.free(obstacles3List.get(i));
			obstacles3List.remove(i);
		}
		for (int i = ballStellaList.size() - 1; i >= 0; i--)
		{
			ballStellaPool.free(ballStellaList.get(i));
			ballStellaList.remove(i);
		}
		for (int i = ballKickPosList.size() - 1; i >= 0; i--)
		{
			vectorsPool.free(ballKickPosList.get(i));
			ballKickPosList.remove(i);
		}
		for (int i = ballHitPosList.size() - 1; i >= 0; i--)
		{
			vectorsPool.free(ballHitPosList.get(i));
			ballHitPosList.remove(i);
		}
		for (int i = grassKickPosList.size() - 1; i >= 0; i--)
		{
			vectorsPool.free(grassKickPosList.get(i));
			grassKickPosList.remove(i);
		}
		for (int i = ballKickTimeList.size() - 1; i >= 0; i--)
		{
			animationTimePool.free(ballKickTimeList.get(i));
			ballKickTimeList.remove(i);
		}
		for (int i = ballHitTimeList.size() - 1; i >= 0; i--)
		{
			animationTimePool.free(ballHitTimeList.get(i));
			ballHitTimeList.remove(i);
		}
		for (int i = grassKickTimeList.size() - 1; i >= 0; i--)
		{
			animationTimePool.free(grassKickTimeList.get(i));
			grassKickTimeList.remove(i);
		}
		ballStellaTime = 0f;
		
		// Level numbers are 1-based and list indices 0-based, hence the minus one.
		this.level = dataGO.levels.get(level - 1);
		
		game.characterManager.mainCharacterSkeleton.setPosition(this.level.playerPosX, this.level.playerPosY);
		
		// The ball rests 0.35 right of and 0.15 above the skeleton position; the phantom ball, the
		// force arrow and touchDownAction use the same offset.
		ball.init(game.characterManager.mainCharacterSkeleton.getX() + 0.35f, game.characterManager.mainCharacterSkeleton.getY() + 0.15f);
		ballMaxKickedTime = dataGO.ballMaxKickedTime;
		goal.init(this.level.goalPosX, this.level.goalPosY);
		
		forceAngleSpeed = this.level.forceAngleSpeed;
		// Aiming restarts at the minimum angle and moves upward.
		forceAngle = this.level.minForceAngle;
		forceAngleDirection = 1;
		
		for (int i = 0; i < this.level.obstacles.size(); i++)
		{
			FreeKickObstacleGO obstacle = this.level.obstacles.get(i);
			
			// Obstacle types 1, 2 and 3 map to the three pools; any other type value adds nothing.
			switch (obstacle.type)
			{
			case 1:
				Obstacle1GO obstacle1 = obstacles1Pool.obtain();
				obstacle1.init(obstacle.posX, obstacle.posY);
				obstacles1List.add(obstacle1);
				break;
			case 2:
				Obstacle2GO obstacle2 = obstacles2Pool.obtain();
				obstacle2.init(obstacle.posX, obstacle.posY);
				obstacles2List.add(obstacle2);
				break;
			case 3:
				Obstacle3GO obstacle3 = obstacles3Pool.obtain();
				obstacle3.init(obstacle.posX, obstacle.posY);
				obstacles3List.add(obstacle3);
				break;
			}
		}
		
		billObtained = false;
		// The water item sits at a fixed offset from the goal body, so it moves with each level's
		// goal.
		waterRect.setPosition(this.goal.body.getPosition().x + 0.3f, this.goal.body.getPosition().y + 0.7f);
		// MathUtils.random(n) includes n, so size minus one gives a valid index.
		int billIndex = MathUtils.random(this.level.items.size() - 1);
		// Picks an item slot for the star that differs from the bill's, re-rolling while the two
		// match.
		int starIndex = 0;
		while (starIndex == billIndex)
		{
			starIndex = MathUtils.random(this.level.items.size() - 1);
		}
		billRect.setPosition(this.level.items.get(billIndex).posX, this.level.items.get(billIndex).posY);
		starRect.setPosition(this.level.items.get(starIndex).posX, this.level.items.get(starIndex).posY + 0.25f);
		
		// Bill value is drawn inclusive of both bounds.
		billValue = MathUtils.random(dataGO.billMinValue, dataGO.billMaxValue);
		
		if (obstacles2List.size() > 0)
			game.soundManager.loopSound(droneSound);
		
		billTTL = 0f;
		specialPieceTTL = 0f;
	}
	
	@Override
	public void render(float delta)
	{
		// Until show has run, only the notification stage is drawn and nothing is updated.
		if (!screenLoaded)
		{
			game.notificationStage.draw();
			return;
		}
		
		super.render(delta);
		
		game.characterManager.mainCharacterSkeleton.updateWorldTransform();
		
		// ball state 0: idle, 1: kicked, 2: goal
		if (state == STATE_IN_PLAY && (ball.state == BallGO.STATE_IDLE || phantomBall))
		{
			// Aim swings back and forth between the level's limits: with min 10, max 60, speed 50
			// deg/s and delta 0.1, it rises 5 per frame, clamps at 60, then falls.
			forceAngle += forceAngleSpeed * delta * forceAngleDirection;
			if (forceAngle <= level.minForceAngle)
			{
				forceAngle = level.minForceAngle;
				forceAngleDirection = 1;
			}
			else if (forceAngle >= level.maxForceAngle)
			{
				forceAngle = level.maxForceAngle;
				forceAngleDirection = -1;
			}
		}
		
		if (state == STATE_IN_PLAY)
		{
			ball.update();
			timer -= delta;
			statusBar.setEnergyValue(timer);
			
			// The tap only starts the kick; the impulse comes once kickBallTime reaches
			// KICK_BALL_TIME.
			if (kickingBall)
			{
				kickBallTime += delta;
				if (kickBallTime >= KICK_BALL_TIME)
				{
					ball.kickTherBall(forceAngle);
					
					// Flipped before the choice, so the first kick after loadLevel, which clears
					// the flag, plays ballKickSound, the next ballKick2Sound, and so on.
					alternateKickSound = !alternateKickSound;
					
					// Aim restarts from the minimum after each kick.
					forceAngle = level.minForceAngle;
					
					// A kick queues two effects at the ball's position, the ball puff and the
					// grass spray, each with its own timer.
					AnimationTimeGO time = animationTimePool.obtain();
					time.time = 0f;
					ballKickTimeList.add(time);
					
					Vector2 vec = vectorsPool.obtain();
					vec.set(ball.getPosition().x, ball.getPosition().y);
					ballKickPosList.add(vec);
					
					AnimationTimeGO time2 = animationTimePool.obtain();
					time2.time = 0f;
					grassKickTimeList.add(time2);
					
					Vector2 vec2 = vectorsPool.obtain();
					vec2.set(ball.getPosition().x, ball.getPosition().y);
					grassKickPosList.add(vec2);
					
					if (alternateKickSound)
						game.soundManager.playSound(ballKickSound);
					else
						game.soundManager.playSound(ballKick2Sound);
					
					kickingBall = false;
					kickBallTime = 0f;
				}
			}
			
			if (ball.state == BallGO.STATE_GOAL)
			{
				// A goal moves straight to the next level, which also resets the ball, obstacles
				// and effects.
				loadLevel(level.levelNumber + 1);
			}
			else if (ball.state == BallGO.STATE_KICKED)
			{
				// A kicked ball that has flown too long lets the player kick again from the feet,
				// at the cost of the gold ball on that next kick.
				ballMaxKickedTime -= delta;
				if (ballMaxKickedTime <= 0f)
				{
					usingSecondBall = true;
					phantomBall = true;
				}
			}
			
			// The bill can be collected once per level, by any overlap with the ball's rectangle.
			if (!billObtained && ball.rect.overlaps(billRect))
			{
				game.soundManager.playSound(grabBillSound);
				
				billObtained = true;
				money += billValue;
				statusBar.setMoney(money);
			}
			// The special piece counts only on its chosen level and only once per run, since
			// starObtained is reset in init, not in loadLevel.
			if (!starObtained && starLevel == level.levelNumber && ball.rect.overlaps(starRect))
			{
				starObtained = true;
				unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
			}
			// These timers drive the grab animations drawn while they are at most TTL.
			if (billObtained)
				billTTL += delta;
			if (starObtained)
				specialPieceTTL += delta;
			
			waterTTL -= delta;
			
			// Only drones are updated each frame; the other obstacles have no update call here.
			for (int i = 0; i < obstacles2List.size(); i++)
			{
				obstacles2List.get(i).update(delta);
			}
			
			if (ball.state == BallGO.STATE_KICKED)
			{
				ballStellaTime += delta;
				if (ballStellaTime >= BALL_STELLA_TIME)
				{
					ballStellaTime = 0f;
					
					BallStellaGO stellaGO = ballStellaPool.obtain();
					// Spawns the trail sprite centered on the ball by offsetting half the sprite's
					// size.
					stellaGO.init(ball.getPosition().x - stellaGO.rect.width * 0.5f, ball.getPosition().y - stellaGO.rect.height * 0.5f);
					ballStellaList.add(stellaGO);
				}
			}
			
			// Walks backwards so freeing a dead sprite does not skip the next one.
			for (int i = ballStellaList.size() - 1; i >= 0; i--)
			{
				ballStellaList.get(i).update(delta);
				// state 1: faded out
				if (ballStellaList.get(i).state == BallStellaGO.STATE_DEAD)
				{
					ballStellaPool.free(ballStellaList.get(i));
					ballStellaList.remove(i);
				}
			}
			
			// Expired effects free both the position and the timer at the same index, keeping the
			// paired lists aligned.
			for (int i = ballKickTimeList.size() - 1; i >= 0; i--)
			{
				ballKickTimeList.get(i).time += delta;
				if (ballKickTimeList.get(i).time >= BALL_KICK_ANIM_TIME)
				{
					vectorsPool.free(ballKickPosList.get(i));
					animationTimePool.free(ballKickTimeList.get(i));
					ballKickPosList.remove(i);
					ballKickTimeList.remove(i);
				}
			}
			
			for (int i = grassKickTimeList.size() - 1; i >= 0; i--)
			{
				grassKickTimeList.get(i).time += delta;
				if (grassKickTimeList.get(i).time >= GRASS_KICK_ANIM_TIME)
				{
					vectorsPool.free(grassKickPosList.get(i));
					animationTimePool.free(grassKickTimeList.get(i));
					grassKickPosList.remove(i);
					grassKickTimeList.remove(i);
				}
			}
			
			for (int i = ballHitTimeList.size() - 1; i >= 0; i--)
			{
				ballHitTimeList.get(i).time += delta;
				if (ballHitTimeList.get(i).time >= BALL_HIT_ANIM_TIME)
				{
					vectorsPool.free(ballHitPosList.get(i));
					animationTimePool.free(ballHitTimeList.get(i));
					ballHitPosList.remove(i);
					ballHitTimeList.remove(i);
				}
			}
			
			goalTextImage.act(delta);
			
			// Runs after all in-play updates so the last frame's pickups and goals count before
			// time runs out.
			if (timer <= 0f)
				timeUp();
		}
		
		//drawing
		game.batcher.begin();
		
		// Draw order sets layering: background, character, obstacles, goal text, trail, ball,
		// items, goal, arrow, then effects on top.
		background.draw(game.batcher);
		
		//character
		skeletonRenderer.draw(game.batcher, game.characterManager.mainCharacterSkeleton);
		
		for (int i = 0; i < obstacles1List.size(); i++)
		{
			game.batcher.draw(barrierRegion, obstacles1List.get(i).body.getPosition().x, obstacles1List.get(i).body.getPosition().y, OBSTACLE1_WIDTH, OBSTACLE1_HEIGHT);
		}
		for (int i = 0; i < obstacles2List.size(); i++)
		{
			game.batcher.draw(helixAnimation.getKeyFrame(animTime), obstacles2List.get(i).body.getPosition().x + obstacles2List.get(i).helix1Rect.x, obstacles2List.get(i).body.getPosition().y + obstacles2List.get(i).helix1Rect.y, obstacles2List.get(i).helix1Rect.width, obstacles2List.get(i).helix1Rect.height);
			game.batcher.draw(helixAnimation.getKeyFrame(animTime), obstacles2List.get(i).body.getPosition().x + obstacles2List.get(i).helix2Rect.x, obstacles2List.get(i).body.getPosition().y + obstacles2List.get(i).helix2Rect.y, obstacles2List.get(i).helix2Rect.width, obstacles2List.get(i).helix2Rect.height);
			game.batcher.draw(helixAnimation.getKeyFrame(animTime), obstacles2List.get(i).body.getPosition().x + obstacles2List.get(i).helix3Rect.x, obstacles2List.get(i).body.getPosition().y + obstacles2List.get(i).helix3Rect.y, obstacles2List.get(i).helix3Rect.width, obstacles2List.get(i).helix3Rect.height);
			game.batcher.draw(helixAnimation.getKeyFrame(animTime), obstacles2List.get(i).body.getPosition().x + obstacles2List.get(i).helix4Rect.x, obstacles2List.get(i).body.getPosition().y + obstacles2List.get(i).helix4Rect.y, obstacles2List.get(i).helix4Rect.width, obstacles2List.get(i).helix4Rect.height);
			game.batcher.draw(droneRegion, obstacles2List.get(i).body.getPosition().x, obstacles2List.get(i).body.getPosition().y, OBSTACLE2_WIDTH, OBSTACLE2_HEIGHT);
		}
		for (int i = 0; i < obstacles3List.size(); i++)
		{
			game.batcher.draw(coneRegion, obstacles3List.get(i).body.getPosition().x, obstacles3List.get(i).body.getPosition().y, OBSTACLE3_WIDTH, OBSTACLE3_HEIGHT);
		}
		
		goalTextImage.draw(game.batcher, 1f);
		
		for (int i = 0; i < ballStellaList.size(); i++)
		{
			// Each trail sprite is tinted with its own color; the batch color is reset to white
			// after the ball layers.
			game.batcher.setColor(ballStellaList.get(i).color);
			game.batcher.draw(ballStellaRegion, ballStellaList.get(i).rect.x, ballStellaList.get(i).rect.y, ballStellaList.get(i).rect.width, ballStellaList.get(i).rect.height);
		}
		game.batcher.setColor(ballLayer1Color);
		// Each ball layer is drawn as a square of the ball's diameter, rotated about its center
		// (origin at one radius), with the body angle turned from radians to degrees.
		game.batcher.draw(ballLayer1Region, ball.getPosition().x - ball.getRadius(), ball.getPosition().y - ball.getRadius(), ball.getRadius(), ball.getRadius(), ball.getRadius() * 2f, ball.getRadius() * 2f, 1f, 1f, ball.getAngle() * MathUtils.radiansToDegrees);
		
		game.batcher.setColor(ballLayer2Color);
		game.batcher.draw(ballLayer2Region, ball.getPosition().x - ball.getRadius(), ball.getPosition().y - ball.getRadius(), ball.getRadius(), ball.getRadius(), ball.getRadius() * 2f, ball.getRadius() * 2f, 1f, 1f, ball.getAngle() * MathUtils.radiansToDegrees);
		
		game.batcher.setColor(ballLayer3Color);
		game.batcher.draw(ballLayer3Region, ball.getPosition().x - ball.getRadius(), ball.getPosition().y - ball.getRadius(), ball.getRadius(), ball.getRadius(), ball.getRadius() * 2f, ball.getRadius() * 2f, 1f, 1f, ball.getAngle() * MathUtils.radiansToDegrees);
		
		game.batcher.setColor(Color.WHITE);
		
		// The phantom ball reuses the ball's layers and tints but is drawn unrotated at the foot
		// offset.
		if (phantomBall)
		{
			game.batcher.setColor(ballLayer1Color);
			game.batcher.draw(ballLayer1Region, game.characterManager.mainCharacterSkeleton.getX() + 0.35f - ball.getRadius(), game.characterManager.mainCharacterSkeleton.getY() + 0.15f - ball.getRadius(), ball.getRadius() * 2f, ball.getRadius() * 2f);
			game.batcher.setColor(ballLayer2Color);
			game.batcher.draw(ballLayer2Region, game.characterManager.mainCharacterSkeleton.getX() + 0.35f - ball.getRadius(), game.characterManager.mainCharacterSkeleton.getY() + 0.15f - ball.getRadius(), ball.getRadius() * 2f, ball.getRadius() * 2f);
			game.batcher.setColor(ballLayer3Color);
			game.batcher.draw(ballLayer3Region, game.characterManager.mainCharacterSkeleton.getX() + 0.35f - ball.getRadius(), game.characterManager.mainCharacterSkeleton.getY() + 0.15f - ball.getRadius(), ball.getRadius() * 2f, ball.getRadius() * 2f);
			game.batcher.setColor(Color.WHITE);
		}
		
		if (!billObtained)
			game.batcher.draw(billItemAnim.getKeyFrame(animTime), billRect.x - billRect.width * 0.125f, billRect.y - billRect.height * 0.125f, billRect.width * 1.25f, billRect.height * 1.25f);
		if (billObtained && billTTL <= TTL)
			game.batcher.draw(grabBillAnimation.getKeyFrame(billTTL), billRect.x + billRect.width * 0.5f - 0.9375f, billRect.y + billRect.height * 0.5f - 0.82500005f, 1.875f, 1.6500001f);
		
		if (!starObtained && starLevel == level.levelNumber)
			game.batcher.draw(specialPieceAnim.getKeyFrame(animTime), starRect.x - starRect.width * 0.125f, starRect.y - starRect.height * 0.125f, starRect.width * 1.25f, starRect.height * 1.25f);
		if (starObtained && specialPieceTTL <= TTL && starLevel == level.levelNumber)
			game.batcher.draw(grabSpecialPieceAnimation.getKeyFrame(specialPieceTTL), starRect.x + starRect.width * 0.5f - 0.9375f, starRect.y + starRect.height * 0.5f - 0.82500005f, 1.875f, 1.6500001f);
		
		// The idle water item is drawn before the goal so the goal covers it, while its grab
		// animation is drawn after the goal so it shows on top.
		if (waterTTL <= 0f)
			game.batcher.draw(waterItemAnim.getKeyFrame(animTime), waterRect.x - waterRect.width * 0.125f, waterRect.y - waterRect.height * 0.125f, waterRect.width * 1.25f, waterRect.height * 1.25f);
		
		game.batcher.draw(goalRegion, goal.body.getPosition().x, goal.body.getPosition().y, GOAL_WIDTH, GOAL_HEIGHT);
		
		if (waterTTL > 0f)
			game.batcher.draw(grabWaterAnimation.getKeyFrame(waterTTL), waterRect.x + waterRect.width * 0.5f - 0.9375f, waterRect.y + waterRect.height * 0.5f - 0.82500005f, 1.875f, 1.6500001f);
		
		if (state == STATE_IN_PLAY && (ball.state == BallGO.STATE_IDLE || phantomBall))
			game.batcher.draw(forceArrowRegion, game.characterManager.mainCharacterSkeleton.getX() + 0.35f + 0.3f, game.characterManager.mainCharacterSkeleton.getY() + 0.15f - 0.25f, -0.3f, 0.25f, 1f, 0.5f, 1f, 1f, forceAngle);
		
		for (int i = 0; i < grassKickTimeList.size(); i++)
		{
			// Effects use the same index in their time and position lists; the grass spray is
			// dropped 0.15 below the kick point.
			game.batcher.draw(grassKickAnimation.getKeyFrame(grassKickTimeList.get(i).time), grassKickPosList.get(i).x, grassKickPosList.get(i).y - 0.15f, 1.46f, 0.49f);
		}
		for (int i = 0; i < ballKickTimeList.size(); i++)
		{
			game.batcher.draw(ballKickedAnimation.getKeyFrame(ballKickTimeList.get(i).time), ballKickPosList.get(i).x + 0.15f, ballKickPosList.get(i).y - 0.075f, 0.37f, 0.51f);
		}
		for (int i = 0; i < ballHitTimeList.size(); i++)
		{
			game.batcher.draw(ballHitsObjectAnimation.getKeyFrame(ballHitTimeList.get(i).time), ballHitPosList.get(i).x - 0.075f, ballHitPosList.get(i).y - 0.075f, 0.37f, 0.18f);
		}
		
		game.batcher.end();
		
		//hud
		game.hudStage.draw();
		// The instructions board is drawn over the HUD only while in that state and not yet marked
		// as shown.
		if (state == STATE_INSTRUCTIONS && !game.minigamesData.freeKickSaveData.instructionsShown)
			drawInstructionsBoard();
		
		//updating world
		if (state == STATE_IN_PLAY)
		{
			worldTimestep += delta;
			// Physics runs after drawing, so contacts found here take effect on the next frame,
			// with 6 velocity and 2 position iterations.
			world.step(WORLD_STEP, 6, 2);
			// Cleared after the step so the next step can play the obstacle sound once more.
			obstacleSoundPlayed = false;
		}
		
		//updating objects
		if (state == STATE_IN_PLAY || state == STATE_STILL)
		{
			// The chosen state is applied to the skeleton at the selected index within the
			// matching skeleton array.
			if (!isSpecialCharacter)
			{
				animationState.update(delta);
				animationState.apply(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex]);
			}
			else
			{
				specialAnimationState.update(delta);
				specialAnimationState.apply(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex]);
			}
			animTime += delta;
		}
		
		updateScreenState(delta);
		
		//drawing notificationStage
		game.notificationStage.draw();
	}
	
	/**
	 * Takes the same guard as aiming: a kick is allowed in play when the ball is idle or the
	 * phantom ball is showing.
	 */
	public void touchDownAction()
	{
		if (state == STATE_IN_PLAY && (ball.state == BallGO.STATE_IDLE || phantomBall))
		{
			if (!isSpecialCharacter)
			{
				animationState.setAnimation(0, kickAnimation, false);
				// The kick plays once, and the looping idle is queued with a delay equal to the
				// kick's length.
				animationState.addAnimation(0, idleAnimation, true, kickAnimation.getDuration());
			}
			else
			{
				specialAnimationState.setAnimation(0, specialKickAnimation, false);
				specialAnimationState.addAnimation(0, specialIdleAnimation, true, specialKickAnimation.getDuration());
			}
			// The real ball goes back to the foot offset with a fresh flight timer before being
			// readied for the delayed impulse in render.
			ball.init(game.characterManager.mainCharacterSkeleton.getX() + 0.35f, game.characterManager.mainCharacterSkeleton.getY() + 0.15f);
			ballMaxKickedTime = dataGO.ballMaxKickedTime;
			ball.prepareForKick();
			
			phantomBall = false;
			
			ballMaxKickedTime = dataGO.ballMaxKickedTime;
			
			kickingBall = true;
			kickBallTime = 0f;
			
			// Kicking again after a ball timed out forfeits the gold ball medal for this run.
			if (usingSecondBall)
				goldBallLost = true;
			
			// Clears the old trail so the new shot starts without sprites from the previous
			// flight.
			for (int i = ballStellaList.size() - 1; i >= 0; i--)
			{
				ballStellaPool.free(ballStellaList.get(i));
				ballStellaList.remove(i);
			}
		}
	}
	
	@Override
	public void hide()
	{
		// Stops the drone loop so it does not keep playing once the screen is hidden.
		game.soundManager.stopSound(droneSound);
	}
	
	@Override
	public void show()
	{
		// The HUD is shown before the parent's show, then input goes to this screen's processor.
		showHudStage();
		super.show();
		
		Gdx.input.setInputProcessor(listener);
		game.trackerManager.sendScreenView("Free Kick Minigame Screen");
		
		// Picks which skeleton and animation state render drives, from the selected main
		// character.
		isSpecialCharacter = ((CharacterGO) game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex)).isSpecialCharacter();
		
		// Set last, letting render run its full update and draw path from the next frame on.
		screenLoaded = true;
	}
}
