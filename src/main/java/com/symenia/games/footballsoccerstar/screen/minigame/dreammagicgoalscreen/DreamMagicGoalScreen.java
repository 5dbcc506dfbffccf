package com.symenia.games.footballsoccerstar.screen.minigame.dreammagicgoalscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.BallGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.BillGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.DreamMagicGoalDataGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.GoalGO;
import com.symenia.games.footballsoccerstar.go.dreammagicgoal.SpecialPieceGO;
import com.symenia.games.footballsoccerstar.screen.minigame.MinigameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Minigame screen played by user to collect money
 * 
 */
public class DreamMagicGoalScreen extends MinigameScreen {
	
	private DreamMagicGoalDataGO dataGO;
	
	//background
	private DreamMagicGoalScreenBackground background;
	
	//sounds
	Sound wingFlapSound, wingFlap2Sound, goalSound, goal2Sound, goal3Sound, goalMissSound;
	boolean alternateFlap; //helpful variable to alternate between flap sounds
	
	//loading assets
	TextureAtlas atlas, ballAtlas;
	TextureRegion starRegion;
	
	//timer for new goal
	private float goalInterval;
	
	//goal change
	private float goalSize, goalSizeInterval;
	
	//difficulty game change
	private float speedInterval, speed;
	
	//ball
	private BallGO ball;
		
	//goal
	private Pool<GoalGO> goalPool;
	private List<GoalGO> goalList;
	
	//bill
	private Pool<BillGO> billPool;
	private List<BillGO> billList;
	int billInterval;
	
	//special piece
	private SpecialPieceGO specialPiece;
	int specialPieceInterval;
	boolean showSpecialPiece; //flag to know if we must show or not a special piece
	
	public DreamMagicGoalScreen(FootballSoccerStarGame game) {
		super(game, 0, MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL);
		
		setScreenHeight(720);
		
		// initialTime is the starting timer and also the cap on time gained per goal.
		dataGO = json.fromJson(DreamMagicGoalDataGO.class, Gdx.files.internal("data/minigames/dreammagicgoal/dreammagicgoalData.json"));
		//set the maxTime and experienceFactor
		maxTime = dataGO.initialTime;
		experienceFactor = dataGO.experienceFactor;
		
		//load atlas
		atlas = game.assetManager.get("atlas/dreammagicgoalscreen.atlas", TextureAtlas.class);
		ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);
		//get the ball assets from character manager
		BallAssetGO ballAssets = game.characterManager.getBallAssets();
		
		//load the sounds
		wingFlapSound = game.assetManager.get("sound/dreammagicgoalscreen/wing_flap" + Assets.getSoundSuffix(), Sound.class);
		wingFlap2Sound = game.assetManager.get("sound/dreammagicgoalscreen/wing_flap_2" + Assets.getSoundSuffix(), Sound.class);
		goalSound = game.assetManager.get("sound/dreammagicgoalscreen/goal" + Assets.getSoundSuffix(), Sound.class);
		goal2Sound = game.assetManager.get("sound/dreammagicgoalscreen/goal2" + Assets.getSoundSuffix(), Sound.class);
		goal3Sound = game.assetManager.get("sound/dreammagicgoalscreen/goal3" + Assets.getSoundSuffix(), Sound.class);
		goalMissSound = game.assetManager.get("sound/dreammagicgoalscreen/goal_miss" + Assets.getSoundSuffix(), Sound.class);
		
		//load animation
		Animation backWingAnimation = new Animation(0.125f, atlas.createSprites("back_wings"), Animation.PlayMode.LOOP);
		Animation frontWingAnimation = new Animation(0.125f, atlas.createSprites("front_wings"), Animation.PlayMode.LOOP);
		
		//special piece asset
		starRegion = game.assetManager.get("atlas/items.atlas", TextureAtlas.class).findRegion("special_piece");
		
		//create the ball object
		ball = new BallGO(ballAssets, ballAtlas, backWingAnimation, frontWingAnimation, atlas.findRegion("shadow"), dataGO.minSpeed);
				
		//create the goal pool
		goalPool = new Pool<GoalGO>(){
			@Override
			protected GoalGO newObject() {
				return new GoalGO(atlas, waterItemAnim, grabWaterAnimation, dataGO.minSpeed);
			}
		};
		goalList = new ArrayList<GoalGO>();
		
		//create the bill pool
		billPool = new Pool<BillGO>(){
			@Override
			protected BillGO newObject() {
				return new BillGO(billItemAnim, grabBillAnimation, dataGO.minSpeed);
			}
		};
		billList = new ArrayList<BillGO>();
		
		// pre-allocate objects to avoid future allocation
		GoalGO[] goalArray = new GoalGO[10];
		for (int i = 0; i < 10; i++) {
			GoalGO obj = goalPool.obtain();
			goalArray[i] = obj;
		}
		for (int i = 0; i < goalArray.length; i++) {
			goalPool.free(goalArray[i]);
		}
		
		//create the new background
		background = new DreamMagicGoalScreenBackground(atlas, dataGO.minSpeed);
		
		//build the stages
		buildStage();
	}
	
	@Override
	public void init() {
		super.init();
		
		//clear all the lists
		for(int i = goalList.size() - 1; i >= 0; i--){
			goalPool.free(goalList.get(i));
			goalList.remove(i);
		}
		
		for(int i = billList.size() - 1; i >= 0; i--){
			billPool.free(billList.get(i));
			billList.remove(i);
		}
		
		ball.setTrailSpeed(dataGO.minSpeed);
		ball.init();
		
		// Goal size starts at 240 each round and shrinks every goalSizeInterval seconds.
		goalSize = 240;
		
		//if it's the first time we play it, show the instructionsWindow
		if(!game.minigamesData.dreamMagicGoalSaveData.instructionsShown){
			// The states are: 0 instructions, 1 tap to start, 2 playing. Only state 2 advances the
			// game, and taps move it 0 to 1 to 2.
			state = STATE_INSTRUCTIONS;
		}
		else{ //if it's the second time, show the tap to start window
			state = STATE_STILL;
			game.hudStage.addActor(tapToStartWindow);
		}
		
		goalInterval = 0;
		
		goalSizeInterval = 0;
		
		speed = dataGO.minSpeed;
		speedInterval = 0;
		
		//circle color
		game.shapeRenderer.setColor(1,0.7921569f,0.14117648f,0.5f); //mustard yellow
		
		// This is counted in goals spawned, not seconds. It is decremented once per new goal.
		billInterval = MathUtils.random(dataGO.billMinInterval, dataGO.billMaxInterval);
		
		//set the flags for the special piece
		specialPiece = null;
		showSpecialPiece = false;
		
		alternateFlap = false;
		
		//if there is a special piece available and the chance appears, show special piece
		if(MathUtils.random() <= dataGO.specialPieceApparitionChance && game.specialPiecesManager.hasAvailablePieces()){
			showSpecialPiece = true;
			specialPieceInterval = MathUtils.random(dataGO.specialPieceApparitionMinInterval, dataGO.specialPieceApparitionMaxInterval);
		}
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded){
			if(state == STATE_IN_PLAY){
				background.speed = speed;
				background.update(delta);
				
				//update goal interval timer
				goalInterval += delta;
				//update goal change interval
				goalSizeInterval += delta;
				
				//update speed interval
				speedInterval += delta;
				
				//decrease the timer
				timer -= delta;
				statusBar.setEnergyValue(timer);
				
				//change goal size if needed
				if(goalSizeInterval >= dataGO.goalSizeInterval){
					goalSizeInterval = 0f;
					// The percentage is a fraction. With 0.1, the size goes 240, then 216, then
					// 194.4.
					goalSize -= goalSize * dataGO.goalSizeChangePercentage;
				}
				//add new goal if needed
				if(goalInterval >= dataGO.goalInterval){
					goalInterval = 0f;
					goalList.add(goalPool.obtain());
					// This is the distance travelled between spawns at the current speed. Half of it
					// places items midway between the last two goals.
					float x = dataGO.goalInterval * speed;
					goalList.get(goalList.size() - 1).setRectHeight(goalSize);
					
					//decrease the bill interval
					billInterval--;
					
					if(showSpecialPiece){
						//decrease the special piece interval
						specialPieceInterval--;
						// The piece is created only when the count hits exactly zero, so at most
						// once per round. It reads the two newest goals, so at least two must be
						// in the list.
						if(specialPieceInterval == 0){
							//find the y position of the hole
							float lastY = goalList.get(goalList.size() - 1).backCullingRect.y + goalList.get(goalList.size() - 1).backCullingRect.height * 0.5f;
							float prevY = goalList.get(goalList.size() - 2).backCullingRect.y + goalList.get(goalList.size() - 2).backCullingRect.height * 0.5f;
							float y = 0;
							//we need to translate the piece to the center of the hole of the goals
							if(lastY < prevY){
								y = lastY + (prevY - lastY)*0.5f;
							}
							else{
								y = prevY + (lastY - prevY)*0.5f;
							}
							
							specialPiece = new SpecialPieceGO(specialPieceAnim, grabSpecialPieceAnimation, goalList.get(goalList.size() - 2).getRectangle().x + x * 0.5f + 30, y, dataGO.minSpeed);
						}
					}
					
					
					// This reads the previous goal too, so the list must already hold two goals
					// when the countdown runs out.
					if(billInterval <= 0){
						billInterval = MathUtils.random(dataGO.billMinInterval, dataGO.billMaxInterval);
						BillGO bill = billPool.obtain();
						
						//find the y position of the hole
						float lastY = goalList.get(goalList.size() - 1).backCullingRect.y + goalList.get(goalList.size() - 1).backCullingRect.height * 0.5f;
						float prevY = goalList.get(goalList.size() - 2).backCullingRect.y + goalList.get(goalList.size() - 2).backCullingRect.height * 0.5f;
						float y = 0;
						//we need to translate the bill to the center of the hole of the goals
						if(lastY < prevY){
							y = lastY + (prevY - lastY)*0.5f;
						}
						else{
							y = prevY + (lastY - prevY)*0.5f;
						}
						bill.init(goalList.get(goalList.size() - 2).getRectangle().x + x * 0.5f + 30, y, MathUtils.random(dataGO.billMinValue, dataGO.billMaxValue));

						// A bill within 100 units of the special piece's x is not added to the
						// list.
						if(!showSpecialPiece){
							billList.add(bill);
						}
						else{
							//only add the bill if it is far enough from the special piece
							if(specialPiece == null){
								billList.add(bill);
							}
							else if(Math.abs(specialPiece.rect.x - bill.rect.x) > 100){
								billList.add(bill);
							}
						}
					}
				}
				//update speed if needed
				if(speedInterval >= dataGO.speedInterval){
					speedInterval = 0f;
					speed += dataGO.speedChange;
					if(speed > dataGO.maxSpeed){
						speed = dataGO.maxSpeed;
					}
				}
				
				//update ball
				ball.setTrailSpeed(speed);
				ball.update(delta);
				
				//if the special piece is grabbed or out of screen, set to null
				if(specialPiece != null){
					specialPiece.speed = speed;
					specialPiece.update(delta);
					//check collision with the ball
					if(Intersector.overlaps(ball.getCircle(), specialPiece.rect) && specialPiece.status == SpecialPieceGO.STATUS_IN_PLAY){
						specialPiece.status = SpecialPieceGO.STATUS_GRABBED;
						//unlock the piece if the ball is inside the rectangle
						unlockedCharacter = game.specialPiecesManager.unlockPiece(game.hudStage, popupSkin);
					}
					else if(specialPiece.status == SpecialPieceGO.STATUS_DEAD){
						specialPiece = null;
					}
					else if(specialPiece.rect.x < -70){
						specialPiece = null;
					}
				}
				
				//update each goal piece
				for(int i = goalList.size() - 1; i >= 0; i--){
					goalList.get(i).setSpeed(speed);
					goalList.get(i).update(delta);
					
					float x = goalList.get(i).getRectangle().getX();
					
					//if the goal it's out of the screen, remove it
					if(x + goalList.get(i).getRectangle().getWidth() < -80){
						if(goalList.get(i).getStatus() != 2){
							goldBallLost = true;
						}
						goalPool.free(goalList.get(i));
						goalList.remove(i);
					}
				}
								
				//update each bill piece
				for(int i = billList.size() - 1; i >= 0; i--){
					billList.get(i).speed = speed;
					billList.get(i).update(delta);
					
					//check the collisions
					if(Intersector.overlaps(ball.getCircle(), billList.get(i).rect) && billList.get(i).status == BillGO.STATUS_IN_PLAY){
						money += billList.get(i).billValue;
						statusBar.setMoney(money);
						game.soundManager.playSound(grabBillSound);
						
						//set the status to finish the animation
						billList.get(i).status = BillGO.STATUS_GRABBED;
					}
					else if(billList.get(i).status == BillGO.STATUS_DEAD){
						billPool.free(billList.get(i));
						billList.remove(i);
					}
					else if(billList.get(i).rect.x < -70){
						billPool.free(billList.get(i));
						billList.remove(i);
					}
				}
				
				//check if the ball hits a goal
				updateGoalStatus();
				
				//check if user lost
				if(timer <= 0){ //finish game (lost)
					timeUp();
				}
			}
			super.render(delta);
			
			game.batcher.begin();
			
			background.draw(game.batcher);
			
			// Goal backs are drawn, then the ball, then goal fronts, so the ball appears to pass
			// through the goal.
			for(int i = 0; i < goalList.size(); i++){
				goalList.get(i).drawBack(game.batcher, camera);
			}
			
			//draw the ball
			ball.draw(game.batcher, game.shapeRenderer);
						
			for(int i = 0; i < goalList.size(); i++){
				goalList.get(i).drawFront(game.batcher, camera);
			}
			
			for(int i = 0; i < billList.size(); i++){
				billList.get(i).render(game.batcher);
			}
			
			if(specialPiece != null){
				specialPiece.render(game.batcher);
			}
			
			game.batcher.end();
			
			game.hudStage.draw();
			
			if(state == STATE_INSTRUCTIONS && !game.minigamesData.dreamMagicGoalSaveData.instructionsShown){
				drawInstructionsBoard();
			}
			
			updateScreenState(delta);
		}
		game.notificationStage.draw();
	}
	
	/**
	 * Status 2 means scored and 3 means missed. Goals already at 2 or 3 are skipped, so each goal
	 * resolves once.
	 */
	private void updateGoalStatus(){
		for(int i = 0; i < goalList.size(); i++){
			if(goalList.get(i).getStatus() != 2 && goalList.get(i).getStatus() != 3){
				if(Intersector.overlaps(ball.getCircle(), goalList.get(i).getRectangle())
						|| goalList.get(i).getTriangle().contains(ball.getCircle().x, ball.getCircle().y)){
					// If the ball's top is above the top of the goal rectangle, the touch counts
					// as a miss.
					if(ball.getCircle().y + ball.getCircle().radius > goalList.get(i).getRectangle().y + goalList.get(i).getRectangle().height){
						goalList.get(i).setStatus(3);
						//play goal miss sound
						game.soundManager.playSound(goalMissSound);
					}
					else{
						goalList.get(i).setStatus(2);
						score += 1;
						timer += dataGO.timeIncrement;
						// The timer never exceeds initialTime.
						if(timer >= dataGO.initialTime){
							timer = dataGO.initialTime;
						}
						statusBar.setEnergyValue(timer);
						statusBar.setScore(score);
						
						//check for gold ball
						if(score == medalScores.dreamMagicGoalGame.goldenBall && !goldBallLost){
							goldBallObtained = true;
						}
						//check for the gold shoe
						if(score == medalScores.dreamMagicGoalGame.goldenShoeScore){
							goldShoeObtained = true;
						}
						
						// The bound is inclusive, so this picks one of the three goal sounds.
						switch(MathUtils.random(2)){
							case 0:
								game.soundManager.playSound(goalSound);
								break;
							case 1:
								game.soundManager.playSound(goal2Sound);
								break;
							case 2:
								game.soundManager.playSound(goal3Sound);
								break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean stageTouchDown = super.touchDown(screenX, screenY, pointer, button);
		// Touches handled by the stage don't reach the game. This method always returns false.
		if(!stageTouchDown){
			if(state == STATE_IN_PLAY){
				ball.jump();
				
				alternateFlap = !alternateFlap;
				
				//play the flap sounds
				if(alternateFlap){
					game.soundManager.playSound(wingFlapSound);
				}
				else{
					game.soundManager.playSound(wingFlap2Sound);
				}
			}
			else if(state == STATE_INSTRUCTIONS){
				// The instructions are skipped on later rounds once the first tap has been seen.
				game.minigamesData.dreamMagicGoalSaveData.instructionsShown = true;
				state = STATE_STILL;
				game.hudStage.addActor(tapToStartWindow);
			}
			else if(state == STATE_STILL){
				state = STATE_IN_PLAY;
				//remove the tap to start window
				tapToStartWindow.remove();
			}
		}
		return false;
	}
	
	@Override
	public void show() {
		// screenLoaded is set last, so render draws nothing until show has run.
		showHudStage();
		super.show();
		
		//track the screen view
		game.trackerManager.sendScreenView("Dream Goals Minigame Screen");
		
		screenLoaded = true;
	}
}
