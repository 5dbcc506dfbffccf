/*
 * Catalogues asset paths, atlas region names and per-screen load lists for a libGDX game. Graphics
 * and skin paths include their extension; sound and music paths do not, and list entries append
 * the platform extension from getSoundSuffix. Each List holds Asset objects pairing a path with
 * the canonical class name of its libGDX type, in the order written. All lists are built once
 * during class initialization, so Gdx.app must exist by then and the sound extension stays fixed
 * afterwards. Lists overlap: STATUS_BAR_UI_SKIN sits in every list except loadingScreenAssets.
 */
package com.symenia.games.footballsoccerstar.asset;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members. Reading one of the String constants does not initialize the class,
 * because they are compile-time constants that get inlined. Touching any List field or calling
 * getSoundSuffix does initialize it, which runs every list initializer below in textual order.
 */
public class Assets {

	//SUFFIXES
	public static final String TYPE_ATLAS = ".atlas";
	public static final String TYPE_SKIN = ".json";
	public static final String TYPE_TEXTURE = ".png";
	/**
	 * These are the sound extensions picked by getSoundSuffix. SOUND_SUFFIX_IOS is used on iOS
	 * only, and SOUND_SUFFIX_ANDROID for any other application type, desktop and web included.
	 */
	public static final String SOUND_SUFFIX_IOS = ".mp3";
	public static final String SOUND_SUFFIX_ANDROID = ".ogg";
	

	//STATIC GENERAL ASSETS
	public static final String LOADING_SCREEN_FONT = "font/kgblankspacesolid_45.fnt";
	/**
	 * Together with LOADING_SCREEN_FONT, the fade layer and the logo atlas, these two textures
	 * make up loadingScreenAssets.
	 */
	public static final String TEXTURE_LOADING_SCREEN = "textures/loading_screen/loading_screen.png";
	public static final String TEXTURE_LOGO = "textures/loading_screen/logo.png";
	public static final String FADE_LAYER_TEXTURE = "textures/fade_layer.png";
	public static final String LEO_DE_SOL_LOGO_ATLAS = "atlas/logo.atlas";

	/**
	 * All three atlases are in staticAssets. BALL_ASSETS_ATLAS is listed again by the title,
	 * character select, football tactics, dream magic goal and whack-a-mole lists.
	 */
	public static final String CHARACTER_ASSETS_ATLAS = "character/characterassets.atlas";
	public static final String SPECIAL_CHARACTER_ASSETS_ATLAS = "character/specialcharacterassets.atlas";
	public static final String BALL_ASSETS_ATLAS = "character/ballassets.atlas";
	
	/**
	 * These two popup skins load as Skin only through staticAssets, while the status bar skin also
	 * recurs in every screen list.
	 */
	public static final String POPUPS_UI_SKIN = "skin/popupsui.json";
	public static final String ACHIEVEMENTS_POPUP_UI_SKIN = "skin/achievementspopup.json";
	public static final String STATUS_BAR_UI_SKIN = "skin/statusbarui.json";
	/**
	 * This is the shared instructions atlas. It is listed in staticAssets and again in most
	 * minigame lists, next to each minigame's own instructions Texture.
	 */
	public static final String MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS = "atlas/minigameinstructions.atlas";

	/**
	 * Sound paths have no extension; each list entry appends getSoundSuffix(). On Android this one
	 * becomes sound/characterselectscreen/item_change.ogg, and on iOS the same path ends in .mp3.
	 */
	public static final String SOUND_CHARACTER_SELECT_ITEM_CHANGE = "sound/characterselectscreen/item_change";
	public static final String SOUND_CHARACTER_SELECT_PURCHASE = "sound/characterselectscreen/purchase";
	public static final String SOUND_CHARACTER_SELECT_CHARACTER_CHANGE = "sound/characterselectscreen/character_change";
	
	/**
	 * Game-wide sounds; all thirteen are registered in staticAssets as Sound.
	 */
	public static final String SOUND_GAME_ACHIEVEMENT_UNLOCKED = "sound/achievement_unlocked";
	public static final String SOUND_GAME_LEVEL_UP = "sound/level_up";
	public static final String SOUND_GAME_SPECIAL_PLAYER_PIECE = "sound/special_player_piece";
	public static final String SOUND_GAME_SPECIAL_PLAYER_UNLOCKED = "sound/special_player_unlocked";
	public static final String SOUND_GAME_BUTTON = "sound/button";
	public static final String SOUND_GAME_BUTTON_BACK = "sound/button_back";
	public static final String SOUND_GAME_TAB = "sound/tab";
	public static final String SOUND_GAME_DRINK_ISOTONIC_DRINK = "sound/drink_isotonic_drink";
	public static final String SOUND_GAME_DRINK_ENERGY_DRINK = "sound/drink_energy_drink";
	public static final String SOUND_GAME_POPUP_OPEN = "sound/popup_open";
	public static final String SOUND_GAME_TIME_UP = "sound/time_up";
	public static final String SOUND_GRAB_WATER = "sound/grab_water";
	public static final String SOUND_GRAB_BILL = "sound/grab_bill";
	
	//TITLE SCREEN ASSETS
	public static final String TITLE_SCREEN_UI_SKIN = "skin/titlescreenui.json";
	/**
	 * Loaded as Skin by titleScreenAssets, alongside the title screen skin and the status bar
	 * skin.
	 */
	public static final String DAILY_WHEEL_SKIN = "skin/dailywheel.json";
	public static final String SKELETON_CAMERAMAN = "atlas/cameraman.json";
	/**
	 * The three title atlases are TextureAtlas entries in titleScreenAssets.
	 */
	public static final String TITLE_SCREEN_TEXTURE_ATLAS = "atlas/titlescreen.atlas";
	public static final String TITLE_SCREEN_BACKGROUND_TEXTURE_ATLAS = "atlas/titlescreenbg.atlas";
	public static final String TITLE_SCREEN_CAMERAMAN_TEXTURE_ATLAS = "atlas/titlescreencameraman.atlas";
	
	/**
	 * Four camera flash variants, all registered as Sound in titleScreenAssets.
	 */
	public static final String SOUND_TITLE_CAMERAMAN_1 = "sound/titlescreen/cameraman_flash_1";
	public static final String SOUND_TITLE_CAMERAMAN_2 = "sound/titlescreen/cameraman_flash_2";
	public static final String SOUND_TITLE_CAMERAMAN_3 = "sound/titlescreen/cameraman_flash_3";
	public static final String SOUND_TITLE_CAMERAMAN_4 = "sound/titlescreen/cameraman_flash_4";
	public static final String SOUND_TITLE_ROULETTE_PRIZE = "sound/titlescreen/roulette_prize";
	public static final String SOUND_TITLE_ROULETTE_START = "sound/titlescreen/roulette_start";
	/**
	 * Unlike the other title sounds, titleScreenAssets registers this loop as Music. In libGDX a
	 * Music is streamed, while a Sound is held fully in memory.
	 */
	public static final String SOUND_TITLE_ROULETTE_LOOP = "sound/titlescreen/roulette_loop";
	public static final String SOUND_TITLE_TAKE_PICTURE = "sound/titlescreen/take_picture";
	/**
	 * This sits with the title sounds but is registered in staticAssets, as Music rather than
	 * Sound.
	 */
	public static final String SOUND_TITLE_PUBLIC= "sound/titlescreen/public";
	
	/**
	 * These use the same extension-less convention as the sound paths, so getSoundSuffix has to be
	 * appended before they name a real file.
	 */
	public static final String MUSIC_MAIN_SCREEN_INTRO = "music/mainScreenIntro";
	public static final String MUSIC_MAIN_SCREEN_LOOP = "music/mainScreenLoop";
	public static final String MUSIC_MINIGAME = "music/minigame";
	
	//TITLE SCREEN REGIONS
	public static final String REGION_CROWD_1_HEAD_1 = "crowd_part_1_heads1";
	public static final String REGION_CROWD_1_HEAD_2 = "crowd_part_1_heads2";
	public static final String REGION_CROWD_1_BODY_1 = "crowd_part_1_body1";
	public static final String REGION_CROWD_1_BODY_2 = "crowd_part_1_body2";
	public static final String REGION_CROWD_1_BODY_3 = "crowd_part_1_body3";
	
	public static final String REGION_CROWD_2_HEAD_1 = "crowd_part_2_heads1";
	public static final String REGION_CROWD_2_HEAD_2 = "crowd_part_2_heads2";
	public static final String REGION_CROWD_2_BODY_1 = "crowd_part_2_body1";
	public static final String REGION_CROWD_2_BODY_2 = "crowd_part_2_body2";
	public static final String REGION_CROWD_2_BODY_3 = "crowd_part_2_body3";
	
	public static final String REGION_STADIUM_BG = "stadium_bg";
	public static final String REGION_LIGHT = "light";
	public static final String REGION_PODIUM = "podium";
	public static final String REGION_MAN_1 = "man1";
	public static final String REGION_MAN_2 = "man2";
	public static final String REGION_MAN_3 = "man3";
	
	public static final String REGION_STADIUM_BORDER_1 = "stadium_border1";
	public static final String REGION_STADIUM_BORDER_2 = "stadium_border2";
	public static final String REGION_FENCE = "fence";
	public static final String REGION_FOOTBALL = "football";
	public static final String REGION_SECURITY_HEAD_1 = "security_head1";
	public static final String REGION_SECURITY_HEAD_2 = "security_head2";
	public static final String REGION_SECURITY_BODY = "security_body";
	
	//OTHER REGIONS
	public static final String REGION_HUD_BG = "hud_bg";
	public static final String REGION_SHOP_BG = "shop_bg";
		
	//MINIGAME SELECT SCREEN
	public static final String MINIGAME_SELECT_SCREEN_CARDS = "atlas/minigamecards.atlas";
	public static final String MINIGAME_SELECT_SCREEN_UI_SKIN = "skin/minigameselectscreenui.json";
	/**
	 * This background atlas is also reused by the achievement, tap-the-face and finish-game lists.
	 */
	public static final String MINIGAME_SELECT_SCREEN_BACKGROUND_TEXTURE_ATLAS = "atlas/minigameselectscreenbg.atlas";
	
	//SHOP SCREEN
	public static final String SHOP_SCREEN_UI_SKIN = "skin/shopscreenui.json";
	/**
	 * The shop background atlas and skin load through shopScreenAssets.
	 */
	public static final String SHOP_SCREEN_BACKGROUND_TEXTURE_ATLAS = "atlas/shopscreenbg.atlas";
	
	/**
	 * SOUND_SHOP_PURCHASE_OK appears in both shopScreenAssets and finishGameScreenAssets.
	 */
	public static final String SOUND_SHOP_PURCHASE_OK = "sound/shopscreen/purchase_ok";
	public static final String SOUND_SHOP_PURCHASE_ERROR = "sound/shopscreen/purchase_error";
	
	//SETTINGS SCREEN
	public static final String SETTINGS_SCREEN_UI_SKIN = "skin/settingsscreenui.json";
	/**
	 * Loaded with the settings skin and the status bar skin by settingsScreenAssets.
	 */
	public static final String SETTINGS_SCREEN_BACKGROUND_TEXTURE_ATLAS = "atlas/settingsscreenbg.atlas";	
	
	//CHARACTER SELECT SCREEN
	public static final String CHARACTER_SELECT_SCREEN_UI_SKIN = "skin/characterselectscreenui.json";
	/**
	 * The skins of both character screens load together in characterSelectScreenAssets.
	 */
	public static final String CHARACTER_CUSTOMIZE_SCREEN_UI_SKIN = "skin/charactercustomizescreenui.json";
	public static final String CHARACTER_SELECT_BACKGROUND_TEXTURE_ATLAS = "atlas/characterselectbg.atlas";
	/**
	 * Although it lives under skin/, this is an atlas file, and characterSelectScreenAssets loads
	 * it as TextureAtlas.
	 */
	public static final String SHOP_ITEMS = "skin/shop_items.atlas";
	
	//ACHIEVEMENT ASSETS
	public static final String ACHIEVEMENT_SCREEN_UI_SKIN = "skin/achievementsscreenui.json";
	/**
	 * A plain Texture rather than an atlas region, loaded by achievementScreenAssets.
	 */
	public static final String ACHIEVEMENT_LOCKED_LAYER_TEXTURE = "textures/locked_layer.png";
	
	//TEXTURE ATLAS ALL GAMES
	public static final String TEXTURE_INSTRUCTIONS_DREAM_MAGIC = "textures/instructions/instructions_dream_magic.png";
	/**
	 * Each instructions image is a standalone PNG loaded as Texture. Every minigame list adds its
	 * own image as its last entry, separately from MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS.
	 */
	public static final String TEXTURE_INSTRUCTIONS_FREE_KICK = "textures/instructions/instructions_free_kick.png";
	public static final String TEXTURE_INSTRUCTIONS_TAP_THE_FACE = "textures/instructions/instructions_tap_the_face.png";
	public static final String TEXTURE_INSTRUCTIONS_WHACK_A_REFEREE = "textures/instructions/instructions_whack_a_referee.png";
	public static final String TEXTURE_INSTRUCTIONS_HOOLIGANS = "textures/instructions/instructions_hooligans.png";
	public static final String TEXTURE_INSTRUCTIONS_JUMP_PLATFORMS = "textures/instructions/instructions_jump_platforms.png";
	public static final String TEXTURE_INSTRUCTIONS_MORDER_BALL = "textures/instructions/instructions_morder_ball.png";
	public static final String TEXTURE_INSTRUCTIONS_JUMP_STAIRS = "textures/instructions/instructions_jump_stairs.png";
	public static final String TEXTURE_INSTRUCTIONS_RUNNER = "textures/instructions/instructions_runner.png";
	public static final String TEXTURE_INSTRUCTIONS_FOOTBALL_TACTICS = "textures/instructions/instructions_football_tactics.png";
	/**
	 * Despite the TEXTURE_ prefix this is an atlas file, loaded as TextureAtlas by the minigame
	 * select and finish-game lists.
	 */
	public static final String TEXTURE_TROPHIES = "atlas/trophies.atlas";
	
	/**
	 * This items atlas is shared by all ten minigame lists, from runnerScreenAssets through
	 * jumpPlatformsScreenAssets.
	 */
	public static final String TEXTURE_ATLAS_ITEMS = "atlas/items.atlas";
	
	//RUNNER SCREEN
	public static final String RUNNER_SCREEN_SKIN = "skin/runnerscreenui.json";
	/**
	 * The runner atlas and RUNNER_SCREEN_SKIN load through runnerScreenAssets.
	 */
	public static final String TEXTURE_RUNNER_SCREEN = "atlas/runnerScreen.atlas";
	
	/**
	 * Five runner sounds, each registered as Sound with the platform suffix appended.
	 */
	public static final String SOUND_RUNNER_JUMP = "sound/runnerscreen/jump";
	public static final String SOUND_RUNNER_JUMP_2 = "sound/runnerscreen/jump_2";
	public static final String SOUND_RUNNER_SLIDE = "sound/runnerscreen/slide";
	public static final String SOUND_RUNNER_OBSTACLE_HIT = "sound/runnerscreen/obstacle_hit";
	public static final String SOUND_RUNNER_OBSTACLE_HIT_2 = "sound/runnerscreen/obstacle_hit_2";
	
	//JUMP SCREEN
	public static final String JUMPER_SCREEN_SKIN = "skin/jumperscreenui.json";
	/**
	 * Used by jumperScreenAssets, whose sounds come from the jump-stairs set below.
	 */
	public static final String TEXTURE_JUMP_SCREEN = "atlas/jumperscreen.atlas";
	
	/**
	 * Jump-stairs sounds. The _2 variants are separate files and load as separate entries.
	 */
	public static final String SOUND_JUMP_STAIRS_JUMP = "sound/jumpstairsscreen/jump";
	public static final String SOUND_JUMP_STAIRS_JUMP_2 = "sound/jumpstairsscreen/jump_2";
	public static final String SOUND_JUMP_STAIRS_STEP = "sound/jumpstairsscreen/step";
	public static final String SOUND_JUMP_STAIRS_STEP_2 = "sound/jumpstairsscreen/step_2";
	public static final String SOUND_JUMP_STAIRS_HOLE = "sound/jumpstairsscreen/hole";
	
	//FOOTBALL TACTICS SCREEN
	public static final String TEXTURE_FOOTBALL_TACTICS_BACKGROUND_SCREEN = "atlas/footballtacticsscreenbg.atlas";
	/**
	 * Both football tactics atlases are TextureAtlas entries of footballTacticsScreenAssets.
	 */
	public static final String TEXTURE_FOOTBALL_TACTICS_SCREEN = "atlas/footballTacticsScreen.atlas";
	
	/**
	 * Four sounds, all registered by footballTacticsScreenAssets.
	 */
	public static final String SOUND_FOOTBALL_TACTICS_BALL_KICK = "sound/footballtacticsscreen/ball_kick";
	public static final String SOUND_FOOTBALL_TACTICS_GOAL_HIT = "sound/footballtacticsscreen/goal_hit";
	public static final String SOUND_FOOTBALL_TACTICS_GOAL = "sound/footballtacticsscreen/goal";
	public static final String SOUND_FOOTBALL_TACTICS_OBSTACLE_HIT = "sound/footballtacticsscreen/obstacle_hit";
	
	//TAP THE FACE SCREEN
	public static final String TAP_THE_FACE_SCREEN_TEXTURE_ATLAS = "atlas/tapthefacescreen.atlas";
	
	/**
	 * The tap-the-face atlas above and these two sounds load through tapTheFaceScreenAssets.
	 */
	public static final String SOUND_TAP_THE_FACE_CORRECT_FACE = "sound/tapthefacescreen/correct_face";
	public static final String SOUND_TAP_THE_FACE_WRONG_FACE = "sound/tapthefacescreen/wrong_face";
	
	//FREE KICK SCREEN
	public static final String TEXTURE_ATLAS_FREE_KICK_SCREEN = "atlas/freeKickScreen.atlas";
	
	/**
	 * Six free-kick sounds, all loaded by freeKickAssets.
	 */
	public static final String SOUND_FREE_KICK_BALL_KICK = "sound/freekickscreen/ball_kick";
	public static final String SOUND_FREE_KICK_BALL_KICK_2 = "sound/freekickscreen/ball_kick_2";
	public static final String SOUND_FREE_KICK_DRONE = "sound/freekickscreen/drone";
	public static final String SOUND_FREE_KICK_GOAL_HIT = "sound/freekickscreen/goal_hit";
	public static final String SOUND_FREE_KICK_GOAL = "sound/freekickscreen/goal";
	public static final String SOUND_FREE_KICK_OBSTACLE_HIT = "sound/freekickscreen/obstacle_hit";
	
	//DREAM MAGIC GOAL SCREEN
	public static final String TEXTURE_DREAM_MAGIC_GOAL_SCREEN = "atlas/dreammagicgoalscreen.atlas";
	
	public static final String SOUND_DREAM_WING_FLAP = "sound/dreammagicgoalscreen/wing_flap";
	public static final String SOUND_DREAM_WING_FLAP_2 = "sound/dreammagicgoalscreen/wing_flap_2";
	public static final String SOUND_DREAM_GOAL = "sound/dreammagicgoalscreen/goal";
	/**
	 * The second and third goal variants map to goal2 and goal3 without an underscore, unlike the
	 * wing flap variant, which uses wing_flap_2.
	 */
	public static final String SOUND_DREAM_GOAL_2 = "sound/dreammagicgoalscreen/goal2";
	public static final String SOUND_DREAM_GOAL_3 = "sound/dreammagicgoalscreen/goal3";
	public static final String SOUND_DREAM_GOAL_MISS = "sound/dreammagicgoalscreen/goal_miss";
	
	//WHACK A MOLE SCREENS
	public static final String WHACK_A_MOLE_BACKGROUND_TEXTURE_ATLAS = "atlas/whackamolebg.atlas";
	public static final String WHACK_A_MOLE_TEXTURE_ATLAS = "atlas/whackamolescreen.atlas";

	/**
	 * These whack-a-referee sounds are registered by whackAMoleScreenAssets.
	 */
	public static final String SOUND_WHACK_A_REFEREE_BALL_KICK = "sound/whackarefereescreen/ball_kick";
	public static final String SOUND_WHACK_A_REFEREE_BALL_HIT = "sound/whackarefereescreen/ball_hit";
	public static final String SOUND_WHACK_A_REFEREE_BALL_KICK_2 = "sound/whackarefereescreen/ball_kick_2";
	public static final String SOUND_WHACK_A_REFEREE_BALL_HIT_2 = "sound/whackarefereescreen/ball_hit_2";
	
	//HOOLIGANS SCREEN
	public static final String HOOLIGANS_SCREEN_SKIN = "skin/hooligansui.json";
	public static final String TEXTURE_HOOLIGANS_SCREEN = "atlas/hooligansscreen.atlas";
	public static final String HOOLIGANS_BACKGROUND_TEXTURE_ATLAS = "atlas/hooligansbg.atlas";

	/**
	 * Five hooligans sounds, all Sound entries of hooligansScreenAssets.
	 */
	public static final String SOUND_HOOLIGANS_TOMATO = "sound/hooligansscreen/tomato";
	public static final String SOUND_HOOLIGANS_LEMON = "sound/hooligansscreen/lemon";
	public static final String SOUND_HOOLIGANS_EGG = "sound/hooligansscreen/egg";
	public static final String SOUND_HOOLIGANS_WATERMELON = "sound/hooligansscreen/watermelon";	
	public static final String SOUND_HOOLIGANS_PLAYER_HIT = "sound/hooligansscreen/player_hit";
	
	//JUMP PLATFORMS SCREEN
	public static final String JUMP_PLATFORM_SCREEN = "atlas/jumpplatformsscreen.atlas";
	public static final String JUMP_PLATFORM_SCREEN_2 = "atlas/jumpplatformsscreen2.atlas";
	public static final String PLATFORM_BROKEN = "atlas/platformbroken.atlas";
	
	/**
	 * Four jump platforms sounds, each a separate Sound entry.
	 */
	public static final String SOUND_JUMP_PLATFORMS_JUMP_1 = "sound/jumpplatformsscreen/jump1";
	public static final String SOUND_JUMP_PLATFORMS_JUMP_2 = "sound/jumpplatformsscreen/jump2";	
	public static final String SOUND_JUMP_PLATFORMS_FALL = "sound/jumpplatformsscreen/fall";
	public static final String SOUND_JUMP_PLATFORMS_BREAK = "sound/jumpplatformsscreen/platform_break";
	
	//MORDER BALL SCREEN
	public static final String MORDER_BALL_SCREEN = "atlas/morderballscreen.atlas";
	public static final String MORDER_BALL_BACKGROUND_TEXTURE_ATLAS = "atlas/morderballbg.atlas";
	
	/**
	 * Three launch and two hit variants, each registered as its own Sound entry.
	 */
	public static final String SOUND_MORDER_BALL_LAUNCH = "sound/morderballscreen/ball_launch";
	public static final String SOUND_MORDER_BALL_LAUNCH_2 = "sound/morderballscreen/ball_launch_2";
	public static final String SOUND_MORDER_BALL_LAUNCH_3 = "sound/morderballscreen/ball_launch_3";
	public static final String SOUND_MORDER_BALL_HIT = "sound/morderballscreen/ball_hit";
	public static final String SOUND_MORDER_BALL_HIT_2 = "sound/morderballscreen/ball_hit_2";
	
	//FINISH GAME SCREEN
	public static final String FINISHED_GAME_SCREEN_SKIN = "skin/finishgamescreen.json";
	/**
	 * Both finish-minigame skins are loaded together by finishGameScreenAssets.
	 */
	public static final String FINISH_MINIGAME_SCREEN_SKIN = "skin/finishminigamescreen.json";
	public static final String FINISH_MINIGAME_SCREEN_SKIN_2 = "skin/finishminigamescreen2.json";
	
	/**
	 * Of these cues, finishGameScreenAssets registers the three advance sounds as Music and the
	 * medal and trophy sounds as Sound.
	 */
	public static final String SOUND_FINISH_MINIGAME_MONEY_ADVANCE = "sound/finishminigamescreen/money_advance";
	public static final String SOUND_FINISH_MINIGAME_EXPERIENCE_ADVANCE = "sound/finishminigamescreen/experience_advance";
	public static final String SOUND_FINISH_MINIGAME_SCORE_ADVANCE = "sound/finishminigamescreen/score_advance";
	public static final String SOUND_FINISH_MINIGAME_BRONZE_MEDAL = "sound/finishminigamescreen/bronze_medal";
	public static final String SOUND_FINISH_MINIGAME_SILVER_MEDAL = "sound/finishminigamescreen/silver_medal";
	public static final String SOUND_FINISH_MINIGAME_GOLD_MEDAL = "sound/finishminigamescreen/gold_medal";
	public static final String SOUND_FINISH_MINIGAME_TROPHEE = "sound/finishminigamescreen/trophee";

	/**
	 * Reads Gdx.app on every call, so the libGDX backend must have set Gdx.app first; before that
	 * the field is null and the call throws NullPointerException. Example: on iOS,
	 * SOUND_GAME_BUTTON + getSoundSuffix() yields sound/button.mp3, and on Android or desktop it
	 * yields sound/button.ogg.
	 */
	public static String getSoundSuffix() {
		// getType returns an ApplicationType enum constant, so == compares enum identity.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			return SOUND_SUFFIX_IOS;
		} else {
			return SOUND_SUFFIX_ANDROID;
		}
	}
	
	/**
	 * Built with double-brace initialization: an anonymous ArrayList subclass whose instance
	 * initializer calls add, so entries keep the written order. The final modifier fixes only the
	 * reference; the list itself stays mutable and is shared by every reader. This list appends no
	 * sound suffix, so building it does not touch Gdx.app.
	 */
	public static final List<Asset> loadingScreenAssets = new ArrayList<Asset>() {
		{
			// The type travels as a String. Texture.class.getCanonicalName() is
			// com.badlogic.gdx.graphics.Texture, so each Asset pairs a path with a fully qualified
			// class name.
			add(new Asset(TEXTURE_LOADING_SCREEN, Texture.class.getCanonicalName()));
			add(new Asset(TEXTURE_LOGO, Texture.class.getCanonicalName()));
			// The .fnt file is the only entry typed BitmapFont in any list here.
			add(new Asset(LOADING_SCREEN_FONT, BitmapFont.class.getCanonicalName()));
			add(new Asset(FADE_LAYER_TEXTURE, Texture.class.getCanonicalName()));
			// This atlas path, loaded as TextureAtlas, is the last of the five loading screen
			// entries.
			add(new Asset(LEO_DE_SOL_LOGO_ATLAS, TextureAtlas.class.getCanonicalName()));
		}
	};
	
	/**
	 * Holds the shared atlases, the popup and status bar skins, the thirteen game-wide sounds and
	 * SOUND_TITLE_PUBLIC. It is the first list in textual order that calls getSoundSuffix. If
	 * Gdx.app is still null here, class initialization fails with ExceptionInInitializerError, and
	 * later uses of Assets then fail with NoClassDefFoundError.
	 */
	public static final List<Asset> staticAssets = new ArrayList<Asset>() {
		{
			add(new Asset(CHARACTER_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(SPECIAL_CHARACTER_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(BALL_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
						
			add(new Asset(POPUPS_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(ACHIEVEMENTS_POPUP_UI_SKIN, Skin.class.getCanonicalName()));
			
			// getSoundSuffix is called once per entry, and each call again reads the application
			// type.
			add(new Asset(SOUND_GAME_BUTTON + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_BUTTON_BACK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_TAB + getSoundSuffix(), Sound.class.getCanonicalName()));
			// The only Music entry in staticAssets; every other sound here is typed Sound.
			add(new Asset(SOUND_TITLE_PUBLIC + getSoundSuffix(), Music.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_ACHIEVEMENT_UNLOCKED + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_LEVEL_UP + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_SPECIAL_PLAYER_PIECE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_SPECIAL_PLAYER_UNLOCKED + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_DRINK_ENERGY_DRINK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_DRINK_ISOTONIC_DRINK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_TIME_UP + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GAME_POPUP_OPEN + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GRAB_WATER + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_GRAB_BILL + getSoundSuffix(), Sound.class.getCanonicalName()));
		}
	};
	
	/**
	 * The title screen list has three atlases, three skins including the shared status bar, the
	 * ball atlas and eight sounds, one of them Music.
	 */
	public static final List<Asset> titleScreenAssets = new ArrayList<Asset>() {
		// ArrayList is Serializable, so the anonymous subclass declares serialVersionUID. It plays
		// no part in loading assets.
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(TITLE_SCREEN_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TITLE_SCREEN_CAMERAMAN_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TITLE_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TITLE_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			// This skin is also in staticAssets. The lists do not remove cross-list duplicates, so
			// a consumer that iterates both sees this path twice.
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(DAILY_WHEEL_SKIN, Skin.class.getCanonicalName()));
			
			add(new Asset(BALL_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_TITLE_CAMERAMAN_1 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_TITLE_CAMERAMAN_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_TITLE_CAMERAMAN_3 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_TITLE_CAMERAMAN_4 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_TITLE_ROULETTE_PRIZE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_TITLE_ROULETTE_START + getSoundSuffix(), Sound.class.getCanonicalName()));
			// The roulette loop is the only Music entry in this list.
			add(new Asset(SOUND_TITLE_ROULETTE_LOOP + getSoundSuffix(), Music.class.getCanonicalName()));
			add(new Asset(SOUND_TITLE_TAKE_PICTURE + getSoundSuffix(), Sound.class.getCanonicalName()));
		}
	};
	
	/**
	 * The shop list holds the background atlas, the shop and status bar skins, and the purchase ok
	 * and error sounds.
	 */
	public static final List<Asset> shopScreenAssets = new ArrayList<Asset>() {
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(SHOP_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(SHOP_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			
			add(new Asset(SOUND_SHOP_PURCHASE_OK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_SHOP_PURCHASE_ERROR + getSoundSuffix(), Sound.class.getCanonicalName()));
		}
	};
	
	/**
	 * Follows the layout of most minigame lists: the screen atlas, the shared items and
	 * instructions atlases, the status bar skin and its own sounds, with its instructions Texture
	 * last.
	 */
	public static final List<Asset> runnerScreenAssets = new ArrayList<Asset>() {
			
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(TEXTURE_RUNNER_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(RUNNER_SCREEN_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_RUNNER_JUMP + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_RUNNER_JUMP_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_RUNNER_SLIDE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_RUNNER_OBSTACLE_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_RUNNER_OBSTACLE_HIT_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_RUNNER, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * Named jumper, but its sounds are the jump-stairs set and its instructions image is
	 * TEXTURE_INSTRUCTIONS_JUMP_STAIRS.
	 */
	public static final List<Asset> jumperScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(TEXTURE_JUMP_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(JUMPER_SCREEN_SKIN, Skin.class.getCanonicalName()));
			
			add(new Asset(SOUND_JUMP_STAIRS_JUMP + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_JUMP_STAIRS_STEP + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_JUMP_STAIRS_JUMP_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_JUMP_STAIRS_STEP_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_JUMP_STAIRS_HOLE + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_JUMP_STAIRS, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * Loads the character select and customize skins, the SHOP_ITEMS atlas, the ball atlas and
	 * three selection sounds.
	 */
	public static final List<Asset> characterSelectScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(CHARACTER_SELECT_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(CHARACTER_CUSTOMIZE_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(CHARACTER_SELECT_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(SHOP_ITEMS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(BALL_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_CHARACTER_SELECT_CHARACTER_CHANGE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_CHARACTER_SELECT_ITEM_CHANGE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_CHARACTER_SELECT_PURCHASE + getSoundSuffix(), Sound.class.getCanonicalName()));
		}				
	};
	
	/**
	 * Has no sounds and no items atlas, only the cards, background and trophies atlases and two
	 * skins.
	 */
	public static final List<Asset> minigameSelectScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(MINIGAME_SELECT_SCREEN_CARDS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(MINIGAME_SELECT_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(MINIGAME_SELECT_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(TEXTURE_TROPHIES, TextureAtlas.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The smallest screen list: the settings skin, its background atlas and the status bar skin.
	 */
	public static final List<Asset> settingsScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(SETTINGS_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(SETTINGS_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
		}				
	};
	
	/**
	 * Reuses the minigame select background atlas and adds the locked layer as a plain Texture.
	 */
	public static final List<Asset> achievementScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(ACHIEVEMENT_SCREEN_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_SELECT_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(ACHIEVEMENT_LOCKED_LAYER_TEXTURE, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The football tactics list has its two screen atlases, the ball, items and status bar
	 * entries, four sounds and its instructions Texture.
	 */
	public static final List<Asset> footballTacticsScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(TEXTURE_FOOTBALL_TACTICS_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_FOOTBALL_TACTICS_BACKGROUND_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(BALL_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_FOOTBALL_TACTICS_BALL_KICK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FOOTBALL_TACTICS_GOAL_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FOOTBALL_TACTICS_GOAL + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FOOTBALL_TACTICS_OBSTACLE_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_FOOTBALL_TACTICS, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The dream magic goal list has its screen atlas, the ball, instructions and items atlases,
	 * six sounds and then its instructions Texture.
	 */
	public static final List<Asset> DreamMagicGoalScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(TEXTURE_DREAM_MAGIC_GOAL_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(BALL_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_DREAM_WING_FLAP + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_DREAM_WING_FLAP_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_DREAM_GOAL + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_DREAM_GOAL_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_DREAM_GOAL_3 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_DREAM_GOAL_MISS + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_DREAM_MAGIC, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The sounds and instructions image this list registers use the whack-a-referee names, while
	 * its atlases use the whack-a-mole names.
	 */
	public static final List<Asset> whackAMoleScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(BALL_ASSETS_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(WHACK_A_MOLE_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(WHACK_A_MOLE_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_WHACK_A_REFEREE_BALL_KICK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_WHACK_A_REFEREE_BALL_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_WHACK_A_REFEREE_BALL_KICK_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_WHACK_A_REFEREE_BALL_HIT_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_WHACK_A_REFEREE, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The hooligans list has two screen atlases, its own skin and the status bar skin, the shared
	 * atlases, five sounds and the instructions Texture.
	 */
	public static final List<Asset> hooligansScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(HOOLIGANS_SCREEN_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(HOOLIGANS_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_HOOLIGANS_SCREEN, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_HOOLIGANS_EGG + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_HOOLIGANS_LEMON + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_HOOLIGANS_PLAYER_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_HOOLIGANS_TOMATO + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_HOOLIGANS_WATERMELON + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_HOOLIGANS, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * This list uses MINIGAME_SELECT_SCREEN_BACKGROUND_TEXTURE_ATLAS alongside its own atlas and
	 * registers two sounds.
	 */
	public static final List<Asset> tapTheFaceScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(MINIGAME_SELECT_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TAP_THE_FACE_SCREEN_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_TAP_THE_FACE_CORRECT_FACE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_TAP_THE_FACE_WRONG_FACE + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_TAP_THE_FACE, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The free kick list has one screen atlas, the shared atlases and skin, six sounds and the
	 * instructions Texture.
	 */
	public static final List<Asset> freeKickAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_FREE_KICK_SCREEN, TextureAtlas.class.getCanonicalName()));
			
			add(new Asset(SOUND_FREE_KICK_BALL_KICK + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FREE_KICK_BALL_KICK_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FREE_KICK_DRONE + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FREE_KICK_GOAL_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FREE_KICK_GOAL + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FREE_KICK_OBSTACLE_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(TEXTURE_INSTRUCTIONS_FREE_KICK, Texture.class.getCanonicalName()));
		}				
	};

	/**
	 * Besides its own two atlases, this list loads HOOLIGANS_SCREEN_SKIN, so that skin file must
	 * stay loadable for this screen as well.
	 */
	public static final List<Asset> morderBallScreenAssets = new ArrayList<Asset>() {
		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(MORDER_BALL_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(MORDER_BALL_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(HOOLIGANS_SCREEN_SKIN, Skin.class.getCanonicalName()));
			
			add(new Asset(SOUND_MORDER_BALL_HIT + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_MORDER_BALL_HIT_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_MORDER_BALL_LAUNCH + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_MORDER_BALL_LAUNCH_2 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_MORDER_BALL_LAUNCH_3 + getSoundSuffix(), Sound.class.getCanonicalName()));			
			
			add(new Asset(TEXTURE_INSTRUCTIONS_MORDER_BALL, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The jump platforms list has three atlases of its own, the hooligans skin, the shared atlases
	 * and skin, four sounds and the instructions Texture.
	 */
	public static final List<Asset> jumpPlatformsScreenAssets = new ArrayList<Asset>() {		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(JUMP_PLATFORM_SCREEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(JUMP_PLATFORM_SCREEN_2, TextureAtlas.class.getCanonicalName()));
			add(new Asset(PLATFORM_BROKEN, TextureAtlas.class.getCanonicalName()));
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_INSTRUCTIONS_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_ATLAS_ITEMS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(HOOLIGANS_SCREEN_SKIN, Skin.class.getCanonicalName()));
			
			add(new Asset(SOUND_JUMP_PLATFORMS_JUMP_1 + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_JUMP_PLATFORMS_JUMP_2 + getSoundSuffix(), Sound.class.getCanonicalName()));			
			add(new Asset(SOUND_JUMP_PLATFORMS_FALL + getSoundSuffix(), Sound.class.getCanonicalName()));			
			add(new Asset(SOUND_JUMP_PLATFORMS_BREAK + getSoundSuffix(), Sound.class.getCanonicalName()));			
			
			add(new Asset(TEXTURE_INSTRUCTIONS_JUMP_PLATFORMS, Texture.class.getCanonicalName()));
		}				
	};
	
	/**
	 * The finish screen list has the status bar and both finish skins, the select background and
	 * trophies atlases, and seven finish cues. It also includes SOUND_SHOP_PURCHASE_OK, which is
	 * in shopScreenAssets too.
	 */
	public static final List<Asset> finishGameScreenAssets = new ArrayList<Asset>() {		
		private static final long serialVersionUID = 1L;

		{
			add(new Asset(STATUS_BAR_UI_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(FINISH_MINIGAME_SCREEN_SKIN, Skin.class.getCanonicalName()));
			add(new Asset(FINISH_MINIGAME_SCREEN_SKIN_2, Skin.class.getCanonicalName()));
			add(new Asset(MINIGAME_SELECT_SCREEN_BACKGROUND_TEXTURE_ATLAS, TextureAtlas.class.getCanonicalName()));
			add(new Asset(TEXTURE_TROPHIES, TextureAtlas.class.getCanonicalName()));
			
			// Music and Sound entries alternate here, so when editing, keep each path paired with
			// its own class name: the advance cues are Music, and the medal and trophy cues are
			// Sound.
			add(new Asset(SOUND_FINISH_MINIGAME_MONEY_ADVANCE + getSoundSuffix(), Music.class.getCanonicalName()));
			add(new Asset(SOUND_FINISH_MINIGAME_BRONZE_MEDAL + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FINISH_MINIGAME_EXPERIENCE_ADVANCE + getSoundSuffix(), Music.class.getCanonicalName()));
			add(new Asset(SOUND_FINISH_MINIGAME_GOLD_MEDAL + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FINISH_MINIGAME_SCORE_ADVANCE + getSoundSuffix(), Music.class.getCanonicalName()));
			add(new Asset(SOUND_FINISH_MINIGAME_SILVER_MEDAL + getSoundSuffix(), Sound.class.getCanonicalName()));
			add(new Asset(SOUND_FINISH_MINIGAME_TROPHEE + getSoundSuffix(), Sound.class.getCanonicalName()));
			
			add(new Asset(SOUND_SHOP_PURCHASE_OK + getSoundSuffix(), Sound.class.getCanonicalName()));
		}				
	};
}
