/*
 * Runs a side-scrolling runner minigame in which the player jumps or slides past obstacles,
 * collects money bills, water and sometimes a special star piece, and plays against an energy
 * timer. The constructor loads tuning values from a JSON file, looks up sounds and atlas regions,
 * creates object pools and builds the character and HUD buttons. init resets all per-run state,
 * beginRun switches to play, and each render call advances speed, spawns items from string-coded
 * sequences, checks collisions, updates timer and score, then draws. The jump and slide buttons
 * and the input processor drive the character through jump, slide and their release methods.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.runner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.runnergo.BillGO;
import com.symenia.games.footballsoccerstar.go.runnergo.CharacterGO;
import com.symenia.games.footballsoccerstar.go.runnergo.ObstacleGO;
import com.symenia.games.footballsoccerstar.go.runnergo.RunnerDataGO;
import com.symenia.games.footballsoccerstar.go.runnergo.StarGO;
import com.symenia.games.footballsoccerstar.go.runnergo.WaterGO;
import com.symenia.games.footballsoccerstar.input.RunnerScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RunnerScreen extends MinigameScreen{
	/**
	 * Read through Gdx.files.internal in the constructor and parsed into RunnerDataGO, which
	 * supplies every tuning value used below.
	 */
	public static final String RUNNER_DATA_FILE = "data/minigames/runner/runnerData.json";

	private RunnerScreenInputProcessor listener;
	
	private RunnerScreenBackground background;

	private Label fpsLabel;

	public CharacterGO character;

	private float animTime;

	/**
	 * Index into the list of obstacle sequences; advanced by resetSequence and clamped to the last
	 * one.
	 */
	private int currSequence;

	/**
	 * Position of the next entry within the current sequence; newObstacle reads the entry here
	 * before render increments it.
	 */
	private int currSequenceIndex;

	/**
	 * Normalized distance since the last spawn: it grows by speed*delta/maxSpeed, so at full speed
	 * it grows by one per second, and it is compared with the obstacle and sequence intervals.
	 */
	private float intervalTime;

	/**
	 * Starts at zero each run, ramps up by the configured acceleration, is capped at the obstacles
	 * speed and drops back to zero on every collision.
	 */
	private float speed;

	/**
	 * Starts at 1 and rises by one every obstaclesColorInterval spawned obstacles; passed to
	 * ObstacleGO.init with each new obstacle.
	 */
	private int currColorInterval;

	private int obstaclesCount;

	private RunnerDataGO runnerData;

	private List<ObstacleGO> obstacles;
	/**
	 * Active obstacles live in the list; the pool holds idle instances so they can be reused
	 * instead of reallocated.
	 */
	private Pool<ObstacleGO> obstaclesPool; 

	private List<BillGO> bills;
	private Pool<BillGO> billPool;

	private List<WaterGO> waters;
	private Pool<WaterGO> waterPool;

	private StarGO star;
	/**
	 * Star flags: canShowStar is rolled once per run in init, starAppeared stops a second spawn,
	 * and starApparitionTime is the earliest playTime at which it may spawn.
	 */
	private boolean starAppeared;

	private boolean canShowStar;

	private float starApparitionTime;

	private Random rand;
	
	Button jumpButton;
	Button slideButton;

	/**
	 * Seconds left until the next eligible entry gets a bill; it only counts down while the
	 * character is not tripped.
	 */
	private float billTime;

	/**
	 * Flipped on each accepted jump so jumpSound and jump2Sound alternate.
	 */
	boolean alternateJumpSound;
	Sound jumpSound;
	public Sound slideSound;
	Sound obstacleHitSound;
	Sound jump2Sound;
	Sound obstacleHit2Sound;

	/**
	 * Raised when billTime expires and consumed by the next "0", "1" or "2" entry that does not
	 * also spawn water.
	 */
	boolean nextObstacleHasBill;

	/**
	 * Accumulates play time while not tripped; each full obstacles interval is worth one point.
	 */
	private float scoreInterval;

	TextureAtlas atlas;
	private TextureRegion rail1Region;
	private TextureRegion rail2Region;
	private TextureRegion rail3Region;
	private TextureRegion rail4Region;
	private TextureRegion rail5Region;
	private TextureRegion rail6Region;
	private TextureRegion hurdle1Region;
	private TextureRegion hurdle2Region;
	private TextureRegion characterShadowRegion;
	private TextureRegion itemShadowRegion;

	Skin skin;
	
	/**
	 * Frame time of the grass animation under the runner; reset on init, beginRun, every jump call
	 * and every collision.
	 */
	private float grassRunAnimTime;

	com.badlogic.gdx.utils.StringBuilder fpsBuff;
	
	/**
	 * Order matters here: runnerData must be parsed before maxTime and experienceFactor are read,
	 * and the atlas regions must be found before the pool pre-fill and buildWorld use them.
	 */
	public RunnerScreen(FootballSoccerStarGame p_game) {
		super(p_game, 0, MinigameEnum.MINIGAME_RUNNER);
		listener = new RunnerScreenInputProcessor(this);
		background = new RunnerScreenBackground(game, camera);
		Json json = new Json();
		runnerData = json.fromJson(RunnerDataGO.class, Gdx.files.internal(RUNNER_DATA_FILE));
		maxTime = runnerData.getMaxTime();
		experienceFactor = runnerData.getExperienceFactor();

		jumpSound = game.assetManager.get("sound/runnerscreen/jump"+Assets.getSoundSuffix(), Sound.class);
		slideSound = game.assetManager.get("sound/runnerscreen/slide"+Assets.getSoundSuffix(), Sound.class);
		obstacleHitSound = game.assetManager.get("sound/runnerscreen/obstacle_hit"+Assets.getSoundSuffix(), Sound.class);
		jump2Sound = game.assetManager.get("sound/runnerscreen/jump_2"+Assets.getSoundSuffix(), Sound.class);
		obstacleHit2Sound = game.assetManager.get("sound/runnerscreen/obstacle_hit_2"+Assets.getSoundSuffix(), Sound.class);

		atlas = game.assetManager.get("atlas/runnerScreen.atlas", TextureAtlas.class);
		rail1Region = atlas.findRegion("rail1");
		rail2Region = atlas.findRegion("rail2");
		rail3Region = atlas.findRegion("rail3");
		rail4Region = atlas.findRegion("rail4");
		rail5Region = atlas.findRegion("rail5");
		rail6Region = atlas.findRegion("rail6");
		hurdle1Region = atlas.findRegion("hurdle1");
		hurdle2Region = atlas.findRegion("hurdle2");
		characterShadowRegion = atlas.findRegion("character_shadow");
		itemShadowRegion = atlas.findRegion("item_shadow");
		
		obstacles = new ArrayList<ObstacleGO>();
		obstaclesPool = new Pool<ObstacleGO>(){
			protected ObstacleGO newObject() {
				System.out.println();
				return new ObstacleGO(getThis(), rail1Region, rail2Region, rail3Region, rail4Region, rail5Region, rail6Region, hurdle1Region, hurdle2Region);
			}			
		};
		// pre-fill the pool so obstacles are not allocated during play
		List<ObstacleGO> obstaclesList = new ArrayList<ObstacleGO>();
		// Obtaining 25 from an empty pool calls newObject 25 times; freeing them all afterwards
		// leaves 25 idle obstacles ready for obtain.
		for(int i = 0; i < 25; i++){
			obstaclesList.add(obstaclesPool.obtain());
		}

		for(int i = obstaclesList.size()-1; i >= 0; i--){
			obstaclesPool.free(obstaclesList.get(i));
			obstaclesList.remove(i);
		}

		bills = new ArrayList<BillGO>();
		billPool = new Pool<BillGO>(){
			protected BillGO newObject() {
				return new BillGO();
			}			
		};
		
		waters = new ArrayList<WaterGO>();
		waterPool = new Pool<WaterGO>(){
			protected WaterGO newObject() {
				return new WaterGO();
			}			
		};

		rand = new Random();

		// Uniform delay in [min, max): for example with min 4, max 10 and nextFloat 0.5 the first
		// bill comes after 4 + 0.5*6 = 7 seconds.
		billTime = runnerData.getBillMinApparitionInterval() + rand.nextFloat()*(runnerData.getBillMaxApparitionInterval()-runnerData.getBillMinApparitionInterval());
		
		// buildWorld runs first so the character exists before the stage and its buttons can call
		// into it.
		buildWorld();
		buildStage();

		fpsBuff = new com.badlogic.gdx.utils.StringBuilder(4);
	}
	
	@Override
	public void showHudStage() {
		// Buttons are added after the base HUD actors so they are drawn on top of them.
		super.showHudStage();
		game.hudStage.addActor(jumpButton);
		game.hudStage.addActor(slideButton);
	}


	@Override
	public void buildStage() {
		super.buildStage();
		skin = game.assetManager.get("skin/runnerscreenui.json", Skin.class);
		
		jumpButton = new Button(skin, "jumpbutton");
		// With a width of 172, an x offset of 182 leaves a 10-unit margin from the right HUD edge,
		// matching the slide button's left margin.
		jumpButton.setBounds(bottomRightHudCoords.x-182, bottomRightHudCoords.y+10, 172, 103);
		// touchDown returns true so the listener also receives touchUp; without it jumpReleased
		// would never be called from the button.
		jumpButton.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				jump();
				return true;
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				jumpReleased();
			};
		});
		
		slideButton = new Button(skin, "slidebutton");
		slideButton.setBounds(bottomLeftHudCoords.x+10, bottomLeftHudCoords.y+10, 172, 103);
		slideButton.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				slide();
				return true;
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				slideReleased();
			};
		});

		fpsLabel = new Label("", popupSkin, "defaultlargewhite");
		fpsLabel.setWidth(hudWidth);
		fpsLabel.setAlignment(Align.center);
		// Spans the full HUD width, centered, placed 10% of the HUD height above its bottom edge.
		fpsLabel.setPosition(bottomLeftHudCoords.x, bottomLeftHudCoords.y+hudHeight*0.10f);
	}
	
	public void buildWorld(){
		// Needs characterShadowRegion, so it must run after the atlas lookups in the constructor.
		character = new CharacterGO(this, characterShadowRegion);
	}
	
	@Override
	public void init(){
		grassRunAnimTime = 0;
		super.init();
		// Tells the character whether the currently selected main character is a special one.
		character.init(game.characterManager.mainCharacters.getMainCharacters().get(game.characterManager.selectedMainCharacterIndex).isSpecialCharacter());
		alternateJumpSound = false;
		nextObstacleHasBill = false;
		if(!game.minigamesData.runnerSaveData.instructionsShown){
			state = STATE_INSTRUCTIONS;
		} else {
			state = STATE_STILL;
			game.hudStage.addActor(tapToStartWindow);
		}
		
		currSequence = 0;
		currSequenceIndex = 0;
		currColorInterval = 1;
		obstaclesCount = 0;
		scoreInterval = 0;
		// Every active obstacle, bill and water is returned to its pool, walking from the end so
		// remove(i) never shifts an unvisited element.
		for(int i = obstacles.size()-1; i >= 0; i--){
			obstaclesPool.free(obstacles.get(i));
			obstacles.remove(i);
		}
		obstacles.clear();
		
		for(int i = bills.size()-1; i >= 0; i--){
			billPool.free(bills.get(i));
			bills.remove(i);
		}
		bills.clear();
		
		for(int i = waters.size()-1; i >= 0; i--){
			waterPool.free(waters.get(i));
			waters.remove(i);
		}
		waters.clear();
		
		canShowStar = false;
		starAppeared = false;
		
		speed = 0;
		star = null;
		// MathUtils.random() is in [0, 1), so a chance of 0.3 shows the star in about 30% of runs,
		// and only while special pieces remain; its time is uniform between the min and max
		// settings.
		if(MathUtils.random() < runnerData.getSpecialPieceApparitionChance() && game.specialPiecesManager.hasAvailablePieces()){
			canShowStar = true;
			starApparitionTime = MathUtils.random(runnerData.getSpecialPieceApparitionMinTime(), runnerData.getSpecialPieceApparitionMaxTime());
		}
	}
	
	/**
	 * Switches to STATE_IN_PLAY, which is what lets render update speed, spawns, collisions and
	 * timer.
	 */
	public void beginRun(){
		grassRunAnimTime = 0;
		character.beginRun();
		state = STATE_IN_PLAY;
	}
	
	/**
	 * Takes the obstacle out of the active list and returns it to the pool; obtain may hand that
	 * instance out again afterwards.
	 */
	public void freeObstacle(ObstacleGO obstacle){
		obstacles.remove(obstacle);
		obstaclesPool.free(obstacle);
	}
	
	/**
	 * Entry codes: "1" and "2" spawn an obstacle of that type, a ".1" suffix also spawns water,
	 * and "0.1" spawns water alone. For example "1.1" gives a type-1 obstacle plus water "2",
	 * while "2.1" gives a type-2 obstacle plus water "1".
	 */
	public void newObstacle(){
		String sequence = runnerData.getObstacleSequences().get(currSequence).get(currSequenceIndex);
		
		if(sequence.equals("1") || sequence.equals("2") || sequence.equals("1.1") || sequence.equals("2.1")){
			ObstacleGO obstacle = obstaclesPool.obtain();
			obstacle.init(sequence, currColorInterval);
			obstacles.add(obstacle);
			
			// With obstaclesColorInterval 5, the fifth obstacle raises currColorInterval from 1 to
			// 2 and the tenth to 3.
			obstaclesCount++;
			if(obstaclesCount % runnerData.getObstaclesColorInterval() == 0){
				currColorInterval++;
			}
		}
		if(sequence.equals("0.1") || sequence.equals("1.1") || sequence.equals("2.1")){
			WaterGO water = waterPool.obtain();
			if(sequence.equals("0.1") || sequence.equals("2.1")){
				water.init("1");	
			} else {
				water.init("2");
			}
			waters.add(water);
		} else if(nextObstacleHasBill && (sequence.equals("0") || sequence.equals("1") || sequence.equals("2"))){
			nextObstacleHasBill = false;

			BillGO bill = billPool.obtain();
			if(sequence.equals("0") || sequence.equals("2")){
				// nextInt(max-min)+min gives a value in [min, max); over a "1" obstacle the bill
				// uses variant "2", otherwise "1".
				bill.init(rand.nextInt(runnerData.getMaxBillValue()-runnerData.getMinBillValue()) + runnerData.getMinBillValue(), "1");
			} else {
				bill.init(rand.nextInt(runnerData.getMaxBillValue()-runnerData.getMinBillValue()) + runnerData.getMinBillValue(), "2");
			}
			bills.add(bill);
		} else if(canShowStar && !starAppeared && starApparitionTime <= playTime && sequence.equals("0")){
			starAppeared = true;
			star = new StarGO(specialPieceAnim, grabSpecialPieceAnimation);
		}
	}

	/**
	 * Moves to the next sequence but stays on the last one, so with three sequences the order is
	 * 0, 1, 2, 2, 2 and the last repeats.
	 */
	public void resetSequence() {
		currSequence++;
		if(currSequence >= runnerData.getObstacleSequences().size()){
			currSequence--;
		}
		currSequenceIndex = 0;
	}
	
	/**
	 * Only accepted while running or sliding; the first accepted jump after init flips the flag to
	 * true and plays jumpSound, the next plays jump2Sound.
	 */
	public void jump(){
		grassRunAnimTime = 0;
		if(state == STATE_IN_PLAY && (character.state == CharacterGO.STATE_RUNNING || character.state == CharacterGO.STATE_SLIDING)){
			character.jump();
			alternateJumpSound = !alternateJumpSound;
			if(alternateJumpSound){
				game.soundManager.playSound(jumpSound);
			} else {
				game.soundManager.playSound(jump2Sound);
			}
		}
	}
	
	/**
	 * In the air a slide press calls slideStack instead, with no sound; in other states it is
	 * ignored.
	 */
	public void slide(){
		if(state == STATE_IN_PLAY && (character.state == CharacterGO.STATE_RUNNING || character.state == CharacterGO.STATE_SLIDING)){
			character.slide();
			game.soundManager.playSound(slideSound);
		} else if(state == STATE_IN_PLAY && character.state == CharacterGO.STATE_JUMPING){
			character.slideStack();
		}
	}
	
	/**
	 * Releases are forwarded only during play, so presses and releases in other states do not
	 * reach the character.
	 */
	public void jumpReleased(){
		if(state == STATE_IN_PLAY){
			character.jumpReleased();
		}
	}
	
	public void slideReleased(){
		if(state == STATE_IN_PLAY){
			character.slideReleased();
		}		
	}
	
	/**
	 * Picks the slide hit box while sliding and the standing one otherwise, checks newest
	 * obstacles first and stops at the first new hit, so at most one collision happens per frame.
	 */
	private void collisionCheck(){
		// while sliding the lower hit box is used
		if(character.state == CharacterGO.STATE_SLIDING){
			for(int i = obstacles.size()-1; i >= 0; i--){
				if(character.slideRect.overlaps(obstacles.get(i).rect) && !obstacles.get(i).collided){
					grassRunAnimTime = 0;
					collision(obstacles.get(i));
					return;
				}
			}
		} else {
			for(int i = obstacles.size()-1; i >= 0; i--){
				if(character.standupRect.overlaps(obstacles.get(i).rect) && !obstacles.get(i).collided){
					grassRunAnimTime = 0;
					collision(obstacles.get(i));
					return;
				}
			}
		}
	}

	/**
	 * Resets intervalTime and speed so spawning and acceleration start again from zero, takes
	 * energy from the timer, and marks the obstacle so it cannot hit twice; goldBallLost blocks
	 * the golden ball for the rest of the run.
	 */
	private void collision(ObstacleGO obstacle) {
		intervalTime = 0f;
		speed = 0f;
		timer -= runnerData.getObstacleConsumeTime();
		goldBallLost = true;
		obstacle.collided = true;
		if(obstacle.type.equals("1") || obstacle.type.equals("1.1")){
			character.fallLow();
			game.soundManager.playSound(obstacleHit2Sound);
		} else if(obstacle.type.equals("2") || obstacle.type.equals("2.1")){
			character.fallHigh();
			game.soundManager.playSound(obstacleHitSound);
		}
	}

	@Override
	public void render(float delta) {
		if(screenLoaded){
			super.render(delta);
			statusBar.setEnergyValue(timer);
			if(state == STATE_IN_PLAY){	
				character.update(delta);
				if(character.state != CharacterGO.STATE_TRIPPED){
					// For example with acceleration 2 and obstacles speed 8, speed reaches the cap
					// after 4 seconds without a trip.
					speed += runnerData.getAcceleration() * delta;
					if(speed > runnerData.getObstaclesSpeed()){
						speed = runnerData.getObstaclesSpeed();
					}
					
					background.update(delta, speed);
					// At speed 4 of a maximum 8 and delta 0.5, intervalTime grows by 0.25, so
					// spawns come later while the runner is slow.
					intervalTime += (speed * delta) / runnerData.getObstaclesSpeed();
				}
				
				if(character.state == CharacterGO.STATE_RUNNING || character.state == CharacterGO.STATE_SLIDING){
					grassRunAnimTime += delta;
				}
				
				animTime += delta;
				timer -= delta;
				
				// Spawns within a sequence at obstaclesInterval; once the sequence is exhausted it
				// waits for sequencesInterval, switches sequence and spawns its entry 0, leaving
				// the index at 1.
				if(intervalTime >= runnerData.getObstaclesInterval() && currSequenceIndex < runnerData.getObstacleSequences().get(currSequence).size()){
					newObstacle();
					currSequenceIndex++;
					intervalTime = 0;
				} else if(intervalTime >= runnerData.getSequencesInterval() && currSequenceIndex >= runnerData.getObstacleSequences().get(currSequence).size()){
					resetSequence();
					newObstacle();
					currSequenceIndex++;
					intervalTime = 0;						
				}
				
				// While tripped, only the obstacle that was hit keeps moving on its rail at full
				// speed; the others stay in place.
				if(character.state != CharacterGO.STATE_TRIPPED){
					for(int i = obstacles.size()-1; i >= 0; i--){
						obstacles.get(i).update(delta, speed);
					}
				} else {
					for(int i = obstacles.size()-1; i >= 0; i--){
						if(obstacles.get(i).collided){
							obstacles.get(i).updateRail(delta, runnerData.getObstaclesSpeed());
						}
					}
				}
				
				if(star != null){
					star.update(delta, character.state != CharacterGO.STATE_TRIPPED, speed);
					// The star is dropped once it has scrolled past x = -0.7.
					if(star.rect.x < -0.7){
						star = null;
					}
				}
				
				collisionCheck();

				if(character.state != CharacterGO.STATE_TRIPPED){
					billTime -= delta;
				}
				// A new delay is rolled as soon as the flag is raised, so the countdown runs again
				// while the bill is still pending.
				if(billTime <= 0 && !nextObstacleHasBill){
					nextObstacleHasBill = true;
					billTime = runnerData.getBillMinApparitionInterval() + rand.nextFloat()*(runnerData.getBillMaxApparitionInterval()-runnerData.getBillMinApparitionInterval());
				}
				
				// Walks in reverse so remove(i) is safe; a bill is taken with the standing hit box
				// in every state and is removed when it leaves the screen or reaches STATUS_DEAD.
				for(int i = bills.size()-1; i >= 0; i--){
					bills.get(i).update(delta, character.state != CharacterGO.STATE_TRIPPED, speed);
					if(character.standupRect.overlaps(bills.get(i).rect) && bills.get(i).status == BillGO.STATUS_IN_PLAY){
						game.soundManager.playSound(grabBillSound);
						money += bills.get(i).billValue;
						statusBar.addMoney(bills.get(i).billValue);
						bills.get(i).status = BillGO.STATUS_GRABBED;
					} else if(bills.get(i).rect.x < -bills.get(i).rect.width){
						billPool.free(bills.get(i));
						bills.remove(i);
					} else if(bills.get(i).status == BillGO.STATUS_DEAD){
						billPool.free(bills.get(i));
						bills.remove(i);
					}
				}
				
				for(int i = waters.size()-1; i >= 0; i--){
					waters.get(i).update(delta, character.state != CharacterGO.STATE_TRIPPED, speed);
					// Water uses the hit box for the current state and adds energyRecoveryTime to
					// the timer once, since its status changes to GRABBED.
					if(((character.state == CharacterGO.STATE_SLIDING && character.slideRect.overlaps(waters.get(i).rect)) || 
							(character.state != CharacterGO.STATE_SLIDING && character.standupRect.overlaps(waters.get(i).rect))) 
							&& waters.get(i).status == WaterGO.STATUS_IN_PLAY){
						timer += runnerData.getEnergyRecoveryTime();
						game.soundManager.playSound(grabWaterSound);
						waters.get(i).status = WaterGO.STATUS_GRABBED;
					} else if(waters.get(i).rect.x < -waters.get(i).rect.width){
						waterPool.free(waters.get(i));
						waters.remove(i);
					} else if(waters.get(i).status == WaterGO.STATUS_DEAD){
						waterPool.free(waters.get(i));
						waters.remove(i);
					}
				}
				
				if(star != null){
					if(((character.state == CharacterGO.STATE_SLIDING && character.slideRect.overlaps(star.rect)) || 
						(character.state != CharacterGO.STATE_SLIDING && character.standupRect.overlaps(star.rect))) 
						&& star.status == StarGO.STATUS_IN_PLAY){
						star.status = StarGO.STATUS_GRABBED;
						// Grabbing the star asks the special pieces manager to unlock a piece and
						// keeps its result in unlockedCharacter.
						unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
					} else if(star.status == StarGO.STATUS_DEAD){
						star = null;
					}
				}
				
				if(character.state != CharacterGO.STATE_TRIPPED){
					scoreInterval += delta;
				}
				
				// Subtracting the interval keeps the leftover time: with interval 1.5 and 1.6
				// accumulated, one point is scored and 0.1 carries over.
				if(scoreInterval >= runnerData.getObstaclesInterval()){
					score++;
					statusBar.setScore(score);
					scoreInterval -= runnerData.getObstaclesInterval();
					// Exact equality means the golden ball is awarded only at the moment the score
					// reaches that value, and only if no collision has happened yet.
					if(score == medalScores.runnerGame.goldenBall && !goldBallLost){
						goldBallObtained = true;
					}
					if(score == medalScores.runnerGame.goldenShoeScore){
						goldShoeObtained = true;
					}
				}
				
				if(timer <= 0){
					timeUp();
				}
			} else if(state == STATE_STILL){
				character.update(delta);
			}
			
			// Draw order is background, item shadows, items, obstacles, star, character, grass,
			// then the obstacles' second layer on top of the character.
			game.batcher.begin();
			background.render(game.batcher);

			for(int i = 0; i < bills.size(); i++){
				if(bills.get(i).status == BillGO.STATUS_IN_PLAY){
					// A 0.7-wide shadow is centered under the item (center x minus 0.35) at a
					// fixed height of 0.75.
					game.batcher.draw(itemShadowRegion, bills.get(i).rect.x + (bills.get(i).rect.width * 0.5f) - (0.7f * 0.5f), 0.75f, 0.7f, 0.2f);
				}
			}
			
			for(int i = 0; i < waters.size(); i++){
				if(waters.get(i).status == WaterGO.STATUS_IN_PLAY){
					game.batcher.draw(itemShadowRegion, waters.get(i).rect.x + (waters.get(i).rect.width * 0.5f) - (0.7f * 0.5f), 0.75f, 0.7f, 0.2f);
				}
			}
			
			if(star != null){
				if(star.status == StarGO.STATUS_IN_PLAY){
					game.batcher.draw(itemShadowRegion, star.rect.x + (star.rect.width * 0.5f) - (0.7f * 0.5f), 0.75f, 0.7f, 0.2f);
				}
			}

			for(int i = bills.size()-1; i >= 0; i--){
				if(bills.get(i).status == BillGO.STATUS_IN_PLAY){
					// Drawn at 1.25 times the hit box, shifted by 0.125 of its size so the larger
					// image stays centered on it.
					game.batcher.draw(billItemAnim.getKeyFrame(animTime), 
							bills.get(i).rect.x - bills.get(i).rect.getWidth() * 0.125f, 
							bills.get(i).rect.y - bills.get(i).rect.height * 0.125f,
							bills.get(i).rect.width * 1.25f,
							bills.get(i).rect.height * 1.25f);
				}
				if(bills.get(i).status == BillGO.STATUS_GRABBED){
					// The grab effect is a fixed 1.875 by 1.65 frame centered on the bill, with
					// the frame chosen by the bill's ttl.
					game.batcher.draw(grabBillAnimation.getKeyFrame(bills.get(i).ttl), 
						bills.get(i).rect.x + (bills.get(i).rect.width * 0.5f) - 1.875f * 0.5f, 
						bills.get(i).rect.y + (bills.get(i).rect.height * 0.5f) - 1.6500001f * 0.5f, 
						1.875f, 
						1.6500001f);
				}
			}
			
			for(int i = waters.size()-1; i >= 0; i--){
				if(waters.get(i).status == WaterGO.STATUS_IN_PLAY){
					game.batcher.draw(waterItemAnim.getKeyFrame(animTime), 
							waters.get(i).rect.x - waters.get(i).rect.width * 0.125f, 
							waters.get(i).rect.y - waters.get(i).rect.height * 0.125f,
							waters.get(i).rect.width * 1.25f,
							waters.get(i).rect.height * 1.25f);
				}
				if(waters.get(i).status == WaterGO.STATUS_GRABBED){
					game.batcher.draw(grabWaterAnimation.getKeyFrame(waters.get(i).ttl), 
						waters.get(i).rect.x + (waters.get(i).rect.width * 0.5f) - 1.875f * 0.5f, 
						waters.get(i).rect.y + (waters.get(i).rect.height * 0.5f) - 1.6500001f * 0.5f,
						1.875f, 
						1.6500001f);
				}
			}
			
			for(int i = obstacles.size()-1; i >= 0; i--){
				obstacles.get(i).draw(game.batcher);
			}
			if(star != null){
				star.render(game.batcher);
			}
			character.draw(game.batcher);
			if(character.state == CharacterGO.STATE_RUNNING || character.state == CharacterGO.STATE_SLIDING){
				// Grass effect is drawn only while running or sliding, just behind and below the
				// standing hit box.
				game.batcher.draw(grassRunAnimation.getKeyFrame(grassRunAnimTime), character.standupRect.x-0.75f, character.standupRect.y-0.5f, 0.99f, 0.35f);
			}
			
			for(int i = obstacles.size()-1; i >= 0; i--){
				obstacles.get(i).draw2(game.batcher);				
			}
			game.batcher.end();
	
			game.hudStage.draw();
			
			// The instructions board stays up only until the saved flag says it has been shown.
			if(state == STATE_INSTRUCTIONS && !game.minigamesData.runnerSaveData.instructionsShown){
				drawInstructionsBoard();
			}
			
			updateScreenState(delta);
		}

		game.notificationStage.draw();
	}
	
	@Override
	public void timeUp() {
		super.timeUp();
	}
	
	@Override
	public void show(){
		showHudStage();
		super.show();
		Gdx.input.setInputProcessor(listener);
		game.trackerManager.sendScreenView("Runner Minigame Screen");
		screenLoaded = true;
	}

	@Override
	public RunnerScreen getThis() {
		return this;
	}
}
