/*
 * Runs a physics-based kicking mini-game. An aim angle sweeps back and forth between per-stage
 * limits, a tap kicks the ball along that angle, and each goal moves play to the next stage
 * defined in a JSON data file. The constructor loads data, sounds and atlases, then buildWorld
 * creates the Box2D bodies, opponents, ball and goal. init decides whether a collectible piece can
 * appear and calls setStage(1). Each render frame updates game logic only while in play, draws the
 * scene in depth order, and then steps the physics world with a fixed timestep. Kick and hit
 * effect positions are pooled Vector2s held in parallel lists alongside their elapsed times.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.footballtactics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterFaceGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterUniformGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.AimLineGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.BallGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.CharacterGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.FieldGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.FootballTacticsDataGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.GoalGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.OpponentGO;
import com.symenia.games.footballsoccerstar.go.footballtacticsgo.StageDataGO;
import com.symenia.games.footballsoccerstar.input.FootballTacticsScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;
import com.symenia.games.footballsoccerstar.ui.freekick.GoalTextImage;
import com.symenia.games.footballsoccerstar.world.footballtactics.FootballTacticsContactListener;

import java.util.ArrayList;
import java.util.List;

public class FootballTacticsScreen extends MinigameScreen{

	/**
	 * Physics is always advanced in steps of exactly 1/45 s, however long the frame is.
	 */
	private static final float WORLD_FIXED_TIMESTEP = 1f / 45f;
	private static final float ANIM_TIME = 1f;
	/**
	 * Lifetime of each entry in the hit-effect lists: 7/30 ≈ 0.233 s.
	 */
	private static final float BALL_HIT_ANIM_TIME = 7f / 30f;
	private static final float BALL_KICK_ANIM_TIME = 0.3f;
	private static final String DATA_FILE = "data/minigames/footballtactics/footballtacticsData.json";
	
	/**
	 * Kick magnitude; at kick time it is split into x = 2.5·cos(angle) and y = 2.5·sin(angle).
	 */
	private static final float KICK_FORCE = 2.5f;
	/**
	 * Delay in seconds between the tap and the moment the force is applied, counted down in
	 * render.
	 */
	private static final float PREPARE_KICK_TIME = 0.25f;
	
	/**
	 * Frame time not yet consumed by whole physics steps; carried over to the next frame.
	 */
	private float worldTimeAccumulator;
	
	Box2DDebugRenderer debugRenderer;
	
	World world;
	/**
	 * Supplies the Vector2 entries of the effect position lists; each entry is returned to the
	 * pool when its effect expires or the stage changes.
	 */
	public Pool<Vector2> vectorsPool;
	private FootballTacticsContactListener contactListener;
	
	public GoalGO goal;
	public BallGO ball;
	public AimLineGO aimLine;
	private List<OpponentGO> opponents;
	private CharacterGO character;
	
	private Vector2 kickForce;
	private float prepareKickTime;
	
	public Sound ballKickSound;
	public Sound obstacleHitSound;
	public Sound goalHitSound;
	public Sound goalSound;
	
	private FootballTacticsScreenInputProcessor listener;
	private FootballTacticsDataGO data; 
	/**
	 * Countdown started when the force is applied; when it reaches zero a kicked ball becomes
	 * STATE_NEW_BALL so the player can kick again.
	 */
	private float footballMaxKickTime;
	
	TextureAtlas backgroundAtlas;
	private TextureRegion backgroundRegion;
	private TextureAtlas atlas;
	private TextureAtlas ballAtlas;
	private TextureRegion playerShadowRegion;
	TextureRegion forceArrowRegion;
	
	private TextureRegion shadowRegion;
	private TextureRegion baseRegion;
	
	float animTime;
	/**
	 * Aim angle in degrees (it is used with cosDeg/sinDeg); the direction is +1 or -1, and the
	 * speed is in degrees per second.
	 */
	float forceAngle;
	int forceAngleDirection;
	float forceAngleSpeed;
	public int currStage;
	private StageDataGO stage;
	
	/**
	 * Index i of each position list belongs to index i of the matching time list, so both are
	 * always added to and removed from together.
	 */
	public List<Vector2> ballKickPosList;
	public List<Float> ballKickTimeList;
	public List<Vector2> ballHitPosList;
	public List<Float> ballHitTimeList;
	
	GoalTextImage goalTextImage;
	
	/**
	 * starLevel is the single stage number on which the collectible piece is shown, and only if
	 * canShowStar is set.
	 */
	boolean canShowStar;
	int starLevel;
	boolean starGrabbed;
	float grabSpecialPieceAnimTime;
	
	boolean billGrabbed;
	float grabBillAnimTime;
	int billValue;
	
	/**
	 * Fixed world-unit box for the water item; the bill and star boxes are only sized here and get
	 * their positions in setStage.
	 */
	Rectangle waterRect;
	float grabWaterAnimTime;
	
	Rectangle billRect;
	Rectangle starRect;
	
	/**
	 * Order matters: shadowRegion, atlas and ballAtlas must be loaded before buildWorld, because
	 * BallGO and the goal take regions from them.
	 */
	public FootballTacticsScreen (final FootballSoccerStarGame game){
		super(game, 1, MinigameEnum.MINIGAME_FOOTBALL_TACTICS);
		
		//dispose other characters
		game.characterManager.dispose();
		game.characterManager.clearSecondaryCharacterSkeletons();
		
		// The data file supplies the time limit, the stage list and the item and reward ranges
		// that are read throughout.
		data = json.fromJson(FootballTacticsDataGO.class, Gdx.files.internal(DATA_FILE));
		maxTime = data.maxTime;
		
		kickForce = new Vector2();
		
		waterRect = new Rectangle(11, 3.5f, 0.45f, 0.6f);
		billRect = new Rectangle(0, 0, 0.63f, 0.7f);
		starRect = new Rectangle(0, 0, 0.65f, 0.62f);
		
		//set experience factor
		experienceFactor = data.experienceFactor;
		
		//get sounds
		ballKickSound = game.assetManager.get("sound/footballtacticsscreen/ball_kick" + Assets.getSoundSuffix(), Sound.class);
		goalHitSound = game.assetManager.get("sound/footballtacticsscreen/goal_hit" + Assets.getSoundSuffix(), Sound.class);
		goalSound = game.assetManager.get("sound/footballtacticsscreen/goal" + Assets.getSoundSuffix(), Sound.class);
		obstacleHitSound = game.assetManager.get("sound/footballtacticsscreen/obstacle_hit" + Assets.getSoundSuffix(), Sound.class);
		
		backgroundAtlas = game.assetManager.get("atlas/footballtacticsscreenbg.atlas", TextureAtlas.class);
		backgroundRegion = backgroundAtlas.findRegion("football_tactics_bg");
		
		listener = new FootballTacticsScreenInputProcessor(this);
		
		//get atlas
		atlas = game.assetManager.get("atlas/footballTacticsScreen.atlas", TextureAtlas.class);
		ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);
		baseRegion = atlas.findRegion("base");
		forceArrowRegion = atlas.findRegion("forceArrow");
		playerShadowRegion = atlas.findRegion("player_shadow");
		
		shadowRegion = atlas.findRegion("shadow");
		
		//check aspect ratio
  		float aspectRatio = screenWidth / screenHeight;
  		// Narrower screens (under 3:2, such as 4:3) shift the camera so the right edge of the view
  		// sits at x = 11.5, which keeps the goal side visible; e.g. a view 10.67 wide gives
  		// position.x ≈ 6.17.
  		if(aspectRatio < 1.5f) {
  			camera.position.x = 11.5f - (screenWidth * 0.5f);
  			camera.update(true);
  			// The shape renderer must be given the moved camera's matrix, or its drawings would no
  			// longer line up.
  			game.shapeRenderer.setProjectionMatrix(camera.combined);
  		}
		
		buildWorld();
		buildStage();
		
	}
	
	/**
	 * First-time players see the instructions; everyone else waits in STATE_STILL behind the
	 * tap-to-start window.
	 */
	@Override
	public void init(){
		super.init();
		if(!game.minigamesData.footballTacticsSaveData.instructionsShown){
			state = STATE_INSTRUCTIONS;
		} else {
			state = STATE_STILL;
			game.hudStage.addActor(tapToStartWindow);
		}
		
		canShowStar = false;
		
		// MathUtils.random() is in [0,1), so a chance of 0.3 shows the piece in about 30% of
		// games, and only if a piece is still available.
		if(MathUtils.random() < data.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces()){
			canShowStar = true;
			// Both bounds are inclusive, so the piece can appear on any stage from the minimum to
			// the maximum level.
			starLevel = MathUtils.random(data.specialPieceApparitionMinLevel, data.specialPieceApparitionMaxLevel);
		}
		
		goalTextImage.reset();
		setStage(1);
	}
	
	/**
	 * Resets all per-stage state, then finds the stage by its number with a linear search.
	 */
	private void setStage(int stageNumber){
		// All opponents are disabled first, so a stage that lists fewer than five opponents leaves
		// the rest inactive; a stage may not list more opponents than the list holds.
		for(int i = 0; i < opponents.size(); i++){
			opponents.get(i).disable();
		}
		
		grabBillAnimTime = 0;
		grabWaterAnimTime = 0;
		grabSpecialPieceAnimTime = 0;
		
		// The loop walks backwards so that remove(i) never shifts entries that have not been
		// visited yet; each vector goes back to the pool.
		for(int i = ballKickPosList.size() - 1; i >= 0; i--){
			vectorsPool.free(ballKickPosList.get(i));
			ballKickPosList.remove(i);
			ballKickTimeList.remove(i);
		}
		
		for(int i = ballHitPosList.size() - 1; i >= 0; i--){
			vectorsPool.free(ballHitPosList.get(i));
			ballHitPosList.remove(i);
			ballHitTimeList.remove(i);
		}
		
		for(int i = 0; i < data.stages.size(); i++){
			if(data.stages.get(i).stageNumber == stageNumber){
				currStage = stageNumber;
				stage = data.stages.get(i);
				// The aim sweep restarts at the stage minimum and moves upward.
				forceAngle = stage.minForceAngle;
				forceAngleDirection = 1;
				forceAngleSpeed = stage.forceAngleSpeed;
				character.init(data.stages.get(i).mainCharacterPosX, data.stages.get(i).mainCharacterPosY,
						game.characterManager.mainCharacters.getMainCharacters()
						.get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter());
				ball.init(data.stages.get(i).mainCharacterPosX,  data.stages.get(i).mainCharacterPosY);
				aimLine.init(ball.center.x, ball.center.y);
				for(int j = 0; j < data.stages.get(i).opponents.size(); j++){
					opponents.get(j).init(data.stages.get(i).opponents.get(j).posX, data.stages.get(i).opponents.get(j).posY);
				}
				
				billGrabbed = false;
				starGrabbed = false;
				// stage.items must hold at least two entries, or the loop below could never find a
				// star index that differs from the bill index.
				int billIndex = MathUtils.random(0, stage.items.size() - 1);
				int starIndex = MathUtils.random(0, stage.items.size() - 1);
				while(starIndex == billIndex){
					starIndex = MathUtils.random(0, stage.items.size() - 1);
				}
				billRect.setPosition(stage.items.get(billIndex).x, stage.items.get(billIndex).y);
				starRect.setPosition(stage.items.get(starIndex).x, stage.items.get(starIndex).y);
				// Inclusive integer range, drawn again on every stage.
				billValue = MathUtils.random(data.billMinValue, data.billMaxValue);
				
				return;
			}
		}
		//no data for this stage number, fall back to the previous one
		setStage(stageNumber - 1);
	}
	
	@Override
	public void buildStage(){
		super.buildStage();
		goalTextImage = new GoalTextImage(atlas.findRegion("goalText"));
	}
	
	/** Instantiates {@link World} and {@link Box2DDebugRenderer}, creates the
	 * field, the characters, the ball and the goal, and sets the
	 * {@link FootballTacticsContactListener}. **/
	private void buildWorld() {
		// The effect lists and the pool are created here, before setStage ever frees entries into
		// the pool.
		ballKickTimeList = new ArrayList<Float>();
		ballKickPosList = new ArrayList<Vector2>();
		ballHitTimeList = new ArrayList<Float>();
		ballHitPosList = new ArrayList<Vector2>();
		
		vectorsPool = new Pool<Vector2>(){
			@Override
			protected Vector2 newObject() {
				return new Vector2();
			}
		};
		
		// Zero gravity, with sleeping bodies allowed.
		world = new World(new Vector2(0, 0), true);
		debugRenderer = new Box2DDebugRenderer();
		new FieldGO(world);
		CharacterUniformGO uniform = game.characterManager.generateRandomUniform();
		
		contactListener = new FootballTacticsContactListener(this);
		world.setContactListener(contactListener);
		
		character = new CharacterGO(this);
		
		opponents = new ArrayList<OpponentGO>();
		int currIndex = game.characterManager.selectedMainCharacterIndex;
		// With selected index 2, i = 0..4 maps to faces 0, 1, 3, 4, 2.
		for(int i = 0; i < 5; i++){
			//pick faces of every character except the selected one, which goes last
			int selectedIndex = i;
			if(selectedIndex == 4){
				selectedIndex = currIndex;
			} else if (selectedIndex >= currIndex){
				selectedIndex++;
			}
			
			CharacterFaceGO characterFace = game.characterManager.generateRandomFace(selectedIndex);
			OpponentGO opponent = new OpponentGO(this, world, uniform, characterFace);
			opponents.add(opponent);
		}
		
		BallAssetGO ballAssets = game.characterManager.getBallAssets();
		TextureRegion layer1Region = ballAtlas.findRegion(ballAssets.getLayer1Attachment());
		TextureRegion layer2Region = ballAtlas.findRegion(ballAssets.getLayer2Attachment());
		TextureRegion layer3Region = ballAtlas.findRegion(ballAssets.getLayer3Attachment());
		
		// Only the RGB channels are copied; alpha is forced to 1.
		Color color1 = new Color(ballAssets.getLayer1Color().r, ballAssets.getLayer1Color().g, ballAssets.getLayer1Color().b, 1);
		Color color2 = new Color(ballAssets.getLayer2Color().r, ballAssets.getLayer2Color().g, ballAssets.getLayer2Color().b, 1);
		Color color3 = new Color(ballAssets.getLayer3Color().r, ballAssets.getLayer3Color().g, ballAssets.getLayer3Color().b, 1);
		
		ball = new BallGO(layer1Region, layer2Region, layer3Region, shadowRegion, color1, color2, color3, world);
		aimLine = new AimLineGO(ball.center);
		
		// Fixed goal position in world units; the goal text and the ball draw order in render
		// depend on this area.
		goal = new GoalGO(world, new Vector2(10.453f, 2.58f), atlas.findRegion("goal_top_side"), atlas.findRegion("goal_bottom_side"));
		
	}
	
	/**
	 * A kick from any state other than IDLE (i.e. a retry after a ball that did not score) costs
	 * the golden ball medal.
	 */
	public void kickTheBall(){
		if(ball.state != BallGO.STATE_IDLE){
			goldBallLost = true;
		}
		character.kickTheBall();
		ball.reset();
		ball.state = BallGO.STATE_PREPARE_KICK;
		// The force itself is applied in render once this countdown ends, which leaves time for
		// the character's kick animation.
		prepareKickTime = PREPARE_KICK_TIME;
	}
	
	/**
	 * Only marks the ball; render handles the score and the stage change on its next in-play
	 * frame. The text appears 2 units above the goal body.
	 */
	public void goal(){
		ball.state = BallGO.STATE_GOAL;
		goalTextImage.goal(goal.body.getPosition().x, goal.body.getPosition().y + 2);
	}
	
	@Override
	public void render(float delta) {
		// Until show() has run, only notifications are drawn.
		if(!screenLoaded){
			game.notificationStage.draw();
			return;
		}
		super.render(delta);
		if(state != STATE_PAUSE && state == STATE_IN_PLAY){
			
			ball.update(delta);
			goalTextImage.act(delta);
			if(ball.state == BallGO.STATE_PREPARE_KICK){
				prepareKickTime -= delta;
				if(prepareKickTime <= 0){
					game.soundManager.playSound(ballKickSound);
					// E.g. at 30°, the force is (2.5·0.866, 2.5·0.5) ≈ (2.17, 1.25).
					kickForce.set(KICK_FORCE * MathUtils.cosDeg(forceAngle), KICK_FORCE * MathUtils.sinDeg(forceAngle));
					ball.kickTheBall(kickForce);
					forceAngle = stage.minForceAngle;
					footballMaxKickTime = data.ballMaxKickTime;
					
					// A kick effect starts at time 0 at the ball's current position.
					ballKickTimeList.add(0f);
					Vector2 vec = vectorsPool.obtain();
					vec.set(ball.getPosition().x, ball.getPosition().y);
					ballKickPosList.add(vec);
				}
			} else if (ball.state == BallGO.STATE_GOAL){
				score++;

				// The medal needs an exact score match with no retry kick so far; the shoe also
				// needs that score to be reached within the time limit.
				if(score == medalScores.footballTacticsGame.goldenBall && !goldBallLost){
					goldBallObtained = true;
				}
				
				if(score == medalScores.footballTacticsGame.goldenShoeScore
						&& playTime <= medalScores.footballTacticsGame.goldenShoeTime){
					goldShoeObtained = true;
				}
				
				// Scoring adds back time, capped at the maximum: e.g. timer 8, recovery 5, max 10
				// gives 13, which is then capped to 10.
				timer += data.energyRecoveryTime;
				if(timer >= data.maxTime){
					timer = maxTime;
				}
				statusBar.setScore(score);
				statusBar.setEnergyValue(timer);
				game.soundManager.playSound(grabWaterSound);
				// setStage also resets grabWaterAnimTime to 0, which starts the water grab
				// animation for the new stage.
				setStage(currStage + 1);
			} else if(ball.state != BallGO.STATE_IDLE && ball.state != BallGO.STATE_NEW_BALL){
				// Only a kicked ball runs down the kick timer; other non-idle states just wait for
				// physics or contacts to change them.
				if(ball.state == BallGO.STATE_KICKED){
					footballMaxKickTime -= delta;
					if(footballMaxKickTime <= 0){
						ball.state = BallGO.STATE_NEW_BALL;
					}
				}
			} else {
				// Ping-pong sweep: e.g. min 10, max 60, speed 40°/s, going up from 50 with delta
				// 0.5 reaches 70, which is clamped to 60 and turns the direction to -1.
				forceAngle += forceAngleSpeed * delta * forceAngleDirection;
				if(forceAngle <= stage.minForceAngle){
					forceAngle = stage.minForceAngle;
					forceAngleDirection = 1;
				} else if(forceAngle >= stage.maxForceAngle){
					forceAngle = stage.maxForceAngle;
					forceAngleDirection = -1;
				}
			}
			
			//check bill
			if(!billGrabbed && ball.rect.overlaps(billRect)){
				// The flag makes the bill pay only once per stage, although the rectangles may
				// keep overlapping on later frames.
				billGrabbed = true;
				money += billValue;
				statusBar.setMoney(money);
				game.soundManager.playSound(grabBillSound);
			}
			
			//check star
			if(canShowStar && !starGrabbed && stage.stageNumber == starLevel && ball.rect.overlaps(starRect)){
				starGrabbed = true;
				unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
			}
			
			// The energy bar drains in real time while in play; timeUp fires once it reaches zero
			// or below.
			timer -= delta;
			statusBar.setEnergyValue(timer);
			if(billGrabbed){
				grabBillAnimTime += delta;
			}
			
			if(canShowStar && starGrabbed && stage.stageNumber == starLevel){
				grabSpecialPieceAnimTime += delta;
			}
			
			grabWaterAnimTime += delta;
			// Expired effects are removed during a backward walk, so indices already visited stay
			// valid.
			for(int i = ballKickTimeList.size() - 1; i >= 0; i--){
				ballKickTimeList.set(i, ballKickTimeList.get(i) + delta);
				if(ballKickTimeList.get(i) >= BALL_KICK_ANIM_TIME){
					vectorsPool.free(ballKickPosList.get(i));
					ballKickPosList.remove(i);
					ballKickTimeList.remove(i);
				}
			}
			
			for(int i = ballHitTimeList.size() - 1; i >= 0; i--){
				ballHitTimeList.set(i, ballHitTimeList.get(i) + delta);
				if(ballHitTimeList.get(i) >= BALL_HIT_ANIM_TIME){
					vectorsPool.free(ballHitPosList.get(i));
					ballHitPosList.remove(i);
					ballHitTimeList.remove(i);
				}
			}
			
			if(timer <= 0){
				timeUp();
			}
		}
		// Characters and opponents also animate in STATE_STILL, before play starts.
		if(state == STATE_IN_PLAY
				|| state == STATE_STILL){
			character.update(delta);
			for(int i = 0; i < opponents.size(); i++){
				opponents.get(i).update(delta);
			}
			
			animTime += delta;
		}
		
		// draw the scene
		game.batcher.begin();
		// The background covers 12.8 × 8.15 world units.
		game.batcher.draw(backgroundRegion, 0, 0, 12.8f, 8.15f);
		//main character shadow
		game.batcher.draw(playerShadowRegion, game.characterManager.mainCharacterSkeleton.getX() - 0.35f
				, game.characterManager.mainCharacterSkeleton.getY() - 0.15f, 0.7f, 0.34f);
		
		character.draw(game.batcher);
		
		//ball and goal
		if(ball.getPosition().y > 4.7f){
			ball.draw(game.batcher);
			goal.drawTopSideTexture(game.batcher);
			// The water item is hidden only while its grab animation plays after a stage change;
			// on stage 1 it always shows.
			if(grabWaterAnimTime > ANIM_TIME || stage.stageNumber == 1){
				game.batcher.draw(waterItemAnim.getKeyFrame(animTime), waterRect.x, waterRect.y, waterRect.width, waterRect.height);
			}
			goal.drawBottomSideTexture(game.batcher);
		} else if(ball.getPosition().y > 2.6f){
			goal.drawTopSideTexture(game.batcher);
			if(grabWaterAnimTime > ANIM_TIME || stage.stageNumber == 1){
				game.batcher.draw(waterItemAnim.getKeyFrame(animTime), waterRect.x, waterRect.y, waterRect.width, waterRect.height);
			}
			ball.draw(game.batcher);
			goal.drawBottomSideTexture(game.batcher);
		} else {
			goal.drawTopSideTexture(game.batcher);
			if(grabWaterAnimTime > ANIM_TIME || stage.stageNumber == 1){
				game.batcher.draw(waterItemAnim.getKeyFrame(animTime), waterRect.x, waterRect.y, waterRect.width, waterRect.height);
			}
			goal.drawBottomSideTexture(game.batcher);
			ball.draw(game.batcher);
		}
		
		if(stage.stageNumber > 1 && grabWaterAnimTime <= ANIM_TIME){
			// The 1.875 × 1.65 animation is centered on the water box by subtracting half its size
			// from the box center.
			game.batcher.draw(grabWaterAnimation.getKeyFrame(grabWaterAnimTime), waterRect.x + waterRect.width * 0.5f - 0.9375f, waterRect.y + waterRect.height * 0.5f - 0.82500005f, 1.875f, 1.6500001f);
		}
		
		//draw bill
		if(!billGrabbed){
			// The small shadow is centered under the bill and sits just below it.
			game.batcher.draw(shadowRegion, billRect.x + billRect.width * 0.5f - 0.175f, billRect.y - 0.1f, 0.35f, 0.1f);
			game.batcher.draw(billItemAnim.getKeyFrame(animTime), billRect.x, billRect.y, billRect.width, billRect.height);
		}else if(billGrabbed && grabBillAnimTime <= ANIM_TIME){
			game.batcher.draw(grabBillAnimation.getKeyFrame(grabBillAnimTime),
					billRect.getX() + billRect.getWidth() * 0.5f - 0.9375f,
					billRect.getY() + billRect.getHeight() * 0.5f - 0.82500005f, 1.875f, 1.6500001f);
		}
		
		//draw star
		if(canShowStar && !starGrabbed && stage.stageNumber == starLevel){
			game.batcher.draw(shadowRegion, starRect.x + starRect.width * 0.5f - 0.175f, starRect.y - 0.1f, 0.35f, 0.1f);
			game.batcher.draw(specialPieceAnim.getKeyFrame(animTime), starRect.x, starRect.y, starRect.width, starRect.height);
		}else if(canShowStar && starGrabbed && stage.stageNumber == starLevel && grabSpecialPieceAnimTime <= ANIM_TIME){
			game.batcher.draw(grabSpecialPieceAnimation.getKeyFrame(grabSpecialPieceAnimTime),
					starRect.x + starRect.width * 0.5f - 0.9375f,
					starRect.y + starRect.height * 0.5f - 0.82500005f, 1.875f, 1.6500001f);
		}
		
		for(int i = 0; i < opponents.size(); i++){
			if(opponents.get(i).active){
				// Opponent i is drawn on secondary skeleton i, so the two lists must stay in the
				// same order.
				game.batcher.draw(baseRegion, game.characterManager.secondaryCharacterSkeletons.get(i).getX() - 0.375f,
						game.characterManager.secondaryCharacterSkeletons.get(i).getY() - 0.2f, 0.75f, 0.375f);
			}
		}
		
		for(int i = 0; i < ballKickTimeList.size(); i++){
			game.batcher.draw(ballKickedAnimation.getKeyFrame(ballKickTimeList.get(i)), ballKickPosList.get(i).x - 0.075f,
					ballKickPosList.get(i).y - 0.075f, 0.37f, 0.51f);
		}
		
		for(int i = 0; i < ballHitTimeList.size(); i++){
			game.batcher.draw(ballHitsObjectAnimation.getKeyFrame(ballHitTimeList.get(i)), ballHitPosList.get(i).x - 0.075f,
					ballHitPosList.get(i).y - 0.075f, 0.37f, 0.18f);
		}
		
		if(state == STATE_IN_PLAY &&
  				(ball.state == BallGO.STATE_IDLE
  				|| ball.state == BallGO.STATE_NEW_BALL)){
  			// The draw starts 0.3 right of the ball and the origin is offset by -0.3, so the arrow
  			// rotates by forceAngle around a pivot at the ball's x.
  			game.batcher.draw(forceArrowRegion,
					ball.posX + 0.3f, ball.posY - 0.25f, -0.3f, 0.1875f, 0.75f, 0.375f, 1, 1, forceAngle);
  		}
		
		// Opponents are drawn after items and effects so they appear on top.
		for(int i = 0; i < opponents.size(); i++){
			opponents.get(i).draw(game.batcher);
		}
		
		goalTextImage.draw(game.batcher, 1);
		game.batcher.end();
		//draw ui
		game.hudStage.draw();
		
		if(state == STATE_INSTRUCTIONS && !game.minigamesData.footballTacticsSaveData.instructionsShown){
			drawInstructionsBoard();
		}
		
    	// step the physics world with a fixed timestep
		if(state == STATE_IN_PLAY){
			// Capping a frame at 0.25 s limits a stall to at most 11 steps (0.25 / 0.0222); the
			// leftover stays in the accumulator.
			float frameTime = Math.min(delta, 0.25f);
			worldTimeAccumulator += frameTime;
			while (worldTimeAccumulator >= WORLD_FIXED_TIMESTEP) {
				world.step(WORLD_FIXED_TIMESTEP, 6, 2);
				worldTimeAccumulator -= WORLD_FIXED_TIMESTEP;
			}
		}
		
		// This runs after the physics step, so the drawn positions are from before this frame's
		// step.
		updateScreenState(delta);
			
		game.notificationStage.draw();
	}
	
	/**
	 * A tap kicks only during play, and only when the ball is idle or waiting for a new kick; any
	 * other tap is ignored.
	 */
	public void touchDownAction(){
		if(state == STATE_IN_PLAY
  				&& (ball.state == BallGO.STATE_IDLE
  				|| ball.state == BallGO.STATE_NEW_BALL)){
  			kickTheBall();
  		}
	}
	
	@Override
	public void show(){
		showHudStage();
		super.show();
		
    	// screenLoaded is set last, so render only starts the full scene once input is wired.
    	Gdx.input.setInputProcessor(listener);
    	game.trackerManager.sendScreenView("Futsal Minigame Screen");
    	screenLoaded = true;
	}
	
	@Override
	public void dispose(){
		super.dispose();
		world.dispose();
		debugRenderer.dispose();
	}
	
}
