/*
 * Runs the results screen shown after a minigame round. It counts up the score, then the money,
 * then hands the experience to the status bar, and lights up each medal as the counted score
 * passes its threshold. The constructor loads skins, sounds and the per-minigame parameters, then
 * calls buildStage, which creates every widget and picks this minigame's requirement data. init
 * must come next with the round's results: it reads requiredScore and the widgets buildStage made,
 * updates and saves progress, and schedules achievements. show fills the hud stage and starts the
 * score loop, render steps through the states, and the status bar's finishedAddingExperience
 * callback sets STATE_END and may open a popup.
 */
package com.symenia.games.footballsoccerstar.screen.minigame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.symenia.games.facebook.FacebookImageListener;
import com.symenia.games.facebook.FacebookInviteFriendsListener;
import com.symenia.games.facebook.FacebookLoginListener;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.go.finishminigamescreengo.FinishMinigameScoreGO;
import com.symenia.games.footballsoccerstar.go.minigames.MinigameParametersGO;
import com.symenia.games.footballsoccerstar.go.minigames.RequiredScoreMedalsGO;
import com.symenia.games.footballsoccerstar.go.savedata.MinigameSaveDataGO;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.minigame.dreammagicgoalscreen.LoadAssetsDreamMagicGoalScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.footballtactics.LoadAssetsFootballTacticsScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.freekick.LoadAssetsFreeKickScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.hooligans.LoadAssetsHooligansScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.jumpplatforms.LoadAssetsJumpPlatformGameScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs.LoadAssetsJumpStairsScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.morderball.LoadAssetsMorderBallScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.runner.LoadAssetsRunnerScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.taptheface.LoadAssetsTapTheFaceScreen;
import com.symenia.games.footballsoccerstar.screen.minigame.whackamole.LoadAssetsWhackaMoleScreen;
import com.symenia.games.footballsoccerstar.screen.minigameselect.LoadAssetsMinigameSelectScreen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.common.DescriptionWindow;
import com.symenia.games.footballsoccerstar.ui.finishminigamescreen.UserScoreTable;
import com.symenia.games.footballsoccerstar.ui.popup.LevelUpWindow;
import com.symenia.games.footballsoccerstar.ui.popup.LevelUpWindow.LevelUpWindowListener;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup.OutOfEnergyPopupListener;
import com.symenia.games.footballsoccerstar.ui.popup.RateUsWindow;
import com.symenia.games.footballsoccerstar.ui.popup.RateUsWindow.RateUsWindowListener;
import com.symenia.games.footballsoccerstar.ui.popup.SpecialCharacterUnlockedPopup;
import com.symenia.games.footballsoccerstar.ui.popup.SpecialCharacterUnlockedPopup.SpecialCharacterUnlockedPopupListener;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar.StatusBarListener;
import com.symenia.games.footballsoccerstar.videoad.VideoAdListener;
import com.symenia.games.webtexture.WebTextureListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Screen bound to one minigame, fixed in the constructor. retryButtonAction relaunches that
 * minigame, and buildStage and init both switch on it to choose titles, save records, requirement
 * data and achievement text keys.
 */
public class FinishMinigameScreen extends Screen {
	//states
	public static final int STATE_ADDING_SCORE = 0;
	/**
	 * The STATE_ values are the phases render walks through in order: score, then money, then
	 * experience. render itself stops advancing at STATE_ADDING_EXP, and only the status bar's
	 * finishedAddingExperience callback sets STATE_END.
	 */
	public static final int STATE_ADDING_MONEY = 1;
	public static final int STATE_ADDING_EXP = 2;
	public static final int STATE_END = 3;
	/**
	 * Length in seconds of the score phase and of the money phase. render shows total * elapsed /
	 * INCREMENT_TIME, so a score of 900 reads 450 after 1.5 s. init also uses it to offset
	 * achievement timings.
	 */
	private static final float INCREMENT_TIME = 3.0f;
	private static final String SHARE_IMG_URL = "http://images.example/share/facebook_share_image.jpg";
	/**
	 * Minimum gap in milliseconds between two rate-us prompts: 1,800,000 ms is 30 minutes. It is
	 * compared against System.currentTimeMillis and the time stored in
	 * saveData.lastRateUsWindowTime.
	 */
	private static final long RATE_US_WINDOW_TIME_INTERVAL = 1800000;
	
	//assets
	MinigameEnum minigame;
	/**
	 * finishGameSkin1 supplies the panel and friends-table backgrounds. finishGameSkin2 supplies
	 * the label, button, medal and trophy styles, and its fonts get linear filtering in
	 * buildStage.
	 */
	Skin finishGameSkin1, finishGameSkin2, statusBarSkin, popupSkin;
	TextureAtlas backgroundAtlas;
	TextureRegion backgroundRegion;
	
	/**
	 * Parsed from the JSON parameters file in the constructor. It holds one requirement record per
	 * minigame, and buildStage copies the matching one into requiredScore.
	 */
	MinigameParametersGO medalScores;
	
	//sounds
	private Sound levelUpSound, specialPlayerUnlockedSound, buttonSound, backButtonSound, drinkEnergySound, popupOpenSound, bronzeMedalSound, goldMedalSound, silverMedalSound ,tropheeSound, purchaseOkSound;
	/**
	 * These are Music rather than Sound so they can loop while a phase counts and be stopped when
	 * it ends. hide stops all three.
	 */
	private Music moneyAdvanceSound, experienceAdvanceSound, scoreAdvanceSound;
		
	//table
	Image tableImage;
	/**
	 * The six award buttons only change style; their listeners open descriptionWindow with the
	 * matching description text.
	 */
	ImageButton bronzeMedalButton, silverMedalButton, goldMedalButton, goldenShoeButton, goldenBallButton, trophieButton;
	Label scoreLabel, moneyLabel, titleLabel, bestScoreLabel, scoreNumberLabel;
	Button scoreButton, facebookConnectButton, retryButton, homeButton;
	TextButton shareButton;
	ImageTextButton moneyButton, doubleMoneyButton;
	
	//styles
	ImageButton.ImageButtonStyle bronzeMedalStyle1;
	ImageButton.ImageButtonStyle goldMedalStyle1;
	ImageButton.ImageButtonStyle silverMedalStyle1;
	ImageButton.ImageButtonStyle bronzeMedalStyle2;
	ImageButton.ImageButtonStyle goldMedalStyle2;
	ImageButton.ImageButtonStyle silverMedalStyle2;
	ImageButton.ImageButtonStyle goldenShoeObtainedStyle;
	ImageButton.ImageButtonStyle goldenShoeNotObtainedStyle;
	ImageButton.ImageButtonStyle goldenBallObtainedStyle;
	ImageButton.ImageButtonStyle goldenBallNotObtainedStyle;
	ImageButton.ImageButtonStyle goldenTrophyObtainedStyle;
	ImageButton.ImageButtonStyle goldenTrophyNotObtainedStyle;
	
	/**
	 * Save record of the current minigame. buildStage and init both select it by minigame, and
	 * init changes its medal, trophy, high-score and cumulative fields before saving
	 * game.minigamesData.
	 */
	MinigameSaveDataGO minigamesData;
	RequiredScoreMedalsGO requiredScore;
	
	/**
	 * Bottom-left corner of the panel background. Every widget on the panel is placed at a fixed
	 * offset from it, and the friends table is placed just to its left.
	 */
	Vector2 pos;	
	
	/**
	 * money holds the round's reward after any double-money multiplier. unlockedCharacter is
	 * treated as "none" when it is -1 or lower, since every check is > -1.
	 */
	int score, money, best, unlockedCharacter;
	long experience;
	private int bronzeMedalRequiredScore, silverMedalRequiredScore, goldMedalRequiredScore;
	/**
	 * These record whether each medal's animation has already played during the score count-up, so
	 * it plays at most once. init resets them to false.
	 */
	private boolean bronzeGained, silverGained, goldGained;
	/**
	 * True only for a shoe or ball first earned this round. init clears them when the save record
	 * already holds the item, so render and the reveal tasks animate only new awards.
	 */
	private boolean goldShoeObtained, goldBallObtained;
	private boolean goldTropheeObtained;
	
	private int state;
	/**
	 * currTime is the time elapsed in the current phase. incrementTime is that phase's length,
	 * which is set to 0 when there is nothing to count so the phase ends on its first frame.
	 */
	private float currTime, incrementTime;
	/**
	 * Set by init and by the status bar's levelUp callback. While true, finishedAddingExperience
	 * does not offer the rate-us window.
	 */
	private boolean leveledUp;
	/**
	 * Balance before this round's reward was added. render shows initMoney + counted money on the
	 * status bar, so the bar climbs together with the money label.
	 */
	private long initMoney;
	
	/**
	 * Reveal tasks for the newly earned special awards. Each one sets its button to the obtained
	 * style and then schedules the next earned one a second later.
	 */
	private Timer.Task showGoldShoeTask, showGoldBallTask, showGoldTropheeTask;
	
	private SpecialCharacterUnlockedPopup specialCharacterUnlockedPopup;
	private OutOfEnergyPopup outOfEnergyPopup;
	private LevelUpWindow levelUpWindow;
	private RateUsWindow rateUsWindow;
	
	//description windows
	String bronzeMedalDescription, silverMedalDescription, goldMedalDescription, goldenShoeDescription, goldenBallDescription, tropheeDescription, facebookDescription;
	/**
	 * Snapshot of the save record taken in init before this round is recorded. It chooses the
	 * "obtained before" medal styles and limits trophy achievements and tracker events to items
	 * that are new this round.
	 */
	boolean bronzeMedalObtainedBefore, silverMedalObtainedBefore, goldMedalObtainedBefore, goldenShoeObtainedBefore, goldenBallObtainedBefore, goldenTropheeObtainedBefore;
	/**
	 * A single window shared by all six award buttons. touchDown closes it on the next touch
	 * anywhere.
	 */
	public DescriptionWindow descriptionWindow;
	
	StatusBar statusBar;
	
	/**
	 * Reused every frame to format the counted numbers: each frame clears them with delete and
	 * appends the new value, then passes them to the labels as text.
	 */
	com.badlogic.gdx.utils.StringBuilder scoreBuffer, moneyBuffer;
	
	/**
	 * Event category passed to the tracker for this minigame, set in init's switch.
	 */
	String trackerCategory;
	
	/**
	 * The assets fetched here must already be in game.assetManager. buildStage runs last because
	 * it needs the skins, sounds and medalScores loaded above.
	 */
	public FinishMinigameScreen(FootballSoccerStarGame game, MinigameEnum minigame) {
		super(game, 1);
		
		this.minigame = minigame;
		
		// Centres the camera on a view 12.8 units wide, which is the width render draws the
		// background at.
		camera.position.x = 6.4f;
		
		// Create Skin
		finishGameSkin1 = game.assetManager.get("skin/finishminigamescreen.json", Skin.class);
		finishGameSkin2 = game.assetManager.get("skin/finishminigamescreen2.json", Skin.class);
		statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
		popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
		
		backgroundAtlas = game.assetManager.get("atlas/minigameselectscreenbg.atlas", TextureAtlas.class);
		backgroundRegion = backgroundAtlas.findRegion("select_game_bg");
				
		Json json = new Json();
		// The parameters file is parsed again every time this screen is built, so edits to it take
		// effect on the next results screen.
		medalScores = json.fromJson(MinigameParametersGO.class, Gdx.files.internal("data/minigames/minigameparameters.json"));
		
		//create sounds
		levelUpSound = (Sound)game.assetManager.get("sound/level_up"+Assets.getSoundSuffix(), Sound.class);
		specialPlayerUnlockedSound = (Sound)game.assetManager.get("sound/special_player_unlocked"+Assets.getSoundSuffix(), Sound.class);
		buttonSound = (Sound)game.assetManager.get("sound/button"+Assets.getSoundSuffix(), Sound.class);
		backButtonSound = (Sound)game.assetManager.get("sound/button_back"+Assets.getSoundSuffix(), Sound.class);
		drinkEnergySound = (Sound)game.assetManager.get("sound/drink_energy_drink"+Assets.getSoundSuffix(), Sound.class);
		popupOpenSound = (Sound)game.assetManager.get("sound/popup_open"+Assets.getSoundSuffix(), Sound.class);
		moneyAdvanceSound = (Music)game.assetManager.get("sound/finishminigamescreen/money_advance"+Assets.getSoundSuffix(), Music.class);
		bronzeMedalSound = (Sound)game.assetManager.get("sound/finishminigamescreen/bronze_medal"+Assets.getSoundSuffix(), Sound.class);
		experienceAdvanceSound = (Music)game.assetManager.get("sound/finishminigamescreen/experience_advance"+Assets.getSoundSuffix(), Music.class);
		goldMedalSound = (Sound)game.assetManager.get("sound/finishminigamescreen/gold_medal"+Assets.getSoundSuffix(), Sound.class);
		scoreAdvanceSound = (Music)game.assetManager.get("sound/finishminigamescreen/score_advance"+Assets.getSoundSuffix(), Music.class);
		silverMedalSound = (Sound)game.assetManager.get("sound/finishminigamescreen/silver_medal"+Assets.getSoundSuffix(), Sound.class);
		tropheeSound = (Sound)game.assetManager.get("sound/finishminigamescreen/trophee"+Assets.getSoundSuffix(), Sound.class);
		purchaseOkSound = (Sound)game.assetManager.get("sound/shopscreen/purchase_ok"+Assets.getSoundSuffix(), Sound.class);

		// The reveals run in the order shoe, ball, trophy. Whichever task runs first schedules the
		// next earned item one second later, skipping items not earned. The first task is
		// scheduled by render when the score phase ends.
		showGoldShoeTask = new Task(){
			@Override
			public void run() {
				goldenShoeButton.setStyle(goldenShoeObtainedStyle);
				game.soundManager.playSound(tropheeSound);
				if (goldBallObtained){
					Timer.schedule(showGoldBallTask, 1);
				}else if (goldTropheeObtained){
					Timer.schedule(showGoldTropheeTask, 1);
				}
			}
		};
		
		// Runs either first, when no new shoe was earned, or one second after the shoe. It chains
		// to the trophy when that was also earned.
		showGoldBallTask = new Task(){
			@Override
			public void run() {
				goldenBallButton.setStyle(goldenBallObtainedStyle);
				game.soundManager.playSound(tropheeSound);
				if (goldTropheeObtained){
					Timer.schedule(showGoldTropheeTask, 1);
				}
			}
		};

		// Always the last reveal in the chain, so it schedules nothing further.
		showGoldTropheeTask = new Task(){
			@Override
			public void run() {
				trophieButton.setStyle(goldenTrophyObtainedStyle);
				game.soundManager.playSound(tropheeSound);
			}
		};
		
		// The initial capacity of 6 characters only sizes the buffers; they grow if a number needs
		// more digits.
		scoreBuffer = new com.badlogic.gdx.utils.StringBuilder(6);
		moneyBuffer = new com.badlogic.gdx.utils.StringBuilder(6);
		
		descriptionWindow = new DescriptionWindow(popupSkin);
		descriptionWindow.setSize(300, 200);
		
		// build the hudStage
		buildStage();		
	}
	
	/**
	 * Call once after construction and before show. It stores the round's results, credits money
	 * and experience, resolves level-ups, records medals, trophies and high score, saves
	 * everything, and schedules achievements with delays matched to the count-up. The level-up
	 * loop also pays level rewards straight into the balance.
	 */
	public void init(int score, int money, long experience, int unlockedCharacter, boolean ballObtained, boolean shoeObtained){
		this.score = score;
		this.money = money;
		// Captured before this round's money is added to game.money.money, so the status bar
		// count-up starts from the old balance.
		this.initMoney = game.money.money;
		// Fills the round's score into the share text that buildStage prepared, where "#" is the
		// score placeholder.
		facebookDescription = facebookDescription.replace("#", score+"");
		statusBar.syncData();
		this.bronzeGained = false;
		this.silverGained = false;
		this.goldGained = false;
		this.unlockedCharacter = unlockedCharacter;
		goldBallObtained = ballObtained;
		goldShoeObtained = shoeObtained;
		
		// With double money purchased the reward doubles before anything uses it: a reward of 50
		// becomes 100 for the balance, the count-up and the achievement call.
		if (game.saveData.doubleMoneyPurchased){
			//duplicado
			this.money = this.money * 2;
		}
		
		this.experience = experience;
		
		// A zero score makes the score phase zero-length, so render moves on to money on its first
		// frame.
		if (score == 0){
			incrementTime = 0;
		}else{
			incrementTime = INCREMENT_TIME;
		}
		state = STATE_ADDING_SCORE;
		
		// Picks the save record, tracker category and achievement number for this minigame. The
		// numbers match the "minigameN" text keys and trophy style names used in buildStage.
		int minigameNumber = 0;
		switch (minigame){
		case MINIGAME_DREAM_MAGIC_GOAL:
			minigamesData = game.minigamesData.dreamMagicGoalSaveData;
			trackerCategory = "Dream Goals Minigame";
			minigameNumber = 7;
			break;
		case MINIGAME_FREE_KICK:
			minigamesData = game.minigamesData.freeKickSaveData;
			trackerCategory = "Free Kick Minigame";
			minigameNumber = 1;
			break;
		case MINIGAME_RUNNER:
			minigamesData = game.minigamesData.runnerSaveData;
			trackerCategory = "Runner Minigame";
			minigameNumber = 3;
			break;
		case MINIGAME_JUMPER:
			minigamesData = game.minigamesData.jumpStairsSaveData;
			trackerCategory = "Jump Training Minigame";			
			minigameNumber = 2;
			break;
		case MINIGAME_WHACK_A_REFEREE:
			minigamesData = game.minigamesData.whackAMoleSaveData;
			trackerCategory = "Whack a Referee Minigame";
			minigameNumber = 4;
			break;
		case MINIGAME_HOOLIGANS:
			minigamesData = game.minigamesData.hooligansSaveData;
			trackerCategory = "Hooligans Minigame";
			minigameNumber = 5;
			break;
		case MINIGAME_TAP_THE_FACE:
			minigamesData = game.minigamesData.tapTheFaceSaveData;
			trackerCategory = "Tap the Face Minigame";
			minigameNumber = 9;
			break;
		case MINIGAME_FOOTBALL_TACTICS:
			minigamesData = game.minigamesData.footballTacticsSaveData;
			trackerCategory = "Futsal Minigame";
			minigameNumber = 6;
			break;
		case MINIGAME_MORDER_BALL:
			minigamesData = game.minigamesData.morderBallSaveData;
			trackerCategory = "Dodgeball Minigame";
			minigameNumber = 8;
			break;
		case MINIGAME_JUMP_PLATFORMS:
			minigamesData = game.minigamesData.jumpPlatformsSaveData;
			trackerCategory = "Under Construction Minigame";
			minigameNumber = 10;
			break;
		default:
			break;
		}
		
		//description achievement
		long totalScore = minigamesData.cummulativeScore + score;
		long scoreLeft = requiredScore.cummulativeTrophee - totalScore;
		if (scoreLeft < 0){
			scoreLeft = 0;
		}
		tropheeDescription = game.achievementsManager.getTrophyText("minigame"+minigameNumber+".trophy", requiredScore.cummulativeTrophee, scoreLeft);
		
		//money and exp
		game.saveData.totalExperience+=experience;
		game.saveData.levelExperience+=experience;
		game.money.money+=this.money;
		game.saveDataManager.addMoney(this.money, null);
						
		//level up check
		leveledUp = false;
		long experienceForLevelUp = 0;
		// experienceForLevelUp is the part of this round's experience needed to reach the old
		// maximum. If the level stood at 80 of 100 and the round gave 50, levelExperience is 130
		// and it is 100 - (130 - 50) = 20. That later delays the level-up achievement by 0.2 s.
		if (game.saveData.levelExperience >= game.saveData.levelMaxExperience){
			leveledUp = true;
			experienceForLevelUp = (game.saveData.levelMaxExperience - (game.saveData.levelExperience - experience));
			long expDiff = game.saveData.levelExperience - game.saveData.levelMaxExperience;
			int level = game.saveData.characterLevel;
			int levelUpPrize;
			// Each pass moves up one level, pays its reward and subtracts that level's requirement
			// from the leftover. Example: 150 over the old max, next level needs 100, leaving 50,
			// which is not negative. The level after needs 200, leaving -150, so the loop stops
			// two levels up. The lines after the loop then add 200 back and store levelExperience
			// 50 out of a max of 200. Landing exactly on a max leaves 0 of the next level's.
			while (expDiff >= 0){
				level++;				
				// Math.min clamps the index to the last table entry, so past the end of the level
				// table every further level needs the last entry's experience.
				expDiff-=game.saveDataManager.levelConfig.levels.get(Math.min(level, game.saveDataManager.levelConfig.levels.size()-1)).experience;
				// The reward comes from entry level while the table has more than level + 1
				// entries; otherwise the last entry's reward is used.
				if (game.saveDataManager.levelConfig.levels.size()>level+1){
					levelUpPrize = game.saveDataManager.levelConfig.levels.get(level).reward;
				}else {
					levelUpPrize=game.saveDataManager.levelConfig.levels.get(game.saveDataManager.levelConfig.levels.size()-1).reward;
				}
				// Each level reached pays its prize into the balance immediately, saves it and
				// reports it with no delay. This is separate from the round's own money.
				game.money.money+=levelUpPrize;
				game.saveDataManager.addMoney(levelUpPrize, null);
				game.achievementsManager.moneyEarned(levelUpPrize, 0, false);
			}
			long experienceMaxLevel = game.saveDataManager.levelConfig.levels.get(Math.min(level, game.saveDataManager.levelConfig.levels.size()-1)).experience;
			expDiff+=experienceMaxLevel;
			game.saveData.characterLevel = level;
			game.saveData.levelExperience = expDiff;
			game.saveData.levelMaxExperience = experienceMaxLevel;
		}
		
		// These flags are only ever set to true here, taken from the save record before this
		// round's medals and trophies are written below.
		if (minigamesData.bronzeMedalObtained){
			bronzeMedalObtainedBefore = true;
		}
		if (minigamesData.silverMedalObtained){
			silverMedalObtainedBefore = true;
		}
		if (minigamesData.goldMedalObtained){
			goldMedalObtainedBefore = true;
		}
		if (minigamesData.goldenShoeObtained){
			goldenShoeObtainedBefore = true;
		}
		if (minigamesData.goldenBallObtained){
			goldenBallObtainedBefore = true;
		}
		if (minigamesData.thropheeObtained){
			goldenTropheeObtainedBefore = true;
		}
		// Updated only after the trophy text above, so that text's totalScore and this field hold
		// the same value.
		minigamesData.cummulativeScore += score; 
		bronzeMedalRequiredScore = requiredScore.bronzeMedal;
		silverMedalRequiredScore = requiredScore.silverMedal;
		goldMedalRequiredScore = requiredScore.goldMedal;
		// The trophy counts as earned this round only when the cumulative score first reaches the
		// requirement. Once thropheeObtained is saved it never triggers again.
		if (!minigamesData.thropheeObtained && minigamesData.cummulativeScore >= requiredScore.cummulativeTrophee){
			//mostrar trofeo obtenido
			goldTropheeObtained = true;
		}
		// The caller's ball and shoe flags report what the round achieved. Here they are narrowed
		// to items not already in the save record.
		if (minigamesData.goldenBallObtained){
			goldBallObtained = false;
		}
		if (minigamesData.goldenShoeObtained){
			goldShoeObtained = false;
		}
		// best is the highest of the score held by scoreManager, the saved high score and this
		// round's score. highScore is written only when this round beats both, and best rather
		// than the round's score is published.
		best = 0;
		if (game.scoreManager.selfScores.get(minigame) != null && game.scoreManager.selfScores.get(minigame) > best){
			best = game.scoreManager.selfScores.get(minigame);
		}
		if (minigamesData.highScore > best){
			best = minigamesData.highScore;
		}
		if (score > best){
			best = score;
			minigamesData.highScore = score;
		}
		game.scoreManager.publishScore(best, minigame);
		
		// A new award starts with the not-obtained style and its reveal task switches it later; an
		// already owned award shows as obtained at once. Items never earned keep the not-obtained
		// style from buildStage, and a new award's save flag is set here, before the reveal.
		if (goldBallObtained || minigamesData.goldenBallObtained){
			if (goldBallObtained){
				goldenBallButton.setStyle(goldenBallNotObtainedStyle);
				minigamesData.goldenBallObtained = true;
			}else{
				goldenBallButton.setStyle(goldenBallObtainedStyle);
			}
		}
		if (goldShoeObtained || minigamesData.goldenShoeObtained){
			if (goldShoeObtained){
				goldenShoeButton.setStyle(goldenShoeNotObtainedStyle);
				minigamesData.goldenShoeObtained = true;
			}else{
				goldenShoeButton.setStyle(goldenShoeObtainedStyle);
			}
		}
		if (goldTropheeObtained || minigamesData.thropheeObtained){
			if (goldTropheeObtained){
				trophieButton.setStyle(goldenTrophyNotObtainedStyle);
				minigamesData.thropheeObtained = true;
			}else{
				trophieButton.setStyle(goldenTrophyObtainedStyle);
			}
		}
		
		// Both counters restart from 0. Only the money label is set here; scoreNumberLabel was
		// built showing 0 and is rewritten every frame of the score phase.
		moneyBuffer.delete(0, moneyBuffer.length());
		scoreBuffer.delete(0, scoreBuffer.length());
		moneyBuffer.append(0);
		scoreBuffer.append(0);
		
		moneyButton.setText(moneyBuffer);
		
		// Style 1 is what a medal shows before the count-up reaches it: the faded "obtained
		// before" look if it was won in an earlier round, otherwise an empty slot. Style 2 is the
		// look gainBronze, gainSilver and gainGold switch to.
		if (bronzeMedalObtainedBefore){
			bronzeMedalStyle1 = finishGameSkin2.get("bronzemedalobtainedbefore", ImageButtonStyle.class);
		}else{
			bronzeMedalStyle1 = finishGameSkin2.get("emptymedal", ImageButtonStyle.class);
		}
		if (silverMedalObtainedBefore){
			silverMedalStyle1 = finishGameSkin2.get("silvermedalobtainedbefore", ImageButtonStyle.class);
		}else{
			silverMedalStyle1 = finishGameSkin2.get("emptymedal", ImageButtonStyle.class);
		}
		if (goldMedalObtainedBefore){
			goldMedalStyle1 = finishGameSkin2.get("goldenmedalobtainedbefore", ImageButtonStyle.class);
		}else{
			goldMedalStyle1 = finishGameSkin2.get("emptymedal", ImageButtonStyle.class);
		}
		bronzeMedalStyle2 = finishGameSkin2.get("bronzemedalobtained", ImageButtonStyle.class);
		silverMedalStyle2 = finishGameSkin2.get("silvermedalobtained", ImageButtonStyle.class);
		goldMedalStyle2 = finishGameSkin2.get("goldenmedalobtained", ImageButtonStyle.class);
		bestScoreLabel.setText(""+best);
		bronzeMedalButton.setStyle(bronzeMedalStyle1);
		silverMedalButton.setStyle(silverMedalStyle1);
		goldMedalButton.setStyle(goldMedalStyle1);
		
		// Medals are saved from the final score, with >= so reaching a threshold exactly counts. A
		// medal already saved is never cleared by a lower score.
		if (score >= bronzeMedalRequiredScore){
			minigamesData.bronzeMedalObtained = true;			
		}
		if (score >= silverMedalRequiredScore){
			minigamesData.silverMedalObtained = true;			
		}
		if (score >= goldMedalRequiredScore){
			minigamesData.goldMedalObtained = true;			
		}
		
		// Saves the minigame records, special character pieces and main save data after all
		// changes above, including level-up results and award flags.
		game.saveDataManager.setMinigamesSaveData(game.minigamesData, null);
		game.saveDataManager.setSpecialCharacterPiecesCollection(game.specialCharacterPieces, null);
		game.saveDataManager.setSaveData(game.saveData, null);
				
		//achievements
		float addScoreTime = 0;
		float addMoneyTime = 0;
		float addExperienceTime = 0;
		if (score>0){
			addScoreTime = INCREMENT_TIME;
		}
		if (money>0){
			addMoneyTime = INCREMENT_TIME;
		}
		if (experience>0){
			addExperienceTime = experience/100f;
		}
		if (!goldMedalObtainedBefore && score >= goldMedalRequiredScore){
			// Time at which the count-up reaches the gold threshold, plus one second. A
			// requirement of 600 with a score of 900 gives 3 * 600 / 900 + 1 = 3.0.
			float goldMedalTime = INCREMENT_TIME*((float)goldMedalRequiredScore/(float)score)+1;
			game.achievementsManager.goldenMedalObtained(goldMedalTime);
			game.trackerManager.sendEvent(trackerCategory, "Golden Medal Earned Action", "", TrackerValues.VALUE_NULL);
		}
		// These use the caller's shoeObtained and ballObtained arguments rather than the narrowed
		// fields, together with the before-snapshot, so each fires only for an item new this
		// round.
		if (!goldenShoeObtainedBefore && shoeObtained){
			game.achievementsManager.obtainBoot(1+addScoreTime);
			game.trackerManager.sendEvent(trackerCategory, "Golden Shoe Earned Action", "", TrackerValues.VALUE_NULL);
		}
		if (!goldenBallObtainedBefore && ballObtained){
			game.achievementsManager.obtainGoldenBall(1+addScoreTime);
			game.trackerManager.sendEvent(trackerCategory, "Golden Ball Earned Action", "", TrackerValues.VALUE_NULL);
		}
		if (!goldenTropheeObtainedBefore && goldTropheeObtained){
			game.trackerManager.sendEvent(trackerCategory, "Golden Trophee Earned Action", "", TrackerValues.VALUE_NULL);
			game.achievementsManager.obtainTrophy(1+addScoreTime);			
		}
		// Checked against the saved flags, so it is called in every round after all four of gold
		// medal, shoe, ball and trophy are held.
		if (minigamesData.goldMedalObtained && minigamesData.goldenShoeObtained && minigamesData.goldenBallObtained && minigamesData.thropheeObtained){
			game.achievementsManager.minigameComplete(minigame, trackerCategory, 1+addScoreTime);
		}
		game.achievementsManager.moneyEarned(money, 1+addScoreTime+addMoneyTime, true);
		if (leveledUp){
			// The level-up offset adds how far the experience bar must fill to reach the old
			// maximum, using experienceForLevelUp / 100 in the same units as addExperienceTime.
			float achTime = 1+addScoreTime+addMoneyTime+(experienceForLevelUp/100f);
			game.achievementsManager.levelUp(game.saveData.characterLevel, achTime);
		}
		// Scheduled after all three phases, matching when finishedAddingExperience opens the
		// special character popup.
		if(unlockedCharacter > -1){
			game.achievementsManager.specialPlayerObtained(1+addScoreTime+addMoneyTime+addExperienceTime);
		}
	}
	
	@Override
	public void buildStage(){
		game.hudStage.clear();
		
		// The popup's callbacks update both the save data and the status bar so the two show the
		// same energy and drink counts.
		outOfEnergyPopup = new OutOfEnergyPopup(popupSkin, game, new OutOfEnergyPopupListener(){
			@Override
			public void videoAdWatched() {
				// A watched video ad grants 2 energy, which is saved at once.
				game.saveData.energy += 2;
				game.saveDataManager.setSaveData(game.saveData, null);
				statusBar.addEnergy(2);
				
				game.trackerManager.sendEvent(trackerCategory, "Free Energy Earned Action", "", TrackerValues.VALUE_NULL);
			}
			
			@Override
			public void drinkEnergyButtonPressed() {				
				// A drink removes one from the bar and the in-memory count, adds the configured
				// recovery to energy, and saves both the drink change and the energy.
				statusBar.removeEnergyDrinks(1);
				game.achievementsManager.consumeEnergyDrink();
				statusBar.addEnergy(game.initialParameters.energyDrinksRecovery);
				game.energyDrinks.energyDrinks--;
				game.saveData.energy += game.initialParameters.energyDrinksRecovery;
				game.saveDataManager.addEnergyDrinks(-1, null);
				game.saveDataManager.setSaveData(game.saveData, null);
				
				game.soundManager.playSound(drinkEnergySound);
				
				game.trackerManager.sendEvent(trackerCategory, "Energy Drink Consumed Action", "", TrackerValues.VALUE_NULL);
			}
			
			@Override
			public void closeButtonPressed() {
				game.soundManager.playSound(backButtonSound);
				outOfEnergyPopup.end();
			}
			
			@Override
			public void actionButtonPressed() {
				//retry action
				if (game.saveData.energy>0){
					retryButtonAction();
				}else{
					//menu action
					game.achievementsManager.runScheduledAchievements();
					game.setScreen(new LoadAssetsTitleScreen(game));
				}
			}

			@Override
			public void energyDrinksPurchased() {
				statusBar.addEnergyDrinks(game.iapManager.shopItemsConfig.energySku1);
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}
			
		});
		// Centres the popup in the hud area: half the free space is added on each axis to the
		// bottom-left hud corner.
		outOfEnergyPopup.setPosition(
				bottomLeftHudCoords.x + (hudWidth - outOfEnergyPopup.getWidth()) * 0.5f,
				bottomLeftHudCoords.y + (hudHeight - outOfEnergyPopup.getHeight()) * 0.5f
				);
		
		rateUsWindow = new RateUsWindow(game.textManager, popupSkin, new RateUsWindowListener(){

			@Override
			public void yesButtonPressed() {
				rateUsWindow.end();
				game.saveData.gameRated = true;
				Gdx.net.openURI("market://details?id=com.symenia.games.footballsoccerstar.world");
				
				game.saveDataManager.setSaveData(game.saveData, null);
			}

			@Override
			public void noButtonPressed() {
				rateUsWindow.end();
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
		rateUsWindow.setPosition(
				bottomLeftHudCoords.x + (hudWidth - rateUsWindow.getWidth()) * 0.5f,
				bottomLeftHudCoords.y + (hudHeight - rateUsWindow.getHeight()) * 0.5f
				);
		
		//status bar (after loading assets)
		statusBar = new StatusBar(statusBarSkin, hudWidth, game, new StatusBarListener() {
			
			@Override
			public void levelUp() {
				int levelUpPrize;
				if (game.saveDataManager.levelConfig.levels.size()>game.saveData.characterLevel+1){
					levelUpPrize = game.saveDataManager.levelConfig.levels.get(game.saveData.characterLevel).reward;
				}else {
					levelUpPrize=game.saveDataManager.levelConfig.levels.get(game.saveDataManager.levelConfig.levels.size()-1).reward;
				}
				
				game.soundManager.playSound(popupOpenSound);
				levelUpWindow.init(game.saveData.characterLevel, levelUpPrize);
				game.hudStage.addActor(levelUpWindow);
				levelUpWindow.init();
				
				game.soundManager.playSound(levelUpSound);
				statusBar.addMoney(levelUpPrize);	
				
				leveledUp = true;
			}
			
			@Override
			public void finishedAddingExperience() {
				state = STATE_END;
				experienceAdvanceSound.stop();
				if (unlockedCharacter>-1){
					String playerName = game.characterManager.characterAssets.getSpecialCharacters().get(unlockedCharacter).getName();
					specialCharacterUnlockedPopup = new SpecialCharacterUnlockedPopup(game.textManager, game.facebookManager, popupSkin, 
							game.characterManager, playerName, new SpecialCharacterUnlockedPopupListener(){
						@Override
						public void okButtonPressed() {
							specialCharacterUnlockedPopup.end();
							game.characterManager.generateMainCharacterSkeleton();
						}

						@Override
						public void equipButtonPressed(String playerName) {
							// Puts the unlocked special character into the selected main slot,
							// saves the main characters and switches the shown skeleton to that
							// slot's special skeleton.
							game.characterManager.setSpecialCharacter(game.characterManager.selectedMainCharacterIndex, unlockedCharacter);
							game.characterManager.saveMainCharacters();
							outOfEnergyPopup.specialCharacterEquipped();
							game.characterManager.mainCharacterSkeleton = game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex];
						}

						@Override
						public void buttonTouchDown() {
							game.soundManager.playSound(backButtonSound);
						}
						
					});
					game.soundManager.playSound(popupOpenSound);
					specialCharacterUnlockedPopup.setPosition(
							bottomLeftHudCoords.x + (hudWidth - specialCharacterUnlockedPopup.getWidth()) * 0.5f,
							bottomLeftHudCoords.y + (hudHeight - specialCharacterUnlockedPopup.getHeight()) * 0.5f
							);
					game.hudStage.addActor(specialCharacterUnlockedPopup);
					specialCharacterUnlockedPopup.init();
					game.soundManager.playSound(specialPlayerUnlockedSound);
				}else{
					// The rate-us window opens only with no level-up this visit, the game not
					// rated, and at least 30 minutes since the last prompt. The new prompt time is
					// stored on saveData here.
					if (!leveledUp && !game.saveData.gameRated && System.currentTimeMillis()>game.saveData.lastRateUsWindowTime+RATE_US_WINDOW_TIME_INTERVAL ){
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(rateUsWindow);
						rateUsWindow.init();
						game.saveData.lastRateUsWindowTime = System.currentTimeMillis();
					}
				}
			}
		});
		// Placed 75 hud units below the top edge of the hud area.
		statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y + hudHeight - 75);		
		
		levelUpWindow = new LevelUpWindow(popupSkin, game.textManager, new LevelUpWindowListener() {
			
			@Override
			public void greatButtonPressed() {
				levelUpWindow.end();
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(backButtonSound);
			}
		});
		levelUpWindow.setPosition(
				bottomLeftHudCoords.x + (hudWidth - levelUpWindow.getWidth()) * 0.5f,
				bottomLeftHudCoords.y + (hudHeight - levelUpWindow.getHeight()) * 0.5f
				);
		
		//tabla
		Iterator <BitmapFont> iter = finishGameSkin2.getAll(BitmapFont.class).values().iterator();
		while(iter.hasNext()){
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		tableImage = new Image(finishGameSkin1.getDrawable("finish_minigame_popup_bg"));
		// Centred horizontally, shifted 20 units right, and resting on the bottom edge. pos keeps
		// that corner for the offsets below.
		tableImage.setPosition(hudWidth*0.5f-tableImage.getWidth()*0.5f+20, 0);
		pos = new Vector2(tableImage.getX(),tableImage.getY());
		
		String titleString = "";		
		minigamesData = null;
		//shares data
		String facebookName = game.textManager.getText("facebookshare.name");
		String facebookCaption = game.textManager.getText("facebookshare.caption");
		facebookDescription = game.textManager.getText("facebookshare.description");
		String facebookLink = game.textManager.getText("facebookshare.link");
		// For each minigame this sets the title, save record, requirement record, numbered trophy
		// styles and description texts. The "%" in the share description becomes the minigame
		// title, and the numbers match init's minigameNumber.
		switch (minigame){
		case MINIGAME_DREAM_MAGIC_GOAL:
			titleString = game.textManager.getText("minigame.dreammagicgoal.title");
			minigamesData = game.minigamesData.dreamMagicGoalSaveData;
			this.requiredScore = medalScores.dreamMagicGoalGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy7obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy7notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.dreammagicgoal.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame7.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame7.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame7.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame7.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame7.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
		
			break;			
		case MINIGAME_FREE_KICK:
			titleString = game.textManager.getText("minigame.freekick.title");
			minigamesData = game.minigamesData.freeKickSaveData;
			this.requiredScore = medalScores.freeKickGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy1obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy1notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.freekick.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame1.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame1.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame1.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame1.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame1.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			
			break;
		case MINIGAME_RUNNER:
			titleString = game.textManager.getText("minigame.runner.title");
			minigamesData = game.minigamesData.runnerSaveData;
			this.requiredScore = medalScores.runnerGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy3obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy3notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.runner.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame3.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame3.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame3.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame3.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame3.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_JUMPER:
			titleString = game.textManager.getText("minigame.jumpstairs.title");
			minigamesData = game.minigamesData.jumpStairsSaveData;
			this.requiredScore = medalScores.jumpStairsGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy2obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy2notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.jumpstairs.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame2.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame2.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame2.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame2.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame2.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_WHACK_A_REFEREE:
			titleString = game.textManager.getText("minigame.whackamole.title");
			minigamesData = game.minigamesData.whackAMoleSaveData;
			this.requiredScore = medalScores.whackARefereeGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy4obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy4notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.whackamole.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame4.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame4.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame4.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame4.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame4.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_HOOLIGANS:
			titleString = game.textManager.getText("minigame.hooligans.title");
			minigamesData = game.minigamesData.hooligansSaveData;
			this.requiredScore = medalScores.hooligansGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy5obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy5notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.hooligans.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame5.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame5.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame5.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame5.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame5.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_TAP_THE_FACE:
			titleString = game.textManager.getText("minigame.taptheface.title");
			minigamesData = game.minigamesData.tapTheFaceSaveData;
			this.requiredScore = medalScores.tapTheFaceGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy9obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy9notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.taptheface.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame9.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame9.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame9.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame9.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame9.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_FOOTBALL_TACTICS:
			titleString = game.textManager.getText("minigame.footballtactics.title");
			minigamesData = game.minigamesData.footballTacticsSaveData;
			this.requiredScore = medalScores.footballTacticsGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy6obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy6notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.footballtactics.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame6.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame6.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame6.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame6.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame6.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_MORDER_BALL:
			titleString = game.textManager.getText("minigame.morderball.title");
			minigamesData = game.minigamesData.morderBallSaveData;
			this.requiredScore = medalScores.morderBallGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy8obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy8notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.morderball.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame8.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame8.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame8.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame8.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame8.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		case MINIGAME_JUMP_PLATFORMS:
			titleString = game.textManager.getText("minigame.jumpplatforms.title");
			minigamesData = game.minigamesData.jumpPlatformsSaveData;
			this.requiredScore = medalScores.jumpPlatformsGame;
			goldenTrophyObtainedStyle = finishGameSkin2.get("trophy10obtained", ImageButtonStyle.class);
			goldenTrophyNotObtainedStyle = finishGameSkin2.get("trophy10notobtained", ImageButtonStyle.class);
			
			facebookDescription = facebookDescription.replace("%", game.textManager.getText("minigame.jumpplatforms.title"));
			
			bronzeMedalDescription = game.achievementsManager.getTrophyText("minigame10.bronze_medal", requiredScore.bronzeMedal);
			silverMedalDescription = game.achievementsManager.getTrophyText("minigame10.silver_medal", requiredScore.silverMedal);
			goldMedalDescription = game.achievementsManager.getTrophyText("minigame10.golden_medal", requiredScore.goldMedal);
			goldenBallDescription = game.achievementsManager.getTrophyText("minigame10.golden_ball", requiredScore.goldenBall);
			goldenShoeDescription = game.achievementsManager.getTrophyText("minigame10.golden_boot", requiredScore.goldenShoeScore, requiredScore.goldenShoeTime);
			break;
		default:
			break;
		}
		String facebookPicture = SHARE_IMG_URL;
		
		// Shoe and ball styles are shared by all minigames; only the trophy style differs per
		// minigame.
		goldenShoeObtainedStyle = finishGameSkin2.get("goldenshoeobtained", ImageButtonStyle.class);
		goldenShoeNotObtainedStyle = finishGameSkin2.get("goldenshoenotobtained", ImageButtonStyle.class);
		goldenBallObtainedStyle = finishGameSkin2.get("golddenballobtained", ImageButtonStyle.class);
		goldenBallNotObtainedStyle = finishGameSkin2.get("goldenballnotobtained", ImageButtonStyle.class);
		
		goldenShoeButton = new ImageButton(goldenShoeNotObtainedStyle);
		goldenBallButton = new ImageButton(goldenBallNotObtainedStyle);
		trophieButton = new ImageButton(goldenTrophyNotObtainedStyle);
		
		// The three awards sit in columns 188 units apart at x offsets 58, 246 and 434. Trophies
		// are on row 110 and medals on row 276.
		goldenShoeButton.setPosition(pos.x+58, pos.y+110);
		goldenBallButton.setPosition(pos.x+246, pos.y+110);
		trophieButton.setPosition(pos.x+434, pos.y+110);
		
		titleLabel = new Label(titleString, finishGameSkin2, "title");
		titleLabel.setBounds(pos.x+98, pos.y+586, 470, 54);
		titleLabel.setAlignment(Align.center);
		
		scoreLabel = new Label(game.textManager.getText("finishgamescreen.score"), finishGameSkin2, "title-black");
		scoreLabel.setBounds(pos.x+54, pos.y+525, 264, 50);
		scoreLabel.setAlignment(Align.center);
		
		moneyLabel = new Label(game.textManager.getText("finishgamescreen.money"), finishGameSkin2, "title-black");
		moneyLabel.setBounds(pos.x+342, pos.y+525, 264, 50);
		moneyLabel.setAlignment(Align.center);
		
		// The score button is used as a table: the big score on the first row across two columns,
		// a divider on the second, and the "best" caption beside its value on the third.
		scoreButton = new Button(finishGameSkin2, "score");
		scoreButton.setPosition(pos.x+54, pos.y+385);
		
		scoreNumberLabel = new Label("0", finishGameSkin2, "title-white");
		scoreNumberLabel.setSize(scoreButton.getWidth(), scoreButton.getHeight()*0.55f);
		scoreNumberLabel.setAlignment(Align.center);
		
		Image scoreDividerImage = new Image(finishGameSkin2.getDrawable("score_bg_divider"));
		
		bestScoreLabel = new Label(best+"", finishGameSkin2, "default-white");
		bestScoreLabel.setSize(scoreButton.getWidth()*0.5f, scoreButton.getHeight()*0.33f);
		bestScoreLabel.setAlignment(Align.center);
		
		Label bestLabel = new Label(game.textManager.getText("finishgamescreen.best"), finishGameSkin2, "default-white");
		bestLabel.setSize(bestScoreLabel.getWidth(), bestScoreLabel.getHeight());
		bestLabel.setAlignment(Align.center);
		
		scoreButton.add(scoreNumberLabel).size(scoreNumberLabel.getWidth(), scoreNumberLabel.getHeight()).colspan(2);
		scoreButton.row();
		scoreButton.add(scoreDividerImage).colspan(2);
		scoreButton.row();
		scoreButton.add(bestLabel).size(bestLabel.getWidth(), bestLabel.getHeight());
		scoreButton.add(bestScoreLabel).size(bestScoreLabel.getWidth(), bestScoreLabel.getHeight());
		
		moneyButton = new ImageTextButton("0", finishGameSkin2, "money");
		moneyButton.setPosition(pos.x+342, pos.y+385);
		// Both the label cell and the label are limited to half the button width.
		moneyButton.getLabelCell().width(moneyButton.getWidth()*0.5f);
		moneyButton.getLabel().setWidth(moneyButton.getWidth()*0.5f);
		moneyButton.debugAll();
		moneyButton.debug(Table.Debug.none);
		moneyButton.getLabel().setDebug(false);
		moneyButton.getImage().setDebug(false);
		
		// Placeholder styles until init replaces them with the empty or "obtained before" looks
		// for this minigame.
		bronzeMedalStyle1 = finishGameSkin2.get("bronzemedalobtainedbefore", ImageButtonStyle.class);
		silverMedalStyle1 = finishGameSkin2.get("silvermedalobtainedbefore", ImageButtonStyle.class);
		goldMedalStyle1 = finishGameSkin2.get("goldenmedalobtainedbefore", ImageButtonStyle.class);
		
		bronzeMedalButton = new ImageButton(bronzeMedalStyle1);
		silverMedalButton = new ImageButton(silverMedalStyle1);
		goldMedalButton = new ImageButton(goldMedalStyle1);
			
		bronzeMedalButton.setPosition(pos.x+58, pos.y+276);
		silverMedalButton.setPosition(pos.x+246, pos.y+276);
		goldMedalButton.setPosition(pos.x+434, pos.y+276);
		
		facebookConnectButton = new Button(finishGameSkin2, "facebookconnect");
		doubleMoneyButton = new ImageTextButton(game.textManager.getText("finishgamescreen.doublemoney"), finishGameSkin2, "doublemoney");
		doubleMoneyButton.getLabel().setFontScale(0.85f);
		retryButton = new Button(finishGameSkin2, "retry");
		homeButton = new Button(finishGameSkin2, "menu");
		shareButton = new TextButton(
				game.textManager.getText("finishgamescreen.sharebutton"),
				finishGameSkin2, "share");
		
		// Each button plays its sound on press in touchDown and acts on release in clicked.
		// Returning super.touchDown keeps ClickListener tracking the press so clicked still fires.
		homeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				menuButtonAction();
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.soundManager.playSound(backButtonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		retryButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				retryButtonAction();
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		facebookConnectButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				facebookConnectButtonAction();
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		shareButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A successful share hides the share button; a cancelled or failed share leaves it
				// visible.
				game.facebookManager.share(facebookName, facebookCaption, facebookDescription, facebookLink, facebookPicture, new FacebookManager.FacebookShareListener(){

					@Override
					public void shareOk() {
						shareButton.setVisible(false);
					}

					@Override
					public void shareCancelled() {}

					@Override
					public void shareError() {}
					
				});		
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		doubleMoneyButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Nothing happens when no ad is available. If the video was skipped the reward
				// stays unchanged.
				if (game.videoAdManager.canShowAd()){
					game.videoAdManager.showVideoAd(new VideoAdListener(){

						@Override
						public void adShown() {								
						}

						@Override
						public void adClosed() {
						}

						@Override
						public void videoStarted() {							
						}

						@Override
						public void videoCompleted(String itemKey, boolean skipped) {
							if (!skipped){
								// Adds the current reward once more, then doubles the displayed
								// amount. With money at 100 the balance gains 100 and the label
								// shows 200, and the button is hidden so it cannot be used twice.
								game.money.money+=money;
								statusBar.addMoney(money);		
								game.achievementsManager.moneyEarned(money, 0, false);
								money *= 2;
								moneyButton.setText(""+money);
								doubleMoneyButton.setVisible(false);						
								
								game.soundManager.playSound(purchaseOkSound);
								// only the extra half was earned here
								game.saveDataManager.addMoney(money / 2, null);
								game.trackerManager.sendEvent("Finish Minigame Screen", "Double Money Earned Action", "", TrackerValues.VALUE_NULL);
							}
						}
						
					});
				}				
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		// The connect and share buttons share one spot, and showHudStage adds only the one that
		// matches the login state.
		facebookConnectButton.setPosition(pos.x+58, pos.y+20);
		shareButton.setPosition(pos.x+58, pos.y+20);
		doubleMoneyButton.setPosition(pos.x+353, pos.y+20);
		retryButton.setPosition(pos.x+686, pos.y+131);
		homeButton.setPosition(pos.x+686, pos.y+18);
		
		bronzeMedalButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the shared description window at the centre of the pressed button.
				descriptionWindow.init(
						bronzeMedalButton.getX()+bronzeMedalButton.getWidth()*0.5f, 
						bronzeMedalButton.getY()+bronzeMedalButton.getHeight()*0.5f, 
						"", bronzeMedalDescription, game.hudStage);
			}
		});
		silverMedalButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				descriptionWindow.init(
								silverMedalButton.getX()+silverMedalButton.getWidth()*0.5f, 
								silverMedalButton.getY()+silverMedalButton.getHeight()*0.5f, 
								"", silverMedalDescription, game.hudStage);	
			}
		});
		goldMedalButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				descriptionWindow.init(goldMedalButton.getX()+goldMedalButton.getWidth()*0.5f, goldMedalButton.getY()+silverMedalButton.getHeight()*0.5f, 
						"", goldMedalDescription, game.hudStage);	
			}
		});
		goldenShoeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {				
				descriptionWindow.init(goldenShoeButton.getX()+goldenShoeButton.getWidth()*0.5f, goldenShoeButton.getY()+goldenShoeButton.getHeight()*0.5f, 
						"", goldenShoeDescription, game.hudStage);
			}
		});
		goldenBallButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				descriptionWindow.init(goldenBallButton.getX()+goldenBallButton.getWidth()*0.5f, goldenBallButton.getY()+goldenBallButton.getHeight()*0.5f, 
						"", goldenBallDescription, game.hudStage);
			}
		});
		trophieButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				descriptionWindow.init(trophieButton.getX()+trophieButton.getWidth()*0.5f, trophieButton.getY()+trophieButton.getHeight()*0.5f, 
						"", tropheeDescription, game.hudStage);
			}
		});
	}
	
	/**
	 * Rebuilds the hud stage in draw order: panel background first, then labels and buttons, and
	 * the status bar last so it draws on top. Logged-in players get the share button and friends
	 * table instead of the connect button.
	 */
	private void showHudStage(){
		game.hudStage.clear();
		game.hudStage.addActor(tableImage);
		
		game.hudStage.addActor(titleLabel);
		game.hudStage.addActor(scoreLabel);
		game.hudStage.addActor(moneyLabel);
		game.hudStage.addActor(scoreButton);
		game.hudStage.addActor(moneyButton);
		game.hudStage.addActor(bronzeMedalButton);
		game.hudStage.addActor(silverMedalButton);
		game.hudStage.addActor(goldMedalButton);
		game.hudStage.addActor(goldenBallButton);
		game.hudStage.addActor(goldenShoeButton);
		game.hudStage.addActor(trophieButton);
		if (!game.facebookManager.isLoggedIn()){
			game.hudStage.addActor(facebookConnectButton);
		}else{
			game.hudStage.addActor(shareButton);
			addFriendsScoresTable();
		}
		// The double-money button is added only when an ad can be shown now. setVisible(true)
		// undoes a hide from an earlier double-money reward.
		if (game.videoAdManager.canShowAd()){
			game.hudStage.addActor(doubleMoneyButton);
		}
		doubleMoneyButton.setVisible(true);
		game.hudStage.addActor(retryButton);
		game.hudStage.addActor(homeButton);
		game.hudStage.addActor(statusBar);
	}
	
	/**
	 * Shows an interstitial, runs the achievements init scheduled, then loads the minigame select
	 * screen.
	 */
	private void menuButtonAction() {
		game.interstitialManager.showInterstitial();
		game.achievementsManager.runScheduledAchievements();
		game.setScreen(new LoadAssetsMinigameSelectScreen(game));
	}

	/**
	 * The interstitial is shown whether or not the retry goes ahead. With no energy the
	 * out-of-energy popup opens instead, and its action button calls back here.
	 */
	private void retryButtonAction() {
		game.interstitialManager.showInterstitial();
		// Each minigame has its own loading screen, which is chosen from the minigame field.
		if (game.saveData.energy > 0){			
			game.achievementsManager.runScheduledAchievements();
			switch (minigame){
			case MINIGAME_DREAM_MAGIC_GOAL:
				game.setScreen(new LoadAssetsDreamMagicGoalScreen(game));			
				break;
			case MINIGAME_FREE_KICK:
				game.setScreen(new LoadAssetsFreeKickScreen(game));			
				break;
			case MINIGAME_JUMPER:
				game.setScreen(new LoadAssetsJumpStairsScreen(game));
				break;			
			case MINIGAME_RUNNER:
				game.setScreen(new LoadAssetsRunnerScreen(game));
				break;
			case MINIGAME_WHACK_A_REFEREE:
				game.setScreen(new LoadAssetsWhackaMoleScreen(game));
				break;
			case MINIGAME_HOOLIGANS:
				game.setScreen(new LoadAssetsHooligansScreen(game));
				break;
			case MINIGAME_TAP_THE_FACE:
				game.setScreen(new LoadAssetsTapTheFaceScreen(game));
				break;
			case MINIGAME_FOOTBALL_TACTICS:
				game.setScreen(new LoadAssetsFootballTacticsScreen(game));
				break;
			case MINIGAME_MORDER_BALL:
				game.setScreen(new LoadAssetsMorderBallScreen(game));
				break;
			case MINIGAME_JUMP_PLATFORMS:
				game.setScreen(new LoadAssetsJumpPlatformGameScreen(game));
			default:
				break;
			}
		}
		else{
			game.soundManager.playSound(popupOpenSound);
			game.hudStage.addActor(outOfEnergyPopup);
			outOfEnergyPopup.init(game.saveData.energy);
			outOfEnergyPopup.init();
		}
	}
	
	/**
	 * Runs on any finished login, whatever isOpened says. After 3 s it asks for the daily spin
	 * time and friends' scores, and 3 s after that builds the friends table, so the table appears
	 * about 6 s after login.
	 */
	private void facebookConnectButtonAction(){
		game.facebookManager.login(new FacebookLoginListener(){

			@Override
			public void loginFinished(boolean isOpened) {
				facebookConnectButton.remove();
				game.hudStage.addActor(shareButton);
				
				Timer.schedule(new Task(){
					@Override
					public void run() {
						game.dailySpinManager.obtainTime();
						game.scoreManager.requestFriendsScore(minigame);
						Timer.schedule(new Task(){
							@Override
							public void run() {
								addFriendsScoresTable();
							}
						},3);
					}					
				}, 3);
			}

			@Override
			public void loginFailed(Exception exception) {}

			@Override
			public void usedIdObtained(String userId) {}

		});
	}
	
	private void addFriendsScoresTable(){
		// The timers from facebookConnectButtonAction can fire after the player has left, so the
		// table is built only while this screen is still the current one.
		if (game.getScreen() instanceof FinishMinigameScreen){
			Table facebookTable = new Table();
			facebookTable.setBackground(finishGameSkin1.getDrawable("friends_popup_bg"));
			facebookTable.setSize(158, 486);
			facebookTable.setPosition(pos.x - facebookTable.getWidth(), pos.y+48);
			
			List<FacebookUserGO> bestFriendsList = new ArrayList<FacebookUserGO>();
			List<FinishMinigameScoreGO> bestFriendsScoreList = new ArrayList<FinishMinigameScoreGO>();
			// Takes at most the first three friends, looks up each one's score under the key
			// userId + "_" + minigame name, and keeps only scores above zero. The list is then
			// sorted using FinishMinigameScoreGO's ordering.
			if (game.facebookManager.requestDirectFriendsData() != null){
				List<FacebookUserGO> friendsList = game.facebookManager.requestDirectFriendsData();
				int maxFriends = 3;
				for (int i = 0; i < maxFriends; i++){
					if (friendsList.size()>i){
						bestFriendsList.add(friendsList.get(i));
					}
				}
				for (int i = 0; i < bestFriendsList.size(); i++){
					FinishMinigameScoreGO scoreGO = new FinishMinigameScoreGO();
					scoreGO.userId = bestFriendsList.get(i).getId();					
					scoreGO.userName = bestFriendsList.get(i).getName();
					scoreGO.scoreUserId = scoreGO.userId +"_"+minigame.name();
					if (game.scoreManager.scoresMap != null && game.scoreManager.scoresMap.get(scoreGO.scoreUserId) != null){
						scoreGO.score = game.scoreManager.scoresMap.get(scoreGO.scoreUserId);
					}
					if (scoreGO.score > 0){
						bestFriendsScoreList.add(scoreGO);
					}
				}
				Collections.sort(bestFriendsScoreList);
				FinishMinigameScoreGO selfScoreGO = new FinishMinigameScoreGO();
				selfScoreGO.userId = game.facebookManager.getFacebookId();
				selfScoreGO.scoreUserId = selfScoreGO.userId+"_"+minigame.name();
				selfScoreGO.score = best;
				// The player joins when fewer than three friends have scores. Otherwise the player
				// takes index 2 only if that entry's score is below best.
				if (bestFriendsScoreList.size()<maxFriends){
					bestFriendsScoreList.add(selfScoreGO);
				}else{
					if (bestFriendsScoreList.get(2).score < best){
						bestFriendsScoreList.remove(2);
						bestFriendsScoreList.add(selfScoreGO);
					}
				}				
				Collections.sort(bestFriendsScoreList);
			}
			// Pads with empty entries so the table always shows exactly three rows, including when
			// no friend data is available.
			if (bestFriendsScoreList.size()<3){
				int diff = 3 - bestFriendsScoreList.size();
				for (int i = 0; i < diff; i++){
					bestFriendsScoreList.add(new FinishMinigameScoreGO());
				}
			}
			for (int i = 0; i < bestFriendsScoreList.size(); i++){
				FinishMinigameScoreGO scoreGO = bestFriendsScoreList.get(i);						
				final UserScoreTable scoreTable = new UserScoreTable(finishGameSkin2, scoreGO.score, scoreGO.userId, scoreGO.userName);
				facebookTable.add(scoreTable).padBottom(15);				
				facebookTable.row();
				// Each row's picture loads asynchronously: the image URL is fetched, then the
				// texture, and the row's image is replaced only when both succeed. On error the
				// row keeps its default image.
				game.facebookManager.getUserImage(
						scoreGO.userId, 
						100, 100, 
						new FacebookImageListener(){
							@Override
							public void imageOk(String url) {
								game.webTextureManager.obtainWebTexture(url, new WebTextureListener(){
									@Override
									public void webTextureLoaded(Texture texture, int originalWidth, int originalHeight) {
										TextureRegion region = new TextureRegion(texture,originalWidth, originalHeight);
										scoreTable.image.setDrawable(new TextureRegionDrawable(region));
									}
								});
							}

							@Override
							public void imageError() {
							}
						}
						);
			}
			
			TextButton inviteButton = new TextButton(game.textManager.getText("finishgamescreen.plusfriend"), finishGameSkin2, "invite");
			inviteButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					game.facebookManager.sendInvitation("https://fb.me/YOUR_APP_LINK_ID", SHARE_IMG_URL, new FacebookInviteFriendsListener(){
						@Override
						public void invitationOk(List<String> recipientIds) {
							// A confirmed invitation counts one invite for achievements and sends
							// a tracker event; cancel and error do nothing.
							game.achievementsManager.inviteFriends(1);
							game.trackerManager.sendEvent("Finish Minigame Screen", "Friend Invited Action", "", TrackerValues.VALUE_NULL);
						}

						@Override
						public void invitationCancelled() {							
						}

						@Override
						public void invitationError() {							
						}						
					});
				}			
				
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					game.soundManager.playSound(buttonSound);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
			facebookTable.add(inviteButton);
					
			game.hudStage.addActor(facebookTable);
		}
	}
	
	@Override
	public void render(float delta) {
		if (screenLoaded){
			super.render(delta);
			
			if (state == STATE_ADDING_SCORE){
				currTime += delta;
				scoreBuffer.delete(0, scoreBuffer.length());
				// The counted score scales linearly with elapsed time: a score of 900 shows 300
				// after 1 s. Each medal animation plays the first frame the counted score reaches
				// its threshold.
				int currScore = (int)(score * currTime / INCREMENT_TIME);
				if (currScore >= bronzeMedalRequiredScore && !bronzeGained){					
					gainBronze();
				}
				if (currScore >= silverMedalRequiredScore && !silverGained){
					gainSilver();
				}
				if (currScore >= goldMedalRequiredScore && !goldGained){
					gainGold();
				}
				scoreBuffer.append(currScore);
				scoreNumberLabel.setText(scoreBuffer);
				// When the phase ends the score loop is swapped for the money loop and the timer
				// is reset. The money phase gets zero length if there is no reward, the exact
				// final score replaces the counted one, and the first earned special award reveal
				// is scheduled one second later.
				if (currTime >= incrementTime){
					scoreAdvanceSound.stop();
					game.soundManager.loopMusic(moneyAdvanceSound);
					currTime = 0;
					if (money == 0){
						incrementTime = 0;
					}else{
						incrementTime = INCREMENT_TIME;
					}
					state = STATE_ADDING_MONEY;
					scoreBuffer.delete(0, scoreBuffer.length());
					scoreBuffer.append(score);
					scoreNumberLabel.setText(scoreBuffer);
					//show the special trophies obtained, one after another
					if (goldShoeObtained){
						Timer.schedule(showGoldShoeTask, 1);
					}else if (goldBallObtained){
						Timer.schedule(showGoldBallTask, 1);
					}else if (goldTropheeObtained){
						Timer.schedule(showGoldTropheeTask, 1);
					}
				}				
			}else if (state == STATE_ADDING_MONEY){				
				currTime += delta;
				moneyBuffer.delete(0, moneyBuffer.length());
				// The status bar shows the old balance plus the counted money, so both displays
				// climb together.
				int currMoney = (int)(money * currTime / INCREMENT_TIME);
				moneyBuffer.append(currMoney);
				statusBar.setMoney(initMoney+currMoney);
				moneyButton.setText(moneyBuffer);				
				// The experience is handed to the status bar, which animates it and then calls
				// finishedAddingExperience. The exact money total is written so rounding in the
				// counting leaves no gap, and the experience loop starts only when there is
				// experience.
				if (currTime >= incrementTime){
					moneyAdvanceSound.stop();
					currTime = 0;					
					state = STATE_ADDING_EXP;
					if (experience>0){
						game.soundManager.loopMusic(experienceAdvanceSound);				
					}
					moneyBuffer.delete(0, moneyBuffer.length());
					moneyBuffer.append(money);
					moneyButton.setText(moneyBuffer);
					statusBar.addExperience(experience);
					statusBar.setMoney(initMoney+money);	
				}
			}
			
			game.batcher.begin();
			// The background is 12.8 by 8.15 world units, centred horizontally on a screen of any
			// width.
			game.batcher.draw(backgroundRegion, (screenWidth-12.8f)*0.5f, 0, 12.8f, 8.15f);
			game.batcher.end();			
			
			// update the hudStage
			game.hudStage.act();
			// render the hudStage
			game.hudStage.draw();
			
			updateScreenState(delta);
		}
		// The notification stage is updated and drawn every frame, including before screenLoaded.
		game.notificationStage.act();
		game.notificationStage.draw();
		
		
	}
	
	/**
	 * Switches the medal to its obtained look and sets the flag that stops render from calling
	 * this again in the same visit.
	 */
	private void gainBronze(){		
		bronzeMedalButton.setStyle(bronzeMedalStyle2);
		bronzeGained = true;
		
		game.soundManager.playSound(bronzeMedalSound);
	}
	
	private void gainSilver(){
		silverMedalButton.setStyle(silverMedalStyle2);
		silverGained = true;
		
		game.soundManager.playSound(silverMedalSound);
	}
	
	private void gainGold(){
		goldMedalButton.setStyle(goldMedalStyle2);
		goldGained = true;
		
		game.soundManager.playSound(goldMedalSound);
	}
	
	@Override
	public void hide() {		
		moneyAdvanceSound.stop();
		experienceAdvanceSound.stop();
		scoreAdvanceSound.stop();
	}

	@Override
	public void show() {
		super.show();
		
		game.trackerManager.sendScreenView("Finish Minigame Screen");
		
		game.soundManager.loopMusic(scoreAdvanceSound);
		showHudStage();
		
		screenLoaded = true;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		super.keyDown(keycode);
		game.soundManager.playSound(backButtonSound);
		if (keycode == com.badlogic.gdx.Input.Keys.ESCAPE || keycode == 67 || keycode == 73 || keycode == 4) {
			if (game.hudStage.getActors().contains(outOfEnergyPopup, true)){
				outOfEnergyPopup.end();
			}else{
				game.achievementsManager.runScheduledAchievements();
				game.setScreen(new LoadAssetsMinigameSelectScreen(game));
			}
		}
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (descriptionWindow.active)
			descriptionWindow.end();
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public void saveDataSynched() {
		statusBar.syncData();
	}

	@Override
	public void moneySynched() {
		statusBar.syncData();		
	}

	@Override
	public void energyDrinksSynched() {
		statusBar.syncData();
	}

    @Override
    public void isotonicDrinksSynched() {
        statusBar.syncData();
    }
}
