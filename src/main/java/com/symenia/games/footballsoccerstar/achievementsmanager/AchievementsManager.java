/*
 * Tracks the game's achievements. It loads their definitions from a bundled JSON config and merges
 * them with saved progress, advances or unlocks them as game events arrive, shows an unlock popup,
 * sends tracker events and writes the save object back through the save-data manager. Events come
 * in two kinds: direct methods such as the purchase, drink and wheel calls update an achievement
 * at once, while methods that take a time only set a flag and a countdown, which update(delta)
 * drains each frame before doing the work. Each achievement lives both in achievementsMap, keyed
 * by id, and in the achievementsSave list, and the two hold the same objects after init or
 * SynchAchievements. init's callback must have run before any event method, because they all read
 * achievementsMap, and loadAssets must have run for popups to appear. SynchAchievements rebuilds
 * the save object from cloud data plus live game progress.
 */
package com.symenia.games.footballsoccerstar.achievementsmanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementsSaveGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataGetResult;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Not thread-aware: every method reads and writes the shared map, save object and pending-event
 * fields directly, so calls are expected from the game's render loop.
 */
public class AchievementsManager {
	/**
	 * Ids matched against achievementId in the config and saved data, and used as the prefix of
	 * the "<id>.title" key in the achievements text bundle.
	 */
	private final static String ACHIEVEMENT_MINIGAME_1_COMPLETE = "ach001";
	private final static String ACHIEVEMENT_MINIGAME_2_COMPLETE = "ach002";
	private final static String ACHIEVEMENT_MINIGAME_3_COMPLETE = "ach003";
	private final static String ACHIEVEMENT_MINIGAME_4_COMPLETE = "ach004";
	private final static String ACHIEVEMENT_MINIGAME_5_COMPLETE = "ach005";
	private final static String ACHIEVEMENT_MINIGAME_6_COMPLETE = "ach006";
	private final static String ACHIEVEMENT_MINIGAME_7_COMPLETE = "ach007";
	private final static String ACHIEVEMENT_MINIGAME_8_COMPLETE = "ach008";
	private final static String ACHIEVEMENT_MINIGAME_9_COMPLETE = "ach009";
	private final static String ACHIEVEMENT_MINIGAME_10_COMPLETE = "ach010";
	/**
	 * The five level achievements all receive the same progress value, level minus one, so the
	 * level each one needs is set by its maxSteps in the config, not here.
	 */
	private final static String ACHIEVEMENT_LEVEL_5 = "ach011";
	private final static String ACHIEVEMENT_LEVEL_10 = "ach012";
	private final static String ACHIEVEMENT_LEVEL_15 = "ach013";
	private final static String ACHIEVEMENT_LEVEL_20 = "ach014";
	private final static String ACHIEVEMENT_LEVEL_25 = "ach015";
	/**
	 * Each "first" achievement unlocks on the first fired event of its kind, while its "10"
	 * partner counts fired events; both are driven by the same scheduled block in update.
	 */
	private final static String ACHIEVEMENT_FIRST_TROPHY = "ach016";
	private final static String ACHIEVEMENT_FIRST_GOLDEN_MEDAL = "ach017";
	private final static String ACHIEVEMENT_FIRST_GOLDEN_BOOT = "ach018";
	private final static String ACHIEVEMENT_FIRST_GOLDEN_BALL = "ach019";
	private final static String ACHIEVEMENT_10_TROPHIES = "ach020";
	private final static String ACHIEVEMENT_10_GOLDEN_MEDALS = "ach021";
	private final static String ACHIEVEMENT_10_GOLDEN_BOOTS = "ach022";
	private final static String ACHIEVEMENT_10_GOLDEN_BALLS = "ach023";
	private final static String ACHIEVEMENT_FIRST_SPECIAL_PLAYER = "ach024";
	private final static String ACHIEVEMENT_8_SPECIAL_PLAYERS = "ach025";
	private final static String ACHIEVEMENT_CONSUME_ENERGY_DRINK = "ach026";
	private final static String ACHIEVEMENT_SCREENSHOTS = "ach027";
	private final static String ACHIEVEMENT_GAMBLER = "ach028";
	private final static String ACHIEVEMENT_PURCHASE_BALLS = "ach029";
	private final static String ACHIEVEMENT_PURCHASE_BEARD = "ach030";
	private final static String ACHIEVEMENT_INVITE_FRIENDS = "ach031";
	/**
	 * The first three money tiers share one running total added on each fired money event; the
	 * fourth is judged on a single scheduled window only, see MONEY_EARNED_ONE_GAME.
	 */
	private final static String ACHIEVEMENT_MONEY_EARNED_1 = "ach032";
	private final static String ACHIEVEMENT_MONEY_EARNED_2 = "ach033";
	private final static String ACHIEVEMENT_MONEY_EARNED_3 = "ach034";
	private final static String ACHIEVEMENT_MONEY_EARNED_4 = "ach035";
	private final static String ACHIEVEMENT_PURCHASE_EMBLEM = "ach036";
	private final static String ACHIEVEMENT_FULLY_CUSTOMIZED = "ach037";
	private final static String ACHIEVEMENT_GIVE_ENERGY_DRINK = "ach038";
	private final static String ACHIEVEMENT_RECEIVE_ENERGY_DRINK = "ach039";
	private final static String ACHIEVEMENT_PURCHASE_HAIR = "ach040";
	private final static String ACHIEVEMENT_DRINK_ISOTONIC = "ach041";
	private final static String ACHIEVEMENT_GRAND_PRIZE = "ach042";
	private final static String ACHIEVEMENT_PURCHASE_SHIRT = "ach043";
	private final static String ACHIEVEMENT_PURCHASE_SHOES = "ach044";
	private final static String ACHIEVEMENT_PURCHASE_SHORT = "ach045";
	private final static String ACHIEVEMENT_PURCHASE_SOCKS = "ach046";
	private final static String ACHIEVEMENT_PURCHASE_TATTOO = "ach047";

	/**
	 * Minimum money total for one scheduled window to unlock ACHIEVEMENT_MONEY_EARNED_4; it
	 * applies only when that window was started by a call flagged as coming from a minigame.
	 */
	private final static int MONEY_EARNED_ONE_GAME = 200;

	/**
	 * Supplies assetManager, saveDataManager, trackerManager, minigamesData, purchasedItems,
	 * specialCharacterPieces and characterManager to the methods below.
	 */
	FootballSoccerStarGame game;
	/**
	 * Stage handed to the popup table each time a notification is shown.
	 */
	Stage stage;
	/**
	 * Set by loadAssets; null until then.
	 */
	public Skin skin;

	/**
	 * Created in the constructor; holds the title text for each achievement, read by
	 * showNotification and getAchievementText.
	 */
	I18NBundle achievementsBundle;
	/**
	 * Only read through getTrophyText, which formats its strings with arguments.
	 */
	I18NBundle trophiesBundle;

	/**
	 * The object that is persisted. After init or SynchAchievements its list entries are the very
	 * objects stored as values in achievementsMap, so a change made through the map is already
	 * present in this list.
	 */
	public AchievementsSaveGO achievementsSave;
	/**
	 * Id-to-achievement lookup used by every event method; empty until init's save-data callback
	 * fills it, so event calls before then find null.
	 */
	Map<String,AchievementGO> achievementsMap;

	/**
	 * Popup that shows unlocks; null before loadAssets, in which case showNotification shows
	 * nothing.
	 */
	AchievementUnlockedTable window;

	/**
	 * Pending minigame-complete event. A second minigameComplete call before the countdown ends
	 * overwrites minigame and trackerCategory, so only the last one is acted on.
	 */
	boolean minigameCompleteScheduled;
	float minigameCompleteScheduledTime;
	MinigameEnum minigame;
	String trackerCategory;

	/**
	 * Pending level-up event; level holds the value from the most recent levelUp call.
	 */
	boolean levelUpScheduled;
	float levelUpScheduledTime;
	int level;

	/**
	 * Pending trophy event. Repeated obtainTrophy calls before it fires restart the countdown but
	 * are handled as a single event, adding one step to the ten-trophy counter.
	 */
	boolean trophyObtainedScheduled;
	float trophyObtainedScheduledTime;

	/**
	 * Pending golden medal event; like the trophy flag, several calls before it fires count as
	 * one.
	 */
	boolean goldenMedalObtainedScheduled;
	float goldenMedalScheduledTime;

	/**
	 * Pending special-player event; several calls before it fires count as one.
	 */
	boolean specialPlayerObtainedScheduled;
	float specialPlayerObtainedScheduledTime;

	/**
	 * Pending golden boot event; several calls before it fires count as one.
	 */
	boolean bootObtainedScheduled;
	float bootObtainedScheduledTime;

	/**
	 * Pending golden ball event; several calls before it fires count as one.
	 */
	boolean goldenBallObtainedScheduled;
	float goldenBallObtainedScheduledTime;

	/**
	 * Pending money event. money totals every moneyEarned call in the window, while
	 * moneyEarnedFromMinigame keeps the flag of the call that opened the window.
	 */
	boolean moneyEarnedScheduled;
	boolean moneyEarnedFromMinigame;
	float moneyEarnedScheduledTime;
	int money;

	/**
	 * Loads the two text bundles at once from the internal "texts" folder, with the platform file
	 * separator between folder and base name; achievementsMap starts empty and is filled later by
	 * init.
	 */
	public AchievementsManager(FootballSoccerStarGame game, Stage stage){
		this.game = game;
		this.stage = stage;

		achievementsBundle = I18NBundle.createBundle(Gdx.files.internal("texts"+File.separator+"achievements"));
		trophiesBundle = I18NBundle.createBundle(Gdx.files.internal("texts"+File.separator+"trophies"));

		achievementsMap = new HashMap<String, AchievementGO>();
	}

	/**
	 * Both the skin and the unlock sound are taken from the game's asset manager, so they must
	 * already be loaded there before this runs.
	 */
	public void loadAssets(){
		skin = game.assetManager.get("skin/achievementspopup.json", Skin.class);
		// Linear filtering on the font texture smooths text when the popup font is drawn scaled.
		skin.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The file name is completed with a platform-dependent suffix from Assets, so the same
		// code picks the right sound format on each platform.
		Sound achievementUnlockedSound = game.assetManager.get("sound/achievement_unlocked"+Assets.getSoundSuffix(), Sound.class);

		// Once the window exists, showNotification can display popups; the sound and sound manager
		// are passed on to the table.
		window = new AchievementUnlockedTable(skin, game.soundManager, achievementUnlockedSound);
	}

	/**
	 * Parses the bundled config at once, but fills achievementsMap only inside the save-data
	 * callback, which may run later; until it does, event methods find no entries.
	 */
	public void init(){
		Json json = new Json();
		// Declared final so the anonymous callback below can read it; it serves both as the
		// fallback save and as the source of ids missing from saved data.
		final AchievementsSaveGO initAchievements = json.fromJson(AchievementsSaveGO.class, Gdx.files.internal("data"+File.separator+"achievementsconfig.json"));
		game.saveDataManager.getAchievementsData(new SaveDataGetResult() {

			@Override
			public void getResult(Object obj, int resultCode) {
				// Result code 0 uses the stored save and 2 falls back to the config; any other
				// code leaves achievementsSave as it was before the call.
				if (resultCode == 0){
					achievementsSave = (AchievementsSaveGO)obj;
				}else if (resultCode == 2){
					achievementsSave = initAchievements;
				}
				// Saved entries go into the map first so that, for any id found in both places,
				// the saved progress is kept; the next loop only fills gaps. When result code 2
				// made achievementsSave the config itself, every config id is already present and
				// the next loop adds nothing.
				for (int i = 0; i < achievementsSave.achievements.size(); i++){
					achievementsMap.put(achievementsSave.achievements.get(i).achievementId, achievementsSave.achievements.get(i));
				}

				// add achievements from the config that the saved data does not have yet
				for (int i = 0; i < initAchievements.achievements.size(); i++){
					// Each missing config entry is added to both the map and the save list,
					// keeping the two sharing the same objects.
					if (!achievementsMap.containsKey(initAchievements.achievements.get(i).achievementId)){
						achievementsMap.put(initAchievements.achievements.get(i).achievementId, initAchievements.achievements.get(i));
						achievementsSave.achievements.add(initAchievements.achievements.get(i));
					}
				}

			}
		});
	}

	/**
	 * Call once per frame with the elapsed time, in the same units as the time passed to the
	 * scheduling methods. Each pending event counts down on its own and fires once when its
	 * countdown reaches zero or below, clearing its flag first so it cannot fire twice. Several
	 * may fire in the same frame, in this order: minigame, level, golden medal, special player,
	 * money, trophy, boot, golden ball, so their popups are queued in that order.
	 */
	public void update(float delta){
		if (minigameCompleteScheduled){
			minigameCompleteScheduledTime -= delta;
			if (minigameCompleteScheduledTime <= 0){
				minigameCompleteScheduled = false;
				// Starts empty and is replaced by the switch; for example MINIGAME_RUNNER gives
				// ACHIEVEMENT_MINIGAME_3_COMPLETE.
				String achId = "";
				switch (minigame){
				case MINIGAME_FREE_KICK:
					achId = ACHIEVEMENT_MINIGAME_1_COMPLETE;
					break;
				case MINIGAME_JUMPER:
					achId = ACHIEVEMENT_MINIGAME_2_COMPLETE;
					break;
				case MINIGAME_RUNNER:
					achId = ACHIEVEMENT_MINIGAME_3_COMPLETE;
					break;
				case MINIGAME_WHACK_A_REFEREE:
					achId = ACHIEVEMENT_MINIGAME_4_COMPLETE;
					break;
				case MINIGAME_HOOLIGANS:
					achId = ACHIEVEMENT_MINIGAME_5_COMPLETE;
					break;
				case MINIGAME_FOOTBALL_TACTICS:
					achId = ACHIEVEMENT_MINIGAME_6_COMPLETE;
					break;
				case MINIGAME_DREAM_MAGIC_GOAL:
					achId = ACHIEVEMENT_MINIGAME_7_COMPLETE;
					break;
				case MINIGAME_MORDER_BALL:
					achId = ACHIEVEMENT_MINIGAME_8_COMPLETE;
					break;
				case MINIGAME_TAP_THE_FACE:
					achId = ACHIEVEMENT_MINIGAME_9_COMPLETE;
					break;
				case MINIGAME_JUMP_PLATFORMS:
					achId = ACHIEVEMENT_MINIGAME_10_COMPLETE;
					break;
				default:
					break;
				}

				// One-shot: an already unlocked achievement is left alone and no tracker event is
				// sent. A new unlock is saved at once because save is true.
				AchievementGO achievement = achievementsMap.get(achId);
				if (!achievement.achievementUnlocked){
					achievement.achievementUnlocked = true;
					showNotification(achId);
					updateAchievement(achievement, true);
					// The tracker category is the one passed to minigameComplete, so each caller
					// chooses where the event is filed.
					game.trackerManager.sendEvent(trackerCategory, "Minigame Complete Action", "", TrackerValues.VALUE_NULL);
				}
			}
		}
		if (levelUpScheduled){
			levelUpScheduledTime -= delta;
			if (levelUpScheduledTime <= 0){
				levelUpScheduled = false;
				// All five level achievements are handled in the same way and saved once at the
				// end of the block.
				AchievementGO level5Achievement = achievementsMap.get(ACHIEVEMENT_LEVEL_5);
				AchievementGO level10Achievement = achievementsMap.get(ACHIEVEMENT_LEVEL_10);
				AchievementGO level15Achievement = achievementsMap.get(ACHIEVEMENT_LEVEL_15);
				AchievementGO level20Achievement = achievementsMap.get(ACHIEVEMENT_LEVEL_20);
				AchievementGO level25Achievement = achievementsMap.get(ACHIEVEMENT_LEVEL_25);

				if (!level5Achievement.achievementUnlocked){
					// Progress is overwritten rather than added, so it always reflects the latest
					// level. If maxSteps were 4, levelUp(5, t) gives currStep 4, which meets
					// maxSteps and unlocks; levelUp(3, t) would only set currStep to 2.
					level5Achievement.currStep = level-1;
					if (level5Achievement.currStep >= level5Achievement.maxSteps){
						// Clamping keeps shown progress from passing the maximum; for example,
						// level 30 against a maxSteps of 4 stores 4, not 29.
						level5Achievement.currStep = level5Achievement.maxSteps;
						level5Achievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_LEVEL_5);
						game.trackerManager.sendEvent("Achievements", "Level 5 Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					// save is false here because the whole save object is written once after all
					// five checks.
					updateAchievement(level5Achievement, false);
				}

				if (!level10Achievement.achievementUnlocked){
					level10Achievement.currStep = level-1;
					if (level10Achievement.currStep >= level10Achievement.maxSteps){
						level10Achievement.currStep = level10Achievement.maxSteps;
						level10Achievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_LEVEL_10);
						game.trackerManager.sendEvent("Achievements", "Level 10 Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(level10Achievement, false);
				}

				if (!level15Achievement.achievementUnlocked){
					level15Achievement.currStep = level-1;
					if (level15Achievement.currStep >= level15Achievement.maxSteps){
						level15Achievement.currStep = level15Achievement.maxSteps;
						level15Achievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_LEVEL_15);
						game.trackerManager.sendEvent("Achievements", "Level 15 Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(level15Achievement, false);
				}

				if (!level20Achievement.achievementUnlocked){
					level20Achievement.currStep = level-1;
					if (level20Achievement.currStep >= level20Achievement.maxSteps){
						level20Achievement.currStep = level20Achievement.maxSteps;
						level20Achievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_LEVEL_20);
						game.trackerManager.sendEvent("Achievements", "Level 20 Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(level20Achievement, false);
				}

				if (!level25Achievement.achievementUnlocked){
					level25Achievement.currStep = level-1;
					if (level25Achievement.currStep >= level25Achievement.maxSteps){
						level25Achievement.currStep = level25Achievement.maxSteps;
						level25Achievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_LEVEL_25);
						game.trackerManager.sendEvent("Achievements", "Level 25 Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(level25Achievement, false);
				}
				// Single write covering all five level achievements changed above.
				game.saveDataManager.setAchievementsData(achievementsSave, null);
			}
		}
		if (goldenMedalObtainedScheduled){
			goldenMedalScheduledTime -= delta;
			if (goldenMedalScheduledTime <= 0){
				goldenMedalObtainedScheduled = false;
				AchievementGO firstGoldenMedalAchievement = achievementsMap.get(ACHIEVEMENT_FIRST_GOLDEN_MEDAL);
				AchievementGO tenGoldenMedalsAchievement = achievementsMap.get(ACHIEVEMENT_10_GOLDEN_MEDALS);

				// The first-medal achievement needs no count: the first fired medal event unlocks
				// it.
				if (!firstGoldenMedalAchievement.achievementUnlocked){
					firstGoldenMedalAchievement.achievementUnlocked = true;
					showNotification(ACHIEVEMENT_FIRST_GOLDEN_MEDAL);
					updateAchievement(firstGoldenMedalAchievement, false);
				}

				if (!tenGoldenMedalsAchievement.achievementUnlocked){
					// Adds one step per fired event, not per goldenMedalObtained call.
					tenGoldenMedalsAchievement.currStep++;
					// Unlocks only when currStep equals maxSteps exactly, unlike the trophy, boot
					// and golden ball blocks, which test with >=.
					if (tenGoldenMedalsAchievement.currStep == tenGoldenMedalsAchievement.maxSteps){
						tenGoldenMedalsAchievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_10_GOLDEN_MEDALS);
						game.trackerManager.sendEvent("Achievements", "10 Golden Medals Earned Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(tenGoldenMedalsAchievement, false);
				}
				// One write for both medal achievements, as each updateAchievement above was
				// called with save false.
				game.saveDataManager.setAchievementsData(achievementsSave, null);
			}
		}
		if (specialPlayerObtainedScheduled){
			specialPlayerObtainedScheduledTime -= delta;
			if (specialPlayerObtainedScheduledTime <= 0){
				specialPlayerObtainedScheduled = false;
				AchievementGO firstSpecialPlayer = achievementsMap.get(ACHIEVEMENT_FIRST_SPECIAL_PLAYER);
				AchievementGO eightSpecialPlayers = achievementsMap.get(ACHIEVEMENT_8_SPECIAL_PLAYERS);
				// Sent every time this block fires, even when both special-player achievements are
				// already unlocked.
				game.trackerManager.sendEvent("Achievements", "Special Player Unlocked Action", "", TrackerValues.VALUE_NULL);

				if (!firstSpecialPlayer.achievementUnlocked){
					firstSpecialPlayer.achievementUnlocked = true;
					showNotification(ACHIEVEMENT_FIRST_SPECIAL_PLAYER);
					updateAchievement(firstSpecialPlayer, false);
				}

				if (!eightSpecialPlayers.achievementUnlocked){
					// One step per fired event; with maxSteps 8, the eighth fired event unlocks
					// it. The test below uses equality, as in the medal block.
					eightSpecialPlayers.currStep++;
					if (eightSpecialPlayers.currStep == eightSpecialPlayers.maxSteps){
						eightSpecialPlayers.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_8_SPECIAL_PLAYERS);
						game.trackerManager.sendEvent("Achievements", "8 Special Players Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(eightSpecialPlayers, false);
				}
				game.saveDataManager.setAchievementsData(achievementsSave, null);
			}
		}
		if (moneyEarnedScheduled){
			moneyEarnedScheduledTime -= delta;
			if (moneyEarnedScheduledTime <= 0){
				moneyEarnedScheduled = false;
				
				// Each tier adds the same window total and is clamped at its own maximum. For
				// example, with maxSteps 1000 and currStep 900, a window total of 250 gives 1150,
				// which is stored as 1000 and unlocks that tier.
				AchievementGO moneyEarned1 = achievementsMap.get(ACHIEVEMENT_MONEY_EARNED_1);
				AchievementGO moneyEarned2 = achievementsMap.get(ACHIEVEMENT_MONEY_EARNED_2);
				AchievementGO moneyEarned3 = achievementsMap.get(ACHIEVEMENT_MONEY_EARNED_3);

				if (!moneyEarned1.achievementUnlocked){
					moneyEarned1.currStep+= money;
					if (moneyEarned1.currStep >= moneyEarned1.maxSteps){
						moneyEarned1.currStep = moneyEarned1.maxSteps;
						moneyEarned1.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_MONEY_EARNED_1);
						game.trackerManager.sendEvent("Achievements", "Taste of Money Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(moneyEarned1, false);
				}

				if (!moneyEarned2.achievementUnlocked){
					moneyEarned2.currStep += money;
					if (moneyEarned2.currStep >= moneyEarned2.maxSteps){
						moneyEarned2.currStep = moneyEarned2.maxSteps;
						moneyEarned2.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_MONEY_EARNED_2);
						game.trackerManager.sendEvent("Achievements", "Big Earner Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(moneyEarned2, false);
				}

				if (!moneyEarned3.achievementUnlocked){
					moneyEarned3.currStep += money;
					if (moneyEarned3.currStep >= moneyEarned3.maxSteps){
						moneyEarned3.currStep = moneyEarned3.maxSteps;
						moneyEarned3.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_MONEY_EARNED_3);
						game.trackerManager.sendEvent("Achievements", "Money Maker Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(moneyEarned3, false);
				}

				// Judged on this window's total alone. For example, moneyEarned(150, t, true)
				// followed by moneyEarned(80, t, false) before firing gives money 230 with the
				// minigame flag true, which unlocks; a single call of 199 would not.
				if (money >= MONEY_EARNED_ONE_GAME && moneyEarnedFromMinigame){
					AchievementGO moneyAchievement = achievementsMap.get(ACHIEVEMENT_MONEY_EARNED_4);

					if (!moneyAchievement.achievementUnlocked){
						moneyAchievement.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_MONEY_EARNED_4);
						updateAchievement(moneyAchievement, false);
						game.trackerManager.sendEvent("Achievements", "Big Money Unlocked Action", "", TrackerValues.VALUE_NULL);
					}
				}
				// money is not cleared here; the next moneyEarned call that finds nothing pending
				// replaces it.
				game.saveDataManager.setAchievementsData(achievementsSave, null);
			}
		}
		// Unlike the medal and special-player blocks, each updateAchievement here saves at once,
		// and there is no write at the end.
		if (trophyObtainedScheduled){
			trophyObtainedScheduledTime -= delta;
			if (trophyObtainedScheduledTime <= 0){
				trophyObtainedScheduled = false;
				AchievementGO firstTrophy = achievementsMap.get(ACHIEVEMENT_FIRST_TROPHY);
				AchievementGO tenTrophies = achievementsMap.get(ACHIEVEMENT_10_TROPHIES);

				// No tracker event is sent for the first trophy, only for the ten-trophy unlock.
				if (!firstTrophy.achievementUnlocked){
					firstTrophy.achievementUnlocked = true;
					showNotification(ACHIEVEMENT_FIRST_TROPHY);
					updateAchievement(firstTrophy, true);
				}
				if (!tenTrophies.achievementUnlocked){
					tenTrophies.currStep++;
					// Unlocks once the count reaches or passes maxSteps; the count itself is not
					// clamped here.
					if (tenTrophies.currStep >= tenTrophies.maxSteps){
						tenTrophies.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_10_TROPHIES);
						game.trackerManager.sendEvent("Achievements", "10 Trophies Earned Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(tenTrophies, true);
				}
			}
		}
		// Same pattern as the trophy block for golden boots: unlock the first, add one to the ten
		// counter, save after each change.
		if (bootObtainedScheduled){
			bootObtainedScheduledTime -= delta;
			if (bootObtainedScheduledTime <= 0){
				bootObtainedScheduled = false;
				AchievementGO firstBoot = achievementsMap.get(ACHIEVEMENT_FIRST_GOLDEN_BOOT);
				AchievementGO tenBoots = achievementsMap.get(ACHIEVEMENT_10_GOLDEN_BOOTS);

				if (!firstBoot.achievementUnlocked){
					firstBoot.achievementUnlocked = true;
					showNotification(ACHIEVEMENT_FIRST_GOLDEN_BOOT);
					updateAchievement(firstBoot, true);
				}
				if (!tenBoots.achievementUnlocked){
					tenBoots.currStep++;
					if (tenBoots.currStep >= tenBoots.maxSteps){
						tenBoots.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_10_GOLDEN_BOOTS);
						game.trackerManager.sendEvent("Achievements", "10 Golden Boots Earned Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(tenBoots, true);
				}
			}
		}
		// Same pattern as the trophy block for golden balls.
		if (goldenBallObtainedScheduled){
			goldenBallObtainedScheduledTime -= delta;
			if (goldenBallObtainedScheduledTime <= 0){
				goldenBallObtainedScheduled = false;
				AchievementGO firstBall = achievementsMap.get(ACHIEVEMENT_FIRST_GOLDEN_BALL);
				AchievementGO tenBalls = achievementsMap.get(ACHIEVEMENT_10_GOLDEN_BALLS);

				if (!firstBall.achievementUnlocked){
					firstBall.achievementUnlocked = true;
					showNotification(ACHIEVEMENT_FIRST_GOLDEN_BALL);
					updateAchievement(firstBall, true);
				}
				if (!tenBalls.achievementUnlocked){
					tenBalls.currStep++;
					if (tenBalls.currStep >= tenBalls.maxSteps){
						tenBalls.achievementUnlocked = true;
						showNotification(ACHIEVEMENT_10_GOLDEN_BALLS);
						game.trackerManager.sendEvent("Achievements", "10 Golden Balls Earned Action", "", TrackerValues.VALUE_NULL);
					}
					updateAchievement(tenBalls, true);
				}
			}
		}
	}
	
	/**
	 * Returns null for an unknown id or before init's callback has filled the map. The returned
	 * object is the live entry, so changes to it reach achievementsSave.
	 */
	public AchievementGO getAchievement(String id){
		return achievementsMap.get(id);
	}

	/**
	 * The title is looked up even when window is null, so the "<id>.title" key must exist in the
	 * bundle for every id passed here.
	 */
	public void showNotification(String achId){
		String title = achievementsBundle.get(achId+".title");
		if (window != null){
			// The table receives the stage on every call, so notifications go to whichever stage
			// this manager was built with.
			window.init(stage, achId, title);
		}
	}

	/**
	 * Plain lookup in the achievements bundle by full key, with no argument formatting.
	 */
	public String getAchievementText(String key){
		return achievementsBundle.get(key);
	}
	
	/**
	 * Fills the trophy string's placeholders in order from obj, using I18NBundle formatting.
	 */
	public String getTrophyText(String key, Object... obj){
		return trophiesBundle.format(key, obj);
	}

	/**
	 * Finds the save-list entry with the same id by linear search, copies the unlocked flag and,
	 * only for incremental achievements, currStep, then stops at the first match. When the map
	 * entry and list entry are the same object, as init and SynchAchievements leave them, the copy
	 * changes nothing and the write is what counts; save false leaves the write to the caller.
	 */
	private void updateAchievement(AchievementGO achievement, boolean save){
		for (int i = 0; i < achievementsSave.achievements.size(); i++){
			if (achievement.achievementId.equals(achievementsSave.achievements.get(i).achievementId)){
				achievementsSave.achievements.get(i).achievementUnlocked = achievement.achievementUnlocked;
				if (achievement.isIncremental){
					achievementsSave.achievements.get(i).currStep = achievement.currStep;
				}
				break;
			}
		}
		if (save){
			game.saveDataManager.setAchievementsData(achievementsSave, null);	
		}
	}

	/**
	 * Counter pattern shared by the purchase methods below: each call adds one step, unlocking
	 * happens once currStep reaches maxSteps, and later calls do nothing. The step is saved on
	 * every call, not only on unlock. These counters count calls; SynchAchievements recounts from
	 * the owned items.
	 */
	public void purchaseBall(){
		AchievementGO ballAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_BALLS);
		if (!ballAchievement.achievementUnlocked){
			ballAchievement.currStep++;
			if (ballAchievement.currStep >= ballAchievement.maxSteps){
				ballAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_BALLS);
				game.trackerManager.sendEvent("Achievements", "Ball Maniac Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(ballAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for beard purchases.
	 */
	public void purchaseBeard(){
		AchievementGO beardAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_BEARD);
		if (!beardAchievement.achievementUnlocked){
			beardAchievement.currStep++;
			if (beardAchievement.currStep >= beardAchievement.maxSteps){
				beardAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_BEARD);
				game.trackerManager.sendEvent("Achievements", "Beardman Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(beardAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for emblem purchases.
	 */
	public void purchaseEmblem(){
		AchievementGO emblemAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_EMBLEM);
		if (!emblemAchievement.achievementUnlocked){
			emblemAchievement.currStep++;
			if (emblemAchievement.currStep >= emblemAchievement.maxSteps){
				emblemAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_EMBLEM);
				game.trackerManager.sendEvent("Achievements", "Emblem Maniac Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(emblemAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for hair purchases.
	 */
	public void purchaseHair(){
		AchievementGO hairAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_HAIR);
		if (!hairAchievement.achievementUnlocked){
			hairAchievement.currStep++;
			if (hairAchievement.currStep >= hairAchievement.maxSteps){
				hairAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_HAIR);
				game.trackerManager.sendEvent("Achievements", "Hair Maniac Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(hairAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for shirt purchases.
	 */
	public void purchaseShirt(){
		AchievementGO shirtAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_SHIRT);
		if (!shirtAchievement.achievementUnlocked){
			shirtAchievement.currStep++;
			if (shirtAchievement.currStep >= shirtAchievement.maxSteps){
				shirtAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_SHIRT);
				game.trackerManager.sendEvent("Achievements", "Shirt Collector Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(shirtAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for shoe purchases.
	 */
	public void purchaseShoes(){
		AchievementGO shoesAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_SHOES);
		if (!shoesAchievement.achievementUnlocked){
			shoesAchievement.currStep++;
			if (shoesAchievement.currStep >= shoesAchievement.maxSteps){
				shoesAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_SHOES);
				game.trackerManager.sendEvent("Achievements", "Shoes Collector Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(shoesAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for shorts purchases.
	 */
	public void purchaseShort(){
		AchievementGO shortAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_SHORT);
		if (!shortAchievement.achievementUnlocked){
			shortAchievement.currStep++;
			if (shortAchievement.currStep >= shortAchievement.maxSteps){
				shortAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_SHORT);
				game.trackerManager.sendEvent("Achievements", "Short Maniac Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(shortAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for sock purchases.
	 */
	public void purchaseSocks(){
		AchievementGO sockAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_SOCKS);
		if (!sockAchievement.achievementUnlocked){
			sockAchievement.currStep++;
			if (sockAchievement.currStep >= sockAchievement.maxSteps){
				sockAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_SOCKS);
				game.trackerManager.sendEvent("Achievements", "Socks Maniac Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(sockAchievement, true);
		}
	}

	/**
	 * Same counting pattern as purchaseBall, for tattoo purchases.
	 */
	public void purchaseTattoo(){
		AchievementGO tattooAchievement = achievementsMap.get(ACHIEVEMENT_PURCHASE_TATTOO);
		if (!tattooAchievement.achievementUnlocked){
			tattooAchievement.currStep++;
			if (tattooAchievement.currStep >= tattooAchievement.maxSteps){
				tattooAchievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_PURCHASE_TATTOO);
				game.trackerManager.sendEvent("Achievements", "Tattoo Maniac Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(tattooAchievement, true);
		}
	}

	/**
	 * Only records the event; update does the work once time has run out. A time of 0 or less
	 * fires on the next update call.
	 */
	public void minigameComplete(MinigameEnum minigame, String trackerCategory, float time){
		this.minigame = minigame;
		this.trackerCategory = trackerCategory;
		minigameCompleteScheduled = true;
		minigameCompleteScheduledTime = time;
	}

	/**
	 * Records the level to apply once the countdown ends; a newer call replaces both the level and
	 * the countdown.
	 */
	public void levelUp(int level, float time){
		this.level = level;
		levelUpScheduled = true;
		levelUpScheduledTime = time;
	}

	/**
	 * Restarts the countdown even when a medal event is already pending, so two calls close
	 * together count as one medal.
	 */
	public void goldenMedalObtained(float time){
		goldenMedalObtainedScheduled = true;
		goldenMedalScheduledTime = time;
	}

	/**
	 * Like goldenMedalObtained: repeated calls before firing collapse into one event.
	 */
	public void specialPlayerObtained(float time){
		specialPlayerObtainedScheduled = true;
		specialPlayerObtainedScheduledTime = time;
	}

	/**
	 * Gathers money into one window. For example, moneyEarned(50, 2, true) then moneyEarned(30, 2,
	 * false) leaves money 80, keeps the minigame flag true from the first call, and restarts the
	 * countdown at 2.
	 */
	public void moneyEarned(int money, float time, boolean moneyEarnedFromMinigame){
		if (moneyEarnedScheduled){
			this.money += money;
			moneyEarnedScheduledTime = time;
		}else{
			this.money = money;
			this.moneyEarnedFromMinigame = moneyEarnedFromMinigame;
			moneyEarnedScheduledTime = time;
			moneyEarnedScheduled = true;
		}
	}

	/**
	 * Counter pattern: one step per drink; the unlock comes when the count reaches maxSteps, and
	 * progress is saved on each call.
	 */
	public void consumeEnergyDrink(){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_CONSUME_ENERGY_DRINK);
		if (!achievement.achievementUnlocked){
			achievement.currStep++;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_CONSUME_ENERGY_DRINK);
				game.trackerManager.sendEvent("Achievements", "I am Thirsty Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Counter pattern: one step per screenshot, saved on every call until unlocked.
	 */
	public void takeScreenshot(){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_SCREENSHOTS);
		if (!achievement.achievementUnlocked){
			achievement.currStep++;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_SCREENSHOTS);
				game.trackerManager.sendEvent("Achievements", "Hello Fans Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Counter pattern: one step per wheel spin, saved on every call until unlocked.
	 */
	public void dailyWheelSpin(){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_GAMBLER);
		if (!achievement.achievementUnlocked){
			achievement.currStep++;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_GAMBLER);
				game.trackerManager.sendEvent("Achievements", "Gambler Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * One-shot unlock with no count; repeated calls after the first do nothing.
	 */
	public void grandPrizeEarned(){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_GRAND_PRIZE);
		if (!achievement.achievementUnlocked){
			achievement.achievementUnlocked = true;
			showNotification(ACHIEVEMENT_GRAND_PRIZE);
			game.trackerManager.sendEvent("Achievements", "Lucky Wheel Unlocked Action", "", TrackerValues.VALUE_NULL);
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Adds amount and clamps at maxSteps. For example, currStep 8, amount 5 and maxSteps 10 gives
	 * 13, stored as 10, and unlocks. An amount of 0 changes nothing but still writes the save.
	 */
	public void receiveEnergyDrink(int amount){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_RECEIVE_ENERGY_DRINK);
		if (!achievement.achievementUnlocked){
			achievement.currStep+= amount;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.currStep = achievement.maxSteps;
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_RECEIVE_ENERGY_DRINK);
				game.trackerManager.sendEvent("Achievements", "Keep Going Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Same add-and-clamp pattern as receiveEnergyDrink, counting invited friends.
	 */
	public void inviteFriends(int amount){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_INVITE_FRIENDS);
		if (!achievement.achievementUnlocked){
			achievement.currStep+= amount;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.currStep = achievement.maxSteps;
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_INVITE_FRIENDS);
				game.trackerManager.sendEvent("Achievements", "Better Together Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Same add-and-clamp pattern as receiveEnergyDrink, counting drinks given.
	 */
	public void giveEnergyDrink(int amount){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_GIVE_ENERGY_DRINK);
		if (!achievement.achievementUnlocked){
			achievement.currStep+= amount;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.currStep = achievement.maxSteps;
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_GIVE_ENERGY_DRINK);
				game.trackerManager.sendEvent("Achievements", "Christmas Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Counter pattern: one step per isotonic drink, saved on every call until unlocked.
	 */
	public void drinkIsotonic(){
		AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_DRINK_ISOTONIC);
		if (!achievement.achievementUnlocked){
			achievement.currStep++;
			if (achievement.currStep >= achievement.maxSteps){
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_DRINK_ISOTONIC);
				game.trackerManager.sendEvent("Achievements", "Competitive Edge Unlocked Action", "", TrackerValues.VALUE_NULL);
			}
			updateAchievement(achievement, true);
		}
	}

	/**
	 * Schedules a trophy event for update; a call while one is pending only restarts the
	 * countdown.
	 */
	public void obtainTrophy(float time){
		trophyObtainedScheduled = true;
		trophyObtainedScheduledTime = time;
	}

	/**
	 * Schedules a golden boot event; same collapsing of repeated calls as obtainTrophy.
	 */
	public void obtainBoot(float time){
		bootObtainedScheduled = true;
		bootObtainedScheduledTime = time;
	}

	/**
	 * Schedules a golden ball event; same collapsing of repeated calls as obtainTrophy.
	 */
	public void obtainGoldenBall(float time){
		goldenBallObtainedScheduled = true;
		goldenBallObtainedScheduledTime = time;
	}

	/**
	 * Marks one customization category as bought on the save object; an itemType matching none of
	 * the thirteen strings sets no flag, but the save is still written at the end.
	 */
	public void purchaseItem(Stage stage, String itemType){
		if (itemType.equals("ball")){
			achievementsSave.ballPurchased = true;
		}else if (itemType.equals("beard")){
			achievementsSave.beardPurchased = true;
		}else if (itemType.equals("emblem")){
			achievementsSave.emblemPurchased = true;
		}else if (itemType.equals("eyebrows")){
			achievementsSave.eyebrowsPurchased = true;
		}else if (itemType.equals("eyes")){
			achievementsSave.eyesPurchased = true;
		}else if (itemType.equals("hair")){
			achievementsSave.hairPurchased = true;
		}else if (itemType.equals("mouth")){
			achievementsSave.mouthPurchased = true;
		}else if (itemType.equals("nose")){
			achievementsSave.nosePurchased = true;
		}else if (itemType.equals("shirt")){
			achievementsSave.shirtPurchased = true;
		}else if (itemType.equals("shoes")){
			achievementsSave.shoesPurchased = true;
		}else if (itemType.equals("short")){
			achievementsSave.shortPurchased = true;
		}else if (itemType.equals("socks")){
			achievementsSave.socksPurchased = true;
		}else if (itemType.equals("tattoo")){
			achievementsSave.tattooPurchased = true;
		}

		// The full-customization unlock needs all thirteen flags, set by any number of calls in
		// any order.
		if (achievementsSave.ballPurchased &&
			achievementsSave.beardPurchased &&
			achievementsSave.emblemPurchased &&
			achievementsSave.eyebrowsPurchased &&
			achievementsSave.eyesPurchased &&
			achievementsSave.hairPurchased &&
			achievementsSave.mouthPurchased &&
			achievementsSave.nosePurchased &&
			achievementsSave.shirtPurchased &&
			achievementsSave.shoesPurchased &&
			achievementsSave.shortPurchased &&
			achievementsSave.socksPurchased &&
			achievementsSave.tattooPurchased){

			AchievementGO achievement = achievementsMap.get(ACHIEVEMENT_FULLY_CUSTOMIZED);
			if (!achievement.achievementUnlocked){
				achievement.achievementUnlocked = true;
				showNotification(ACHIEVEMENT_FULLY_CUSTOMIZED);
				game.trackerManager.sendEvent("Achievements", "Fully Customized Unlocked Action", "", TrackerValues.VALUE_NULL);
				// save is false because the whole save object is written just below on every call.
				updateAchievement(achievement, false);
			}
		}
		game.saveDataManager.setAchievementsData(achievementsSave, null);
	}

	// Achievements tied to game progress are recomputed; the rest merge local and cloud state.
	public void SynchAchievements(AchievementsSaveGO cloudAchievements){
		// Index of the cloud entries by id, consulted only in the generic merge branch at the end
		// of the loop.
		Map<String,AchievementGO> cloudAchievementMap = new HashMap<String, AchievementGO>();

		for (int i = 0; i < cloudAchievements.achievements.size(); i++){
			cloudAchievementMap.put(cloudAchievements.achievements.get(i).achievementId, cloudAchievements.achievements.get(i));
		}

		// Built from scratch and swapped in at the end, so the old save object is never partly
		// merged.
		AchievementsSaveGO newAchievementsSave = new AchievementsSaveGO();
		newAchievementsSave.achievements = new ArrayList<AchievementGO>();

		// Each purchase flag is kept if either side has it, so once set on any device it stays
		// set.
		if (cloudAchievements.ballPurchased || achievementsSave.ballPurchased){
			newAchievementsSave.ballPurchased = true;
		}
		if (cloudAchievements.beardPurchased || achievementsSave.beardPurchased){
			newAchievementsSave.beardPurchased = true;
		}
		if (cloudAchievements.emblemPurchased || achievementsSave.emblemPurchased){
			newAchievementsSave.emblemPurchased = true;
		}
		if (cloudAchievements.eyebrowsPurchased || achievementsSave.eyebrowsPurchased){
			newAchievementsSave.eyebrowsPurchased = true;
		}
		if (cloudAchievements.eyesPurchased || achievementsSave.eyesPurchased){
			newAchievementsSave.eyesPurchased = true;
		}
		if (cloudAchievements.hairPurchased || achievementsSave.hairPurchased){
			newAchievementsSave.hairPurchased = true;
		}
		if (cloudAchievements.mouthPurchased || achievementsSave.mouthPurchased){
			newAchievementsSave.mouthPurchased = true;
		}
		if (cloudAchievements.nosePurchased || achievementsSave.nosePurchased){
			newAchievementsSave.nosePurchased = true;
		}
		if (cloudAchievements.shirtPurchased || achievementsSave.shirtPurchased){
			newAchievementsSave.shirtPurchased = true;
		}
		if (cloudAchievements.shoesPurchased || achievementsSave.shoesPurchased){
			newAchievementsSave.shoesPurchased = true;
		}
		if (cloudAchievements.shortPurchased || achievementsSave.shortPurchased){
			newAchievementsSave.shortPurchased = true;
		}
		if (cloudAchievements.socksPurchased || achievementsSave.socksPurchased){
			newAchievementsSave.socksPurchased = true;
		}
		if (cloudAchievements.tattooPurchased || achievementsSave.tattooPurchased){
			newAchievementsSave.tattooPurchased = true;
		}

		// Loops over local ids only, so an achievement found only in the cloud data gets no entry
		// in the new list.
		for (Iterator<String> iter = achievementsMap.keySet().iterator(); iter.hasNext();){
			String achKey = iter.next();
			AchievementGO cloudAchievement = cloudAchievementMap.get(achKey);
			// Entries taken from this map are changed in place below, which also changes them in
			// the old save list, since both hold the same objects.
			AchievementGO savedAchievement = achievementsMap.get(achKey);


			// Progress for this achievement is recomputed from the ten minigame save entries, and
			// both local and cloud progress are ignored. The recount can also lock it again; for
			// example, 7 obtained with maxSteps 10 gives currStep 7 and unlocked false.
			if (achKey.equals(AchievementsManager.ACHIEVEMENT_10_TROPHIES)){
				int count = 0;
				if (game.minigamesData.hooligansSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.jumpPlatformsSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.morderBallSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.tapTheFaceSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.dreamMagicGoalSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.footballTacticsSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.freeKickSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.jumpStairsSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.runnerSaveData.thropheeObtained){
					count++;
				}
				if (game.minigamesData.whackAMoleSaveData.thropheeObtained){
					count++;
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_10_GOLDEN_MEDALS)){
				
				// Same recount as the trophy branch, using goldMedalObtained from each minigame.
				int count = 0;
				if (game.minigamesData.hooligansSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.jumpPlatformsSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.morderBallSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.tapTheFaceSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.dreamMagicGoalSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.footballTacticsSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.freeKickSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.jumpStairsSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.runnerSaveData.goldMedalObtained){
					count++;
				}
				if (game.minigamesData.whackAMoleSaveData.goldMedalObtained){
					count++;
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_10_GOLDEN_BOOTS)){
				
				// Same recount, using goldenShoeObtained from each minigame.
				int count = 0;
				if (game.minigamesData.hooligansSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.jumpPlatformsSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.morderBallSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.tapTheFaceSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.dreamMagicGoalSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.footballTacticsSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.freeKickSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.jumpStairsSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.runnerSaveData.goldenShoeObtained){
					count++;
				}
				if (game.minigamesData.whackAMoleSaveData.goldenShoeObtained){
					count++;
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_10_GOLDEN_BALLS)){
				// Same recount, using goldenBallObtained from each minigame.
				int count = 0;
				if (game.minigamesData.hooligansSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.jumpPlatformsSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.morderBallSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.tapTheFaceSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.dreamMagicGoalSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.footballTacticsSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.freeKickSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.jumpStairsSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.runnerSaveData.goldenBallObtained){
					count++;
				}
				if (game.minigamesData.whackAMoleSaveData.goldenBallObtained){
					count++;
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_1_COMPLETE)){
				// Unlocked only when all four rewards for this minigame are present, and locked
				// otherwise, whatever the local or cloud entry said.
				if (game.minigamesData.freeKickSaveData.goldenBallObtained &&
					game.minigamesData.freeKickSaveData.goldenShoeObtained &&
					game.minigamesData.freeKickSaveData.thropheeObtained &&
					game.minigamesData.freeKickSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_2_COMPLETE)){
				// The second minigame achievement is judged from jumpStairsSaveData, the entry
				// this branch pairs with ACHIEVEMENT_MINIGAME_2_COMPLETE.
				if (game.minigamesData.jumpStairsSaveData.goldenBallObtained &&
					game.minigamesData.jumpStairsSaveData.goldenShoeObtained &&
					game.minigamesData.jumpStairsSaveData.thropheeObtained &&
					game.minigamesData.jumpStairsSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_3_COMPLETE)){
				// Same four-reward test for the runner minigame.
				if (game.minigamesData.runnerSaveData.goldenBallObtained &&
					game.minigamesData.runnerSaveData.goldenShoeObtained &&
					game.minigamesData.runnerSaveData.thropheeObtained &&
					game.minigamesData.runnerSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_4_COMPLETE)){
				// Same four-reward test, on whackAMoleSaveData.
				if (game.minigamesData.whackAMoleSaveData.goldenBallObtained &&
					game.minigamesData.whackAMoleSaveData.goldenShoeObtained &&
					game.minigamesData.whackAMoleSaveData.thropheeObtained &&
					game.minigamesData.whackAMoleSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_5_COMPLETE)){
				// Same four-reward test for the hooligans minigame.
				if (game.minigamesData.hooligansSaveData.goldenBallObtained &&
					game.minigamesData.hooligansSaveData.goldenShoeObtained &&
					game.minigamesData.hooligansSaveData.thropheeObtained &&
					game.minigamesData.hooligansSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_6_COMPLETE)){
				// Same four-reward test for the football tactics minigame.
				if (game.minigamesData.footballTacticsSaveData.goldenBallObtained &&
					game.minigamesData.footballTacticsSaveData.goldenShoeObtained &&
					game.minigamesData.footballTacticsSaveData.thropheeObtained &&
					game.minigamesData.footballTacticsSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_7_COMPLETE)){
				// Same four-reward test for the dream magic goal minigame.
				if (game.minigamesData.dreamMagicGoalSaveData.goldenBallObtained &&
					game.minigamesData.dreamMagicGoalSaveData.goldenShoeObtained &&
					game.minigamesData.dreamMagicGoalSaveData.thropheeObtained &&
					game.minigamesData.dreamMagicGoalSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_8_COMPLETE)){
				// Same four-reward test, on morderBallSaveData.
				if (game.minigamesData.morderBallSaveData.goldenBallObtained &&
					game.minigamesData.morderBallSaveData.goldenShoeObtained &&
					game.minigamesData.morderBallSaveData.thropheeObtained &&
					game.minigamesData.morderBallSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_9_COMPLETE)){
				// Same four-reward test for the tap-the-face minigame.
				if (game.minigamesData.tapTheFaceSaveData.goldenBallObtained &&
					game.minigamesData.tapTheFaceSaveData.goldenShoeObtained &&
					game.minigamesData.tapTheFaceSaveData.thropheeObtained &&
					game.minigamesData.tapTheFaceSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_MINIGAME_10_COMPLETE)){
				// Same four-reward test for the jump platforms minigame.
				if (game.minigamesData.jumpPlatformsSaveData.goldenBallObtained &&
					game.minigamesData.jumpPlatformsSaveData.goldenShoeObtained &&
					game.minigamesData.jumpPlatformsSaveData.thropheeObtained &&
					game.minigamesData.jumpPlatformsSaveData.goldMedalObtained){
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_8_SPECIAL_PLAYERS)){
				int count = 0;
				// Counts characters whose six pieces are all obtained; a character with five of
				// six adds nothing.
				for (int i = 0; i < game.specialCharacterPieces.specialCharacterPieces.size(); i++){
					if (game.specialCharacterPieces.specialCharacterPieces.get(i).piece1Obtained &&
						game.specialCharacterPieces.specialCharacterPieces.get(i).piece2Obtained &&
						game.specialCharacterPieces.specialCharacterPieces.get(i).piece3Obtained &&
						game.specialCharacterPieces.specialCharacterPieces.get(i).piece4Obtained &&
						game.specialCharacterPieces.specialCharacterPieces.get(i).piece5Obtained &&
						game.specialCharacterPieces.specialCharacterPieces.get(i).piece6Obtained){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_BALLS)){
				int count = 0;
				for (int i = 0; i < game.purchasedItems.ball.size(); i++){
					// Counts owned balls with a price above zero, so free items never count. The
					// owned list and the price list are read at the same index, so they must stay
					// in the same order. For example, owning a free ball and two priced ones gives
					// currStep 2.
					if (game.purchasedItems.ball.get(i) && game.characterManager.characterAssets.getItemPrices().ball.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_BEARD)){
				int count = 0;
				// Same owned-and-priced recount for beards.
				for (int i = 0; i < game.purchasedItems.beard.size(); i++){
					if (game.purchasedItems.beard.get(i) && game.characterManager.characterAssets.getItemPrices().beard.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_EMBLEM)){
				int count = 0;
				// Same owned-and-priced recount for emblems.
				for (int i = 0; i < game.purchasedItems.emblem.size(); i++){
					if (game.purchasedItems.emblem.get(i) && game.characterManager.characterAssets.getItemPrices().emblem.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_HAIR)){
				int count = 0;
				// Same owned-and-priced recount for hair.
				for (int i = 0; i < game.purchasedItems.hair.size(); i++){
					if (game.purchasedItems.hair.get(i) && game.characterManager.characterAssets.getItemPrices().hair.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_SHIRT)){
				int count = 0;
				// Same owned-and-priced recount for shirts.
				for (int i = 0; i < game.purchasedItems.shirt.size(); i++){
					if (game.purchasedItems.shirt.get(i) && game.characterManager.characterAssets.getItemPrices().shirt.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_SHOES)){
				int count = 0;
				// Same owned-and-priced recount for shoes.
				for (int i = 0; i < game.purchasedItems.shoes.size(); i++){
					if (game.purchasedItems.shoes.get(i) && game.characterManager.characterAssets.getItemPrices().shoes.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_SHORT)){
				int count = 0;
				// Same owned-and-priced recount, reading the shorts lists.
				for (int i = 0; i < game.purchasedItems.shorts.size(); i++){
					if (game.purchasedItems.shorts.get(i) && game.characterManager.characterAssets.getItemPrices().shorts.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_SOCKS)){
				int count = 0;
				// Same owned-and-priced recount for socks.
				for (int i = 0; i < game.purchasedItems.socks.size(); i++){
					if (game.purchasedItems.socks.get(i) && game.characterManager.characterAssets.getItemPrices().socks.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_PURCHASE_TATTOO)){
				int count = 0;
				// Same owned-and-priced recount for tattoos.
				for (int i = 0; i < game.purchasedItems.tattoo.size(); i++){
					if (game.purchasedItems.tattoo.get(i) && game.characterManager.characterAssets.getItemPrices().tattoo.get(i) > 0){
						count++;
					}
				}
				savedAchievement.currStep = count;
				if (savedAchievement.currStep >= savedAchievement.maxSteps){
					savedAchievement.currStep = savedAchievement.maxSteps;
					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else if (achKey.equals(AchievementsManager.ACHIEVEMENT_FULLY_CUSTOMIZED)){
				// Reads the already merged flags on newAchievementsSave, so the flag merging above
				// must stay before this loop.
				if (newAchievementsSave.hairPurchased &&
					newAchievementsSave.beardPurchased &&
					newAchievementsSave.eyebrowsPurchased &&
					newAchievementsSave.eyesPurchased &&
					newAchievementsSave.nosePurchased &&
					newAchievementsSave.mouthPurchased &&
					newAchievementsSave.tattooPurchased &&
					newAchievementsSave.shirtPurchased &&
					newAchievementsSave.shortPurchased &&
					newAchievementsSave.socksPurchased &&
					newAchievementsSave.shoesPurchased &&
					newAchievementsSave.emblemPurchased &&
					newAchievementsSave.ballPurchased){

					savedAchievement.achievementUnlocked = true;
				}else{
					savedAchievement.achievementUnlocked = false;
				}
				newAchievementsSave.achievements.add(savedAchievement);

			}else{
				// Generic merge for every other achievement. With no cloud entry the local one is
				// kept. For a non-incremental achievement, the cloud entry wins only when it is
				// unlocked. For an incremental one, the larger currStep wins and a tie keeps the
				// local entry; for example, local 3 against cloud 5 takes the cloud entry.
				if (cloudAchievement == null){
					newAchievementsSave.achievements.add(savedAchievement);
				}else if (savedAchievement == null){
					newAchievementsSave.achievements.add(cloudAchievement);
				}else if (!savedAchievement.isIncremental){
					if (cloudAchievement.achievementUnlocked){
						newAchievementsSave.achievements.add(cloudAchievement);
					}else{
						newAchievementsSave.achievements.add(savedAchievement);
					}
				}else{
					if (cloudAchievement.currStep > savedAchievement.currStep){
						newAchievementsSave.achievements.add(cloudAchievement);
					}else{
						newAchievementsSave.achievements.add(savedAchievement);
					}
				}
			}
		}

		// Replaces the save object but does not write it to storage; persisting the merged state
		// is left to whoever calls this.
		achievementsSave = newAchievementsSave;

		// Re-points map entries to the objects in the new list, including cloud objects that won
		// the merge, so map and save list again share their objects.
		for (int i = 0; i < achievementsSave.achievements.size(); i++){
			achievementsMap.put(achievementsSave.achievements.get(i).achievementId, achievementsSave.achievements.get(i));
		}
	}

	/**
	 * Passes through to the popup table if loadAssets has created it; otherwise nothing happens.
	 */
	public void clearStack(){
		if (window != null){
			window.clearStack();
		}
	}
	
	/**
	 * Zeroes every countdown but leaves the flags alone, so each event already pending fires on
	 * the next update call, all in the same frame, while events not pending stay off.
	 */
	public void runScheduledAchievements(){
		goldenMedalScheduledTime = 0;
		trophyObtainedScheduledTime = 0;
		bootObtainedScheduledTime = 0;
		goldenBallObtainedScheduledTime = 0;
		minigameCompleteScheduledTime = 0;
		moneyEarnedScheduledTime = 0;
		levelUpScheduledTime = 0;
		specialPlayerObtainedScheduledTime = 0;
	}
}
