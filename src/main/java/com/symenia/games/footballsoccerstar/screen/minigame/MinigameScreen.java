/*
 * Shared base screen for the minigames. The constructor loads the item animations, sounds and
 * medal-score parameters, and picks the instructions art, text and tracker category by minigame
 * type. buildStage then builds the status bar, pause, out-of-energy and isotonic-drink popups and
 * the full-screen banners. init uses statusBar, so it needs buildStage to have run first. At
 * runtime the inherited state field drives render: time-up shows a banner for two seconds, then
 * offers one isotonic drink that resumes play after a three-second countdown; otherwise gameOver
 * saves and moves to the results screen.
 */
package com.symenia.games.footballsoccerstar.screen.minigame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StringBuilder;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.minigames.MinigameParametersGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataSetResult;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.LoadAssetsMinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.minigamestatusbar.MinigameStatusBar;
import com.symenia.games.footballsoccerstar.ui.minigamestatusbar.MinigameStatusBar.MinigameStatusBarListener;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup.OutOfEnergyPopupListener;
import com.symenia.games.footballsoccerstar.ui.popup.PauseWindow;
import com.symenia.games.footballsoccerstar.ui.popup.UseIsotonicDrinkWindow;
import com.symenia.games.footballsoccerstar.ui.popup.UseIsotonicDrinkWindow.UseIsotonicDrinkWindowListener;
import com.symenia.iap.IAPPurchaseListener;

import java.util.Iterator;

public class MinigameScreen extends Screen {
	/**
	 * State codes stored in the inherited state field; the negative ones cover the time-up banner
	 * and the post-drink countdown, and render switches on them.
	 */
	public static final int STATE_INSTRUCTIONS = 0;
	public static final int STATE_STILL = 1;
	public static final int STATE_IN_PLAY = 2;
	public static final int STATE_GAME_OVER = 3;
	public static final int STATE_PAUSE = 4;
	public static final int STATE_TIME_UP = -1;
	public static final int STATE_CONTINUE = -2;
	public Skin popupSkin;
	private Skin statusBarSkin;
	public BitmapFont instructionsFont;
	public MinigameStatusBar statusBar;
	public PauseWindow pauseWindow;
	public UseIsotonicDrinkWindow useIsotonicDrinkWindow;
	public OutOfEnergyPopup outOfEnergyPopup;
	
	/**
	 * Seconds spent with state at STATE_IN_PLAY or above STATE_PAUSE, summed in render and zeroed
	 * by init.
	 */
	public float playTime;
	
	/**
	 * Set once a drink is used, so a second time-up in the same run goes straight to gameOver
	 * instead of offering another drink.
	 */
	public boolean isotonicDrinkUsed;
	public boolean goldBallObtained;
	public boolean goldShoeObtained;
	
	public int score;
	public int money;
	
	public boolean goldBallLost;
	
	
	public Window timeUpWindow;
	public Window tapToStartWindow;
	public Window continueWindow;
	Label continueLabel;
	
	private Image instructionsBoardImage;
	private Image instructionsImage;
	private Label instructionsLabel;
	
	private Image instructionsBackgroundImage;
	
	/**
	 * maxTime is read in buildStage and init, so it must be set before those run; timer restarts
	 * from it in init and from half of it after a drink.
	 */
	public float maxTime;
	public float timer;
	
	/**
	 * Both durations are in seconds, compared against render deltas: the time-up banner stays for
	 * two seconds and the continue countdown runs for three.
	 */
	final float TIME_UP_TIME = 2;
	final float CONTINUE_TIME = 3;
	float timeUpTime;
	float continueTime;
	
	private MinigameEnum minigameType;
	private TextureAtlas instructionsAtlas;
	public TextureRegion instructionBoardRegion;
	private TextureRegion instructionsBackgroundRegion;
	/**
	 * -1 is the reset value set here and in init; gameOver passes it on to the results screen
	 * unchanged unless something sets it during play.
	 */
	public int unlockedCharacter;
	/**
	 * Holds the one countdown digit; it is cleared and refilled each frame instead of building a
	 * new string.
	 */
	private StringBuilder continueStringBuilder;
	
	private TextureAtlas itemAtlas;
	public Animation<TextureRegion> billItemAnim;
	public Animation<TextureRegion> waterItemAnim;
	public Animation<TextureRegion> specialPieceAnim;
	public Animation<TextureRegion> grabBillAnimation;
	public Animation<TextureRegion> grabWaterAnimation;
	public Animation<TextureRegion> grabSpecialPieceAnimation;
	public Animation<TextureRegion> ballHitsObjectAnimation;
	public Animation<TextureRegion> ballKickedAnimation;
	public Animation<TextureRegion> grassKickAnimation;
	public Animation<TextureRegion> grassRunAnimation;
	
	private Sound buttonSound;
	private Sound backButtonSound;
	private Sound timeUpSound;
	private Sound drinkIsotonicSound;
	private Sound drinkEnergySound;
	private Sound popupOpenSound;
	public Sound grabBillSound;
	public Sound grabWaterSound;
	
	public Json json;
	
	public MinigameParametersGO medalScores;
	
	public float experienceFactor;
	
	public Label fpsLabel;
	
	StringBuilder fpsBuff;
	
	public Texture instructionsTexture;
	public String instructions;
	public String trackerCategory;
	
	public MinigameScreen(FootballSoccerStarGame p_game, int screenMode, MinigameEnum p_minigameType) {
		super(p_game, screenMode);
		minigameType = p_minigameType;
		
		// These assets are fetched with assetManager.get, so they must already be loaded by the
		// time this screen is built.
		instructionsAtlas = game.assetManager.get("atlas/minigameinstructions.atlas", TextureAtlas.class);
		instructionBoardRegion = instructionsAtlas.findRegion("instructions");
		instructionsBackgroundRegion = instructionsAtlas.findRegion("instructions_bg");

		unlockedCharacter = -1;
		continueStringBuilder = new StringBuilder(2);
		
		
		itemAtlas = game.assetManager.get("atlas/items.atlas", TextureAtlas.class);
		
		// The frame time is 1/frameCount, so one loop always lasts one second; with 8 "bill"
		// regions each frame shows for 0.125 s.
		billItemAnim = new Animation(1/(float)itemAtlas.findRegions("bill").size, itemAtlas.findRegions("bill"), PlayMode.LOOP);
		waterItemAnim = new Animation(1/(float)itemAtlas.findRegions("water").size, itemAtlas.findRegions("water"), PlayMode.LOOP);
		// The extra /2 halves the frame time, so this loop lasts half a second; with 10 regions
		// each frame shows for 0.05 s.
		specialPieceAnim = new Animation(1/(float)itemAtlas.findRegions("special_piece").size/2, itemAtlas.findRegions("special_piece"), PlayMode.LOOP);
		// The grab effects play once at 21 frames per second; the ball and grass effects below use
		// 30.
		grabBillAnimation = new Animation(1/21f, itemAtlas.findRegions("grab_bill"), PlayMode.NORMAL);
		grabWaterAnimation = new Animation(1/21f, itemAtlas.findRegions("grab_water"), PlayMode.NORMAL);
		grabSpecialPieceAnimation = new Animation(1/21f, itemAtlas.findRegions("grab_special_piece"), PlayMode.NORMAL);
		ballHitsObjectAnimation = new Animation(1/30f, itemAtlas.findRegions("ball_hits_object"), PlayMode.NORMAL);
		ballKickedAnimation = new Animation(1/30f, itemAtlas.findRegions("ball_kicked"), PlayMode.NORMAL);
		grassKickAnimation = new Animation(1/30f, itemAtlas.findRegions("grass_kick"), PlayMode.LOOP);
		grassRunAnimation = new Animation(1/30f, itemAtlas.findRegions("grass_run"), PlayMode.LOOP);
		
		buttonSound = game.assetManager.get("sound/button"+Assets.getSoundSuffix(), Sound.class);
		backButtonSound = game.assetManager.get("sound/button_back"+Assets.getSoundSuffix(), Sound.class);
		timeUpSound = game.assetManager.get("sound/time_up"+Assets.getSoundSuffix(), Sound.class);
		drinkIsotonicSound = game.assetManager.get("sound/drink_isotonic_drink"+Assets.getSoundSuffix(), Sound.class);
		drinkEnergySound = game.assetManager.get("sound/drink_energy_drink"+Assets.getSoundSuffix(), Sound.class);
		popupOpenSound = game.assetManager.get("sound/popup_open"+Assets.getSoundSuffix(), Sound.class);
		grabBillSound = game.assetManager.get("sound/grab_bill"+Assets.getSoundSuffix(), Sound.class);
		grabWaterSound = game.assetManager.get("sound/grab_water"+Assets.getSoundSuffix(), Sound.class);
		
		json = new Json();
		// Medal score parameters are parsed from the internal JSON file on each construction of
		// the screen.
		medalScores = json.fromJson(MinigameParametersGO.class, Gdx.files.internal("data/minigames/minigameparameters.json"));
		
		// Each minigame type picks its instructions picture, its localized instructions text and
		// the category label that every tracker event from this screen uses.
		switch(minigameType){
		case MINIGAME_DREAM_MAGIC_GOAL:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_dream_magic.png", Texture.class);
			instructions = game.textManager.getText("minigame.dreammagicgoal.instructions");
			trackerCategory = "Dream Goals Minigame";
			break;
		case MINIGAME_FOOTBALL_TACTICS:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_football_tactics.png", Texture.class);
			instructions = game.textManager.getText("minigame.footballtactics.instructions");
			trackerCategory = "Futsal Minigame";
			break;
		case MINIGAME_FREE_KICK:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_free_kick.png", Texture.class);
			instructions = game.textManager.getText("minigame.freekick.instructions");
			trackerCategory = "Free Kick Minigame";
			break;
		case MINIGAME_HOOLIGANS:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_hooligans.png", Texture.class);
			instructions = game.textManager.getText("minigame.hooligans.instructions");
			trackerCategory = "Hooligans Minigame";
			break;
		case MINIGAME_JUMPER:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_jump_stairs.png", Texture.class);
			instructions = game.textManager.getText("minigame.jumpstairs.instructions");
			trackerCategory = "Jump Training Minigame";
			break;
		case MINIGAME_JUMP_PLATFORMS:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_jump_platforms.png", Texture.class);
			instructions = game.textManager.getText("minigame.jumpplatforms.instructions");
			trackerCategory = "Under Construction Minigame";
			break;
		case MINIGAME_MORDER_BALL:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_morder_ball.png", Texture.class);
			instructions = game.textManager.getText("minigame.morderball.instructions");
			trackerCategory = "Dodgeball Minigame";
			break;
		case MINIGAME_RUNNER:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_runner.png", Texture.class);
			instructions = game.textManager.getText("minigame.runner.instructions");
			trackerCategory = "Runner Minigame";
			break;
		case MINIGAME_TAP_THE_FACE:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_tap_the_face.png", Texture.class);
			instructions = game.textManager.getText("minigame.taptheface.instructions");
			trackerCategory = "Tap the Face Minigame";
			break;
		case MINIGAME_WHACK_A_REFEREE:
			instructionsTexture = game.assetManager.get("textures/instructions/instructions_whack_a_referee.png", Texture.class);
			instructions = game.textManager.getText("minigame.whackamole.instructions");
			trackerCategory = "Whack a Referee Minigame";
			break;
		default:
			break;
		}
		// Linear filtering smooths the instructions picture when it is scaled to the board size
		// set in buildStage.
		instructionsTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		// trackerCategory was chosen by the switch above, so this event needs to come after it.
		game.trackerManager.sendEvent(trackerCategory, "Enter Minigame Action", "", TrackerValues.VALUE_NULL);
		
		fpsBuff = new StringBuilder(3);
	}
	
	/**
	 * Clearing the HUD removes any open popup or banner, leaving only the status bar.
	 */
	public void showHudStage(){
		game.hudStage.clear();
		game.hudStage.addActor(statusBar);
	}
	
	@Override
	public void buildStage() {
		statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
		// The bar starts with score 0 and full energy maxTime; maxTime/200 is passed as a further
		// bar parameter. Its pause button goes through the same path as the hardware back key.
		statusBar = new MinigameStatusBar(statusBarSkin, hudWidth, game.textManager.getText("minigame.statusbar.score.title"), 0, maxTime, maxTime/200f, game.money.money, new MinigameStatusBarListener() {
			@Override
			public void pauseButtonPressed() {
				backButtonPressed();
			}
		});
		// Anchors the bar to the top edge of the HUD: its bottom sits one bar height below the
		// HUD's top.
		statusBar.setPosition(0, bottomLeftHudCoords.y+hudHeight-statusBar.getHeight());

		popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
		instructionsFont = popupSkin.getFont("instructions-font");
		instructionsFont.setColor(Color.BLACK);
		// The scale is set on the skin's shared font data, so every widget drawing with this font
		// sees it, not only the instructions label.
		if(minigameType == MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL){
			instructionsFont.getData().setScale(0.8f);	
		}else{
			instructionsFont.getData().setScale(0.008f);
		}
		
		// Linear filtering is applied to every font texture in both skins so scaled text is not
		// drawn with hard pixel edges.
		Iterator<BitmapFont> iter = popupSkin.getAll(BitmapFont.class).values().iterator();
		while(iter.hasNext()){
			iter.next().getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		Iterator<BitmapFont> iter1 = statusBarSkin.getAll(BitmapFont.class).values().iterator();
		while(iter1.hasNext()){
			iter1.next().getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
		pauseWindow = new PauseWindow(game.textManager.getText("common.pause"), popupSkin, new PauseWindow.PauseWindowListener() {
			@Override
			public void stageSelectScreenButtonPressed() {
				// getThis() is used because inside the anonymous listener this refers to the
				// listener, not the screen.
				getThis().menuButtonPressed();
			}
			
			@Override
			public void resumeButtonPressed() {
				getThis().resumeButtonPressed();
			}
			
			@Override
			public void restartButtonPressed() {
				getThis().restartButtonPressed();
			}
			
			@Override
			public void homeButtonPressed() {
				getThis().homeButtonPressed();
			}
			
			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
				
			}

			@Override
			public void backButtonTouchDown() {
				game.soundManager.playSound(backButtonSound);
			}
		});
		// Centers the window in the HUD: with hudWidth 800 and a 400-wide window, x is
		// bottomLeftHudCoords.x + 200; y is found the same way.
		pauseWindow.setPosition(bottomLeftHudCoords.x+(hudWidth-pauseWindow.getWidth())*0.5f, bottomLeftHudCoords.y+(hudHeight-pauseWindow.getHeight())*0.5f);
		
		outOfEnergyPopup = new OutOfEnergyPopup(popupSkin, game, new OutOfEnergyPopupListener() {
			@Override
			public void videoAdWatched() {
				// A watched video ad grants two energy, which is saved right away.
				game.saveData.energy +=2;
				game.saveDataManager.setSaveData(game.saveData, null);
				game.trackerManager.sendEvent(trackerCategory, "Free Energy Earned Action", "", TrackerValues.VALUE_NULL);
			}
			
			@Override
			public void drinkEnergyButtonPressed() {
				game.soundManager.playSound(drinkEnergySound);
				// The local drink count is decremented and the recovery amount added to energy;
				// addEnergyDrinks and setSaveData then persist both changes.
				game.energyDrinks.energyDrinks--;
				game.achievementsManager.consumeEnergyDrink();
				game.saveData.energy += game.initialParameters.energyDrinksRecovery;
				game.saveDataManager.addEnergyDrinks(-1, null);
				game.saveDataManager.setSaveData(game.saveData, null);
				
				game.trackerManager.sendEvent(trackerCategory, "Energy Drink Consumed Action", "", TrackerValues.VALUE_NULL);
			}
			
			@Override
			public void closeButtonPressed() {
				game.soundManager.playSound(backButtonSound);
				game.trackerManager.sendEvent(trackerCategory, "Quit Minigame Action", "", TrackerValues.VALUE_NULL);
				game.setScreen(new LoadAssetsMinigameSelectScreen(game));
			}
			
			@Override
			public void actionButtonPressed() {
				// After an energy drink the popup's action button restarts the run through init if
				// any energy is left; with none left it returns to the title screen.
				if(game.saveData.energy >0){
					game.trackerManager.sendEvent(trackerCategory, "Restart Minigame Action", "", TrackerValues.VALUE_NULL);
					init();
				}else{
					game.trackerManager.sendEvent(trackerCategory, "Quit Minigame Action", "", TrackerValues.VALUE_NULL);
					game.setScreen(new LoadAssetsTitleScreen(game));
				}
			}
			
			@Override
			public void energyDrinksPurchased() {
				
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}
		});
		outOfEnergyPopup.setPosition(bottomLeftHudCoords.x+(hudWidth-outOfEnergyPopup.getWidth())*0.5f, bottomLeftHudCoords.y+(hudHeight-outOfEnergyPopup.getHeight())*0.5f);
		
		
		useIsotonicDrinkWindow = new UseIsotonicDrinkWindow(popupSkin, game.textManager, new UseIsotonicDrinkWindowListener() {
			@Override
			public void useDrinkButtonPressed() {
				useIsotonicDrinkAction();
			}
			
			@Override
			public void noThanksButtonPressed() {
				gameOver();
			}

			@Override
			public void purchaseDrinkButtonPressed() {
				// On a successful purchase five drinks are added both to the in-memory count and
				// through saveDataManager, and the window is refreshed to show the new count; a
				// failed purchase changes nothing.
				game.iapManager.purchaseProduct("com.symenia.games.footballsoccerstar.iap.isotonic1", true, new IAPPurchaseListener() {
					@Override
					public void purchaseOk(String sku) {
						game.isotonicDrinks.isotonicDrinks+=5;
						game.saveDataManager.addIsotonicDrinks(5, null);
						useIsotonicDrinkWindow.init(game.isotonicDrinks.isotonicDrinks);
						game.trackerManager.sendEvent(trackerCategory, "Isotonic Drink Purchased", "", TrackerValues.VALUE_NULL);
					}
					
					@Override
					public void purchaseError() {
						
					}
				});
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
				
			}

			@Override
			public void cancelButtonTouchDown() {
				game.soundManager.playSound(backButtonSound);
			}
		});
		
		// The three banners cover the whole HUD; each is added to the HUD by the flow that needs
		// it and removed when that flow ends.
		timeUpWindow = new Window("",popupSkin,"glasswindow");
		timeUpWindow.setSize(hudWidth, hudHeight);
		Label timeUpLabel = new Label(game.textManager.getText("timeuppopup.text"), popupSkin,"titlewhite");
		timeUpWindow.add(timeUpLabel);
		
		tapToStartWindow = new Window("",popupSkin, "glasswindow");
		tapToStartWindow.setSize(hudWidth, hudHeight);
		Label tapToStartLabel = new Label(game.textManager.getText("taptostartpopup.text"), popupSkin, "titlewhite");
		tapToStartWindow.add(tapToStartLabel);
		
		continueWindow = new Window("",popupSkin, "glasswindow");
		continueWindow.setSize(hudWidth, hudHeight);
		// Left empty here; render writes the countdown digit into it each frame while the state is
		// STATE_CONTINUE.
		continueLabel = new Label("", popupSkin, "titlewhite");
		continueWindow.add(continueLabel);
		
		useIsotonicDrinkWindow.setPosition(bottomLeftHudCoords.x+(hudWidth-useIsotonicDrinkWindow.getWidth())*0.5f, bottomLeftHudCoords.y+(hudHeight-useIsotonicDrinkWindow.getHeight())*0.5f);
		useIsotonicDrinkWindow.init(game.isotonicDrinks.isotonicDrinks);
		
		
		instructionsBoardImage = new Image(instructionBoardRegion);
		instructionsBackgroundImage = new Image(instructionsBackgroundRegion);
		instructionsImage = new Image(instructionsTexture);
		instructionsLabel = new Label(instructions, popupSkin, "instructions");

		
		// Sizes are fractions of hudHeight, so the board keeps its shape across aspect ratios:
		// with hudHeight 600 the board is 480 by about 451.
		instructionsBoardImage.setSize(hudHeight*0.8f, hudHeight*0.751f);
		instructionsImage.setSize(hudHeight*0.694f, hudHeight*0.367f);
		instructionsLabel.setSize(hudHeight*0.64f, hudHeight*0.083f);
		instructionsLabel.setFontScale(0.8f);
		instructionsLabel.setAlignment(Align.center);
		instructionsLabel.setWrap(true);
		
		// The board is centered horizontally and starts 5% of hudHeight below the HUD bottom; the
		// picture and text sit 25% and 62.5% of hudHeight above the board's bottom.
		instructionsBoardImage.setPosition(bottomLeftHudCoords.x+(hudWidth-instructionsBoardImage.getWidth())*0.5f, bottomLeftHudCoords.y-(hudHeight*0.05f));
		instructionsImage.setPosition(bottomLeftHudCoords.x+(hudWidth-instructionsImage.getWidth())*0.5f, instructionsBoardImage.getY()+hudHeight*0.25f);
		instructionsLabel.setPosition(bottomLeftHudCoords.x+(hudWidth-instructionsLabel.getWidth())*0.5f, instructionsBoardImage.getY()+hudHeight*0.625f);
		
		// The background reaches 5% past every HUD edge, 110% of the HUD in each direction, so no
		// gap shows at the borders.
		instructionsBackgroundImage.setBounds(bottomLeftHudCoords.x-hudWidth*0.05f, bottomLeftHudCoords.y-hudHeight*0.05f, hudWidth*1.1f, hudHeight*1.1f);
	}
	
	@Override
	public void init(){
		// contains with identity true checks for these exact popup instances, so a restart closes
		// whichever one is open.
		if(game.hudStage.getActors().contains(pauseWindow,true))pauseWindow.end();
		if(game.hudStage.getActors().contains(outOfEnergyPopup,true))outOfEnergyPopup.end();
		
		score = 0;
		statusBar.setScore(score);
		
		money = 0;
		statusBar.setMoney(money);
		
		isotonicDrinkUsed = false;
		goldBallObtained = false;
		goldShoeObtained = false;
		goldBallLost = false;
		
		// Only the per-run values are reset here; state is not changed.
		timer = maxTime;
		statusBar.setEnergyValue(maxTime);
		
		playTime = 0;
		
		unlockedCharacter = -1;
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		game.hudStage.act();
		game.notificationStage.act();
		
		// Only one branch runs per frame, so play time does not grow during the banner or the
		// countdown.
		if(state == STATE_TIME_UP){
			timeUpTime += delta;
			if(timeUpTime >= TIME_UP_TIME){
				finishTimeUp();
			}
		}else if(state == STATE_CONTINUE){
			continueTime -= delta;
			continueStringBuilder.delete(0, 2);
			// (int)(continueTime+1) rounds the remaining time up: 2.5 s shows 3 and 0.2 s shows 1,
			// and the game continues once the time reaches 0.
			continueStringBuilder.append((int)(continueTime+1));
			continueLabel.setText(continueStringBuilder);
			if(continueTime <= 0){
				continueGame();
			}
		}else if(state == STATE_IN_PLAY || state > STATE_PAUSE){
			playTime+=delta;
		}
	}
	
	
	@Override
	public boolean keyDown(int keycode) {
		super.keyDown(keycode);
		
		// Escape, backslash and the Android back key all map to the same pause and back handling.
		if(keycode == Keys.ESCAPE || keycode == Keys.BACKSLASH || keycode == Keys.BACK){
			backButtonPressed();
		}
		
		// Returning false reports the key as unhandled even when it opened or closed the pause
		// window.
		return false;
	}
	

	/**
	 * The back sound plays in every state. In play it opens pause, with pause open it resumes, and
	 * with the out-of-energy popup open (state still STATE_PAUSE) it quits to minigame select; in
	 * any other state nothing further happens.
	 */
	public void backButtonPressed(){
		game.soundManager.playSound(backButtonSound);
		if(state == STATE_IN_PLAY){
			game.hudStage.addActor(pauseWindow);
			pauseWindow.init();
			state = STATE_PAUSE;
			
			game.soundManager.playSound(popupOpenSound);
		}else if(state == STATE_PAUSE && game.hudStage.getActors().contains(pauseWindow,true)){
			pauseWindow.end();
			state = STATE_IN_PLAY;
		}else if(state == STATE_PAUSE && game.hudStage.getActors().contains(outOfEnergyPopup,true)){
			game.trackerManager.sendEvent(trackerCategory, "Quit Minigame Action", "", TrackerValues.VALUE_NULL);
			game.setScreen(new LoadAssetsMinigameSelectScreen(game));
		}
	}
	
	/**
	 * Resetting continueTime here is the only place the countdown is rearmed, so each time-up
	 * gives a fresh three seconds if a drink is used afterward.
	 */
	public void timeUp(){
		game.soundManager.playSound(timeUpSound);
		game.hudStage.addActor(timeUpWindow);
		
		state = STATE_TIME_UP;
		timeUpTime = 0;
		continueTime = CONTINUE_TIME;
	}
	
	/**
	 * Entered from render after the banner's two seconds; the state becomes STATE_GAME_OVER, so
	 * playTime stops growing while the drink offer is open.
	 */
	private void finishTimeUp(){
		timeUpWindow.remove();
		state = STATE_GAME_OVER;
		if(!isotonicDrinkUsed){
			game.hudStage.addActor(useIsotonicDrinkWindow);
			// Both init overloads are called; the second refreshes the window with the current
			// drink count.
			useIsotonicDrinkWindow.init();
			useIsotonicDrinkWindow.init(game.isotonicDrinks.isotonicDrinks);
			game.soundManager.playSound(popupOpenSound);
		}else{
			gameOver();
		}
	}
	
	/**
	 * The layers are drawn in order (background, board, picture, text), each later one over the
	 * earlier, in its own begin/end pair on the HUD batch.
	 */
	public void drawInstructionsBoard(){
		game.hudBatcher.begin();
		instructionsBackgroundImage.draw(game.hudBatcher, 1);
		instructionsBoardImage.draw(game.hudBatcher, 1);
		instructionsImage.draw(game.hudBatcher, 1);
		instructionsLabel.draw(game.hudBatcher, 1);
		game.hudBatcher.end();
	}
	
	/**
	 * Experience is score times experienceFactor cut to a long: score 150 with factor 1.5 gives
	 * 225. The save result callback ignores its result.
	 */
	private void gameOver(){
		useIsotonicDrinkWindow.end();
		
		game.consumeEnergy();
		game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
			@Override
			public void setResult(int result) {
				
			}
		});
		
		game.trackerManager.sendEvent(trackerCategory, "Finish Minigame Action", "", TrackerValues.VALUE_NULL);
		game.setScreen(new LoadAssetsFinishGameScreen(game, minigameType, score, money, (long)(score*experienceFactor), unlockedCharacter, goldBallObtained, goldShoeObtained));
		
	}
	
	public void resumeButtonPressed(){
		pauseWindow.end();
		state = STATE_IN_PLAY;
	}

	/**
	 * Energy is checked after consumeEnergy and the save, so the check sees what is left after
	 * paying for the abandoned run. With none left the pause window closes but state stays
	 * STATE_PAUSE, which lets the back key quit from the out-of-energy popup.
	 */
	public void restartButtonPressed(){
		game.consumeEnergy();
		game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
			@Override
			public void setResult(int result) {
				
			}
		});
		
		if(game.saveData.energy >0){
			game.trackerManager.sendEvent(trackerCategory, "Restart Minigame Action", "", TrackerValues.VALUE_NULL);
			init();
		}else{
			pauseWindow.end();
			game.hudStage.addActor(outOfEnergyPopup);
			outOfEnergyPopup.init();
			outOfEnergyPopup.init(game.saveData.energy);
			
			game.soundManager.playSound(popupOpenSound);
		}
	}

	/**
	 * Leaving to minigame select, like leaving to the title below, consumes energy and saves
	 * before switching screens.
	 */
	public void menuButtonPressed(){
		game.consumeEnergy();
		game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
			@Override
			public void setResult(int result) {
				
			}
		});
		
		game.trackerManager.sendEvent(trackerCategory, "Quit Minigame Action", "", TrackerValues.VALUE_NULL);
		game.setScreen(new LoadAssetsMinigameSelectScreen(game));
	}
	
	public void homeButtonPressed(){
		game.consumeEnergy();
		game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
			@Override
			public void setResult(int result) {
				
			}
		});
		
		game.trackerManager.sendEvent(trackerCategory, "Quit Minigame Action", "", TrackerValues.VALUE_NULL);
		game.setScreen(new LoadAssetsTitleScreen(game));
	}
	
	/**
	 * The drink resumes with half the time: maxTime 60 gives a timer of 30. The drink is taken
	 * from the local count and through saveDataManager.
	 */
	public void useIsotonicDrinkAction(){
		useIsotonicDrinkWindow.end();
		game.hudStage.addActor(continueWindow);
		state = STATE_CONTINUE;
		game.isotonicDrinks.isotonicDrinks--;
		game.saveDataManager.addIsotonicDrinks(-1, null);
		isotonicDrinkUsed = true;
		timer = maxTime/2f;
		game.achievementsManager.drinkIsotonic();
		game.soundManager.playSound(drinkIsotonicSound);
		
		game.trackerManager.sendEvent(trackerCategory, "Isotonic Drink Consumed Action", "", TrackerValues.VALUE_NULL);
	}
	
	public void continueGame(){
		state = STATE_IN_PLAY;
		// Only the window leaves the HUD; the other actors stay.
		continueWindow.remove();
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void resume() {
		super.resume();
		
		// The popup exists only after buildStage, so the null check skips the refresh if resume
		// arrives before the stage is built.
		if(outOfEnergyPopup != null) outOfEnergyPopup.updateWatchVideoButton();
	}
	
	public MinigameScreen getThis(){
		return this;
	}
	
	@Override
	public void setEnergy(int energy){
		outOfEnergyPopup.init(energy);
	}
}
