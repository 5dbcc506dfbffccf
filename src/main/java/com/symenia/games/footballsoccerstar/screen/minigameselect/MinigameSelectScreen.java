/*
 * Shows a horizontally paged carousel of minigame cards with a status bar, a back button and page
 * dots, and starts the chosen minigame's asset-loading screen. The constructor builds the
 * out-of-energy popup and reads each minigame's required level from a JSON file. show() calls
 * showHudStage(), which rebuilds every actor through buildStage(), then scrolls to the card of the
 * last minigame played and refreshes each card against the character level. A card click launches
 * its minigame when energy is above zero; otherwise it opens the popup and stores the pending
 * minigame in action and an analytics label in trackerCategory, which the popup callbacks read
 * later. render() draws the screen only after show() sets screenLoaded, while the notification
 * stage is drawn every frame.
 */
package com.symenia.games.footballsoccerstar.screen.minigameselect;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.go.minigames.MinigameParametersGO;
import com.symenia.games.footballsoccerstar.input.MinigameSelectScreenInputProcessor;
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
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.common.PageScrollPane;
import com.symenia.games.footballsoccerstar.ui.minigameselectscreen.ComingSoonButton;
import com.symenia.games.footballsoccerstar.ui.minigameselectscreen.FollowUsButton;
import com.symenia.games.footballsoccerstar.ui.minigameselectscreen.MinigameButton;
import com.symenia.games.footballsoccerstar.ui.popup.OutOfEnergyPopup;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;

import java.util.Iterator;

public class MinigameSelectScreen extends Screen
{
	/**
	 * Minigame the out-of-energy popup starts when its action button is pressed; a card's click
	 * handler sets it just before adding the popup to the hud stage.
	 */
	enum PostergatedAction
	{
		PLAY_DREAM_MAGIC_GOAL, PLAY_FREE_KICK, PLAY_RUNNER, PLAY_TAP_THE_FACE, PLAY_WHACK_A_MOLE, PLAY_JUMP_STAIRS, PLAY_HOOLIGANS, PLAY_FOOTBALL_TACTICS, PLAY_MORDER_BALL, PLAY_JUMP_PLATFORMS
	}

	private MinigameSelectScreenInputProcessor listener;

	private Skin skin, statusBarSkin, popupSkin;
	private TextureAtlas cardAtlas, trophiesAtlas;

	private StatusBar statusBar;

	private TextureAtlas backgroundAtlas;
	private TextureRegion backgroundRegion;
	private TextureRegion dotRegion, selectedDotRegion;

	Button backButton;
	Button achievementsButton;

	private PageScrollPane scrollPane;
	/**
	 * World-space centres of the 12 page dots, one per non-spacer slot of buttons.
	 */
	private Vector2[] scrollDots;
	/**
	 * Index into scrollDots of the dot drawn enlarged; setPageDot keeps it between 0 and 11.
	 */
	private int currIndex;
	/**
	 * Scroll pane pages: slots 0 and 13 are empty spacer actors, and slots 1 to 12 hold the ten
	 * minigame cards plus the follow-us and coming-soon cards.
	 */
	private Actor[] buttons;

	MinigameButton freeKickButton, jumpStairsButton, runnerButton, whackamoleButton, hooliganButton, footballTacticsButton, morderBallButton,
			dreamMagicGoalButton, tapTheFaceButton, jumpPlatformsButton;

	private OutOfEnergyPopup outOfEnergyPopup;

	/**
	 * Written together with trackerCategory each time a card opens the popup; it is null until
	 * that first happens.
	 */
	private PostergatedAction action;
	
	/**
	 * Per-minigame parameters, read once in the constructor; buildStage passes each card its
	 * requiredLevel from here.
	 */
	private MinigameParametersGO minigameParameters;
	
	/**
	 * Analytics category sent with the popup's drink and video events, naming the minigame whose
	 * card opened the popup.
	 */
	String trackerCategory;

	private Sound buttonSound, backButtonSound, drinkEnergySound, popupOpenSound;

	/**
	 * The popup skin must already be in the asset manager, because it is fetched with get rather
	 * than loaded here.
	 */
	public MinigameSelectScreen(FootballSoccerStarGame game)
	{
		super(game, 1);
		listener = new MinigameSelectScreenInputProcessor(getThis());

		popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
		outOfEnergyPopup = new OutOfEnergyPopup(popupSkin, game, new OutOfEnergyPopup.OutOfEnergyPopupListener()
		{

			@Override
			public void actionButtonPressed()
			{
				// Energy is checked again because the action button can be pressed whether or not
				// a drink or video restored any; with energy still zero or below, the player is
				// sent to the title screen instead of a minigame.
				if (game.saveData.energy > 0)
				{
					// Each case records the minigame in lastMinigamePlayed before switching
					// screens, because show() reads it to scroll back to that card. The enum
					// constants do not always match the action names: jump stairs records
					// MINIGAME_JUMPER and whack-a-mole records MINIGAME_WHACK_A_REFEREE.
					switch (action)
					{
						case PLAY_DREAM_MAGIC_GOAL:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL.name();
							game.setScreen(new LoadAssetsDreamMagicGoalScreen(game));
							break;
						case PLAY_FREE_KICK:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_FREE_KICK.name();
							game.setScreen(new LoadAssetsFreeKickScreen(game));
							break;
						case PLAY_FOOTBALL_TACTICS:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_FOOTBALL_TACTICS.name();
							game.setScreen(new LoadAssetsFootballTacticsScreen(game));
							break;
						case PLAY_HOOLIGANS:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_HOOLIGANS.name();
							game.setScreen(new LoadAssetsHooligansScreen(game));
							break;
						case PLAY_JUMP_STAIRS:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_JUMPER.name();
							game.setScreen(new LoadAssetsJumpStairsScreen(game));
							break;
						case PLAY_RUNNER:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_RUNNER.name();
							game.setScreen(new LoadAssetsRunnerScreen(game));
							break;
						case PLAY_TAP_THE_FACE:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_TAP_THE_FACE.name();
							game.setScreen(new LoadAssetsTapTheFaceScreen(game));
							break;
						case PLAY_WHACK_A_MOLE:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_WHACK_A_REFEREE.name();
							game.setScreen(new LoadAssetsWhackaMoleScreen(game));
							break;
						case PLAY_JUMP_PLATFORMS:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_JUMP_PLATFORMS.name();
							game.setScreen(new LoadAssetsJumpPlatformGameScreen(game));
							break;
						case PLAY_MORDER_BALL:
							game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_MORDER_BALL.name();
							game.setScreen(new LoadAssetsMorderBallScreen(game));
							break;
					}
				}
				else
				{
					game.setScreen(new LoadAssetsTitleScreen(game));
				}
			}

			@Override
			public void closeButtonPressed()
			{
				// Passes true so the back sound plays here, since only the back button's own
				// touchDown plays it otherwise. With the popup still on the hud stage, this just
				// ends the popup.
				backButtonAction(true);
			}

			@Override
			public void drinkEnergyButtonPressed()
			{
				// One drink is applied in five places that must agree: the status bar display, the
				// in-memory drink count, the in-memory energy, and the persisted drink count and energy.
				statusBar.addEnergy(game.initialParameters.energyDrinksRecovery);
				statusBar.removeEnergyDrinks(1);
				game.achievementsManager.consumeEnergyDrink();
				game.energyDrinks.energyDrinks--;
				// Example: with energyDrinksRecovery 3 and energy 0, both the bar and
				// saveData.energy become 3, so a later action-button press passes the energy > 0
				// test.
				game.saveData.energy += game.initialParameters.energyDrinksRecovery;
				game.saveDataManager.addEnergyDrinks(-1, null);
				game.saveDataManager.setSaveData(game.saveData, null);
				game.soundManager.playSound(drinkEnergySound);
				game.trackerManager.sendEvent(trackerCategory, "Energy Drink Consumed Action", "", TrackerValues.VALUE_NULL);
			}

			@Override
			public void videoAdWatched()
			{
				// A watched video grants a fixed 2 energy. It is saved before the bar is updated,
				// and the drink count is left unchanged.
				game.saveData.energy += 2;
				game.saveDataManager.setSaveData(game.saveData, null);
				statusBar.addEnergy(2);
				game.trackerManager.sendEvent(trackerCategory, "Free Energy Earned Action", "", TrackerValues.VALUE_NULL);
			}

			@Override
			public void energyDrinksPurchased()
			{
				// Only the status bar's drink count is raised here, by energySku1 from the shop
				// config.
				statusBar.addEnergyDrinks(game.iapManager.shopItemsConfig.energySku1);
			}

			@Override
			public void buttonTouchDown()
			{
				game.soundManager.playSound(buttonSound);
			}

		});
		
		// Parsed synchronously from an internal file on every construction; libGDX Json fills
		// MinigameParametersGO fields by matching them to the JSON keys.
		Json json = new Json();
		minigameParameters = json.fromJson(MinigameParametersGO.class, Gdx.files.internal("data/minigames/minigameparameters.json"));
	}

	/**
	 * Called from showHudStage on every show(), so all sounds, actors, listeners and the scroll
	 * pane are rebuilt each time the screen is shown, replacing the ones from the previous build.
	 */
	@Override
	public void buildStage()
	{
		game.hudStage.clear();

		// Each sound path gets a platform-specific suffix from Assets; all four sounds must
		// already be loaded in the asset manager.
		buttonSound = game.assetManager.get("sound/button" + Assets.getSoundSuffix(), Sound.class);
		backButtonSound = game.assetManager.get("sound/button_back" + Assets.getSoundSuffix(), Sound.class);
		drinkEnergySound = game.assetManager.get("sound/drink_energy_drink" + Assets.getSoundSuffix(), Sound.class);
		popupOpenSound = game.assetManager.get("sound/popup_open" + Assets.getSoundSuffix(), Sound.class);

		statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
		skin = game.assetManager.get("skin/minigameselectscreenui.json", Skin.class);
		// Switches every font texture of the three skins to linear filtering so glyphs scaled by
		// the hud viewport are smoothed. The textures come from the shared asset manager, so other
		// users of these skins see the change as well.
		Iterator<BitmapFont> iter = statusBarSkin.getAll(BitmapFont.class).values().iterator();
		while (iter.hasNext())
		{
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		iter = skin.getAll(BitmapFont.class).values().iterator();
		while (iter.hasNext())
		{
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		iter = popupSkin.getAll(BitmapFont.class).values().iterator();
		while (iter.hasNext())
		{
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		cardAtlas = game.assetManager.get("atlas/minigamecards.atlas", TextureAtlas.class);
		trophiesAtlas = game.assetManager.get("atlas/trophies.atlas", TextureAtlas.class);

		// The width spans the hud from its top-left to its top-right corner; both listener
		// callbacks do nothing on this screen.
		statusBar = new StatusBar(statusBarSkin, topRightHudCoords.x - topLeftHudCoords.x, game, new StatusBar.StatusBarListener()
		{

			@Override
			public void levelUp()
			{
			}

			@Override
			public void finishedAddingExperience()
			{
			}

		});
		// Places the bar 75 units below the hud's top edge, computed from the bottom-left corner
		// plus the hud height.
		statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y + hudHeight - 75);

		dotRegion = skin.getRegion("scroll_dot");
		selectedDotRegion = skin.getRegion("scroll_dot_active");
		backgroundAtlas = game.assetManager.get("atlas/minigameselectscreenbg.atlas", TextureAtlas.class);
		backgroundRegion = backgroundAtlas.findRegion("select_game_bg");

		backButton = new Button(skin, "backbutton");
		// A 100 by 100 button inset 20 units from the bottom-left corner of the hud.
		backButton.setBounds(bottomLeftHudCoords.x + 20, bottomLeftHudCoords.y + 20, 100, 100);
		// The back sound plays on touchDown, so clicked passes false to backButtonAction to avoid
		// playing it twice.
		backButton.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				backButtonAction(false);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				game.soundManager.playSound(backButtonSound);
				return super.touchDown(event, x, y, pointer, button);
			}

		});

		// Uses the Android style by default and swaps to the iOS style only when the app runs on
		// iOS.
		achievementsButton = new Button(skin, "leaderboardandroidbutton");
		if (Gdx.app.getType() == Application.ApplicationType.iOS)
		{
			achievementsButton.setStyle(skin.get("leaderboardiosbutton", Button.ButtonStyle.class));
		}
		// Mirrors the back button: with width 100 at x minus 120, its right edge sits 20 units in
		// from the bottom-right corner.
		achievementsButton.setBounds(bottomRightHudCoords.x - 120, bottomLeftHudCoords.y + 20, 100, 100);
		achievementsButton.addListener(new ClickListener()
		{

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		// Two spacers plus twelve cards. The order of slots 1 to 12 fixes the on-screen card order
		// and must agree with the page numbers used in show() and with the 12 dots.
		buttons = new Actor[14];

		// empty spacer pages at both ends of the scroll pane
		Actor firstBlankPage = new Actor();
		// Example: with hudWidth 1280, each spacer is (1280 - 697 - 200) * 0.5 = 191.5 units wide;
		// a hud narrower than 897 units gives a negative width.
		firstBlankPage.setWidth((hudWidth - 697 - 200) * 0.5f);
		Actor secondBlankPage = new Actor();
		secondBlankPage.setWidth((hudWidth - 697 - 200) * 0.5f);

		buttons[0] = firstBlankPage;
		buttons[13] = secondBlankPage;

		// Each card gets its title text, card and trophy images, saved progress, the required
		// level from the JSON parameters and the current character level; show() passes the level
		// again through update().
		dreamMagicGoalButton = new MinigameButton(skin, MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL, game.textManager.getText("minigame.dreammagicgoal.title"), cardAtlas.findRegion("dreamMagicCard"), 
				trophiesAtlas.findRegion("trophy7"), game.minigamesData.dreamMagicGoalSaveData, minigameParameters.dreamMagicGoalGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		freeKickButton = new MinigameButton(skin, MinigameEnum.MINIGAME_FREE_KICK, game.textManager.getText("minigame.freekick.title"), cardAtlas.findRegion("freeKickCard"), 
				trophiesAtlas.findRegion("trophy1"), game.minigamesData.freeKickSaveData, minigameParameters.freeKickGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		runnerButton = new MinigameButton(skin, MinigameEnum.MINIGAME_RUNNER ,game.textManager.getText("minigame.runner.title"), cardAtlas.findRegion("runnerCard"), 
				trophiesAtlas.findRegion("trophy3"), game.minigamesData.runnerSaveData, minigameParameters.runnerGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		tapTheFaceButton = new MinigameButton(skin, MinigameEnum.MINIGAME_TAP_THE_FACE ,game.textManager.getText("minigame.taptheface.title"), cardAtlas.findRegion("tapTheFaceCard"), 
				trophiesAtlas.findRegion("trophy9"), game.minigamesData.tapTheFaceSaveData, minigameParameters.tapTheFaceGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		whackamoleButton = new MinigameButton(skin, MinigameEnum.MINIGAME_WHACK_A_REFEREE, game.textManager.getText("minigame.whackamole.title"), cardAtlas.findRegion("whackAMoleCard"), 
				trophiesAtlas.findRegion("trophy4"), game.minigamesData.whackAMoleSaveData, minigameParameters.whackARefereeGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		jumpStairsButton = new MinigameButton(skin, MinigameEnum.MINIGAME_JUMPER, game.textManager.getText("minigame.jumpstairs.title"), cardAtlas.findRegion("jumpStairsCard"), 
				trophiesAtlas.findRegion("trophy2"), game.minigamesData.jumpStairsSaveData, minigameParameters.jumpStairsGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		hooliganButton = new MinigameButton(skin, MinigameEnum.MINIGAME_HOOLIGANS, game.textManager.getText("minigame.hooligans.title"), cardAtlas.findRegion("hooligansCard"), 
				trophiesAtlas.findRegion("trophy5"), game.minigamesData.hooligansSaveData, minigameParameters.hooligansGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		footballTacticsButton = new MinigameButton(skin, MinigameEnum.MINIGAME_FOOTBALL_TACTICS, game.textManager.getText("minigame.footballtactics.title"), cardAtlas.findRegion("footballTacticsCard"), 
				trophiesAtlas.findRegion("trophy6"), game.minigamesData.footballTacticsSaveData, minigameParameters.footballTacticsGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		morderBallButton = new MinigameButton(skin, MinigameEnum.MINIGAME_MORDER_BALL, game.textManager.getText("minigame.morderball.title"), cardAtlas.findRegion("morderBallCard"), 
				trophiesAtlas.findRegion("trophy8"), game.minigamesData.morderBallSaveData, minigameParameters.morderBallGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		jumpPlatformsButton = new MinigameButton(skin, MinigameEnum.MINIGAME_JUMP_PLATFORMS, game.textManager.getText("minigame.jumpplatforms.title"), cardAtlas.findRegion("jumpPlatformsCard"), 
				trophiesAtlas.findRegion("trophy10"), game.minigamesData.jumpPlatformsSaveData, minigameParameters.jumpPlatformsGame.requiredLevel, game.saveData.characterLevel,
				game.textManager.getText("common.statusbar.level"));
		FollowUsButton followUsButton = new FollowUsButton(skin, game.textManager, cardAtlas);
		ComingSoonButton comingSoonButton = new ComingSoonButton(skin, game.textManager, cardAtlas);

		// Slot order fixes scroll order: free kick first, follow-us at slot 6 between hooligans
		// and football tactics, and coming-soon last before the trailing spacer.
		buttons[1] = freeKickButton;
		buttons[2] = jumpStairsButton;
		buttons[3] = runnerButton;
		buttons[4] = whackamoleButton;
		buttons[5] = hooliganButton;
		buttons[6] = followUsButton;
		buttons[7] = footballTacticsButton;
		buttons[8] = dreamMagicGoalButton;
		buttons[9] = morderBallButton;
		buttons[10] = tapTheFaceButton;
		buttons[11] = jumpPlatformsButton;
		buttons[12] = comingSoonButton;

		// A locked card ignores clicks. With energy left, the minigame is recorded and its loading
		// screen replaces this one. Otherwise the popup is added to the hud stage and initialised
		// with the current energy, and action and trackerCategory are set so the popup callbacks
		// know which minigame to start and which category to report. The cards below repeat this
		// flow with their own constants.
		dreamMagicGoalButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!dreamMagicGoalButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL.name();
						game.setScreen(new LoadAssetsDreamMagicGoalScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_DREAM_MAGIC_GOAL;
						trackerCategory = "Dream Goals Minigame";
					}
				}
			}

		});
		freeKickButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!freeKickButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_FREE_KICK.name();
						game.setScreen(new LoadAssetsFreeKickScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_FREE_KICK;
						trackerCategory = "Free Kick Minigame";
					}
				}
			}

		});
		runnerButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!runnerButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_RUNNER.name();
						game.setScreen(new LoadAssetsRunnerScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_RUNNER;
						trackerCategory = "Runner Minigame";
					}
				}
			}
		});

		tapTheFaceButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!tapTheFaceButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_TAP_THE_FACE.name();
						game.setScreen(new LoadAssetsTapTheFaceScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_TAP_THE_FACE;
						trackerCategory = "Tap the Face Minigame";
					}
				}
			}
		});

		// Records MINIGAME_WHACK_A_REFEREE, which show() maps back to page 3.
		whackamoleButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!whackamoleButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_WHACK_A_REFEREE.name();
						game.setScreen(new LoadAssetsWhackaMoleScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_WHACK_A_MOLE;
						trackerCategory = "Whack a Referee Minigame";
					}
				}
			}
		});

		// Records MINIGAME_JUMPER, which show() maps back to page 1.
		jumpStairsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!jumpStairsButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_JUMPER.name();
						game.setScreen(new LoadAssetsJumpStairsScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_JUMP_STAIRS;
						trackerCategory = "Jump Training Minigame";
					}
				}
			}
		});

		hooliganButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!hooliganButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_HOOLIGANS.name();
						game.setScreen(new LoadAssetsHooligansScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_HOOLIGANS;
						trackerCategory = "Hooligans Minigame";
					}
				}
			}
		});

		footballTacticsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!footballTacticsButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_FOOTBALL_TACTICS.name();
						game.setScreen(new LoadAssetsFootballTacticsScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_FOOTBALL_TACTICS;
						trackerCategory = "Futsal Minigame";
					}
				}
			}
		});

		morderBallButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!morderBallButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_MORDER_BALL.name();
						game.setScreen(new LoadAssetsMorderBallScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_MORDER_BALL;
						trackerCategory = "Dodgeball Minigame";
					}
				}
			}
		});

		jumpPlatformsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!jumpPlatformsButton.locked)
				{
					if (game.saveData.energy > 0)
					{
						game.saveData.lastMinigamePlayed = MinigameEnum.MINIGAME_JUMP_PLATFORMS.name();
						game.setScreen(new LoadAssetsJumpPlatformGameScreen(game));
					}
					else
					{
						game.soundManager.playSound(popupOpenSound);
						game.hudStage.addActor(outOfEnergyPopup);
						outOfEnergyPopup.init();
						outOfEnergyPopup.init(game.saveData.energy);
						action = PostergatedAction.PLAY_JUMP_PLATFORMS;
						trackerCategory = "Under Construction Minigame";
					}
				}
			}
		});

		// The follow-us card opens an external page through Gdx.net instead of starting a
		// minigame; the coming-soon card in slot 12 gets no listener.
		followUsButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				Gdx.net.openURI("https://www.facebook.com/sample.studio.page");
			}
		});

		// page indicator dots spread over the middle half of the screen width
		scrollDots = new Vector2[12];
		// screenHeight times the window's aspect ratio gives the world width; the dots span half
		// of it, starting a quarter of the way in. Example: screenHeight 8 on a 16:9 window gives
		// a width of about 14.22, a start of about 3.56 and a span of about 7.11.
		float spaceBetweenDots = screenHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * 0.5f;
		float startX = screenHeight * Gdx.graphics.getWidth() / Gdx.graphics.getHeight() * 0.25f;
		float startY = 0.5f;
		for (int i = 0; i < scrollDots.length; i++)
		{
			Vector2 pos = new Vector2(startX, startY);
			// The span is divided into 11 gaps, so the last dot lands at three quarters of the
			// width; in the example the dots are about 0.65 apart.
			startX += spaceBetweenDots / (scrollDots.length - 1);
			scrollDots[i] = pos;
		}

		// The pane reports the page it settles on, and setPageDot turns that into the highlighted
		// dot.
		scrollPane = new PageScrollPane(new PageScrollPane.PageScrollPaneListener()
		{
			@Override
			public void scrollToIndex(int index)
			{
				setPageDot(index);
			}
		});
		// The pane is 575 units tall and vertically centred in the hud. The second flag of
		// setScrollingDisabled turns off vertical scrolling, leaving horizontal paging only.
		scrollPane.setBounds(0, (hudHeight - 575) * 0.5f, hudWidth, 575);
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.addPages(buttons);
		scrollPane.setPageSpacing(100);
	}

	/**
	 * When the popup is on the hud stage (checked by identity), this only ends the popup and keeps
	 * the player on this screen; otherwise it returns to the title screen.
	 */
	public void backButtonAction(boolean playSound)
	{
		if (playSound)
		{
			game.soundManager.playSound(backButtonSound);
		}
		if (game.hudStage.getActors().contains(outOfEnergyPopup, true))
		{
			outOfEnergyPopup.end();
		}
		else
		{
			game.setScreen(new LoadAssetsTitleScreen(game));
		}
	}

	@Override
	public void render(float delta)
	{
		// Until show() has built the stage and set screenLoaded, only the notification stage is
		// drawn.
		if (screenLoaded)
		{
			super.render(delta);

			game.batcher.begin();
			// The background is 12.8 by 8.15 world units, centred horizontally; with a screenWidth
			// of 14.22 its left edge is at 0.71.
			game.batcher.draw(backgroundRegion, (screenWidth - 12.8f) * 0.5f, 0, 12.8f, 8.15f);
			for (int i = 0; i < scrollDots.length; i++)
			{
				// The highlighted dot is 0.49 units wide against 0.25 for the others. Each is
				// offset by half its size, so both stay centred on the same point.
				if (i == currIndex)
				{
					game.batcher.draw(selectedDotRegion, scrollDots[i].x - 0.245f, scrollDots[i].y - 0.245f, 0.49f, 0.49f);
				}
				else
				{
					game.batcher.draw(dotRegion, scrollDots[i].x - 0.125f, scrollDots[i].y - 0.125f, 0.25f, 0.25f);
				}
			}
			game.batcher.end();

			// The hud is drawn after the batcher pass so its cards and buttons cover the
			// background and the dots.
			game.hudStage.act();
			game.hudStage.draw();

			updateScreenState(delta);
		}

		// Drawn outside the screenLoaded check, so notifications appear even before the screen is
		// ready.
		game.notificationStage.act();
		game.notificationStage.draw();
	}

	@Override
	public void show()
	{
		game.stage.setViewport(viewport);
		game.hudStage.setViewport(hudViewport);
		super.show();
		Gdx.input.setInputProcessor(listener);
		game.trackerManager.sendScreenView("Minigame Select Screen");
		game.musicManager.playMainScreenMusic();

		// The shared character skeleton is reset to its setup pose and unflipped, but only if it
		// already exists.
		if (game.characterManager.mainCharacterSkeleton != null)
		{
			game.characterManager.resetDrawOrder();
			game.characterManager.mainCharacterSkeleton.setBonesToSetupPose();
			game.characterManager.mainCharacterSkeleton.setFlipX(false);
			game.characterManager.mainCharacterSkeleton.setFlipX(false);
			game.characterManager.mainCharacterSkeleton.updateWorldTransform();
		}

		// Centres the popup within the hud using its current size.
		outOfEnergyPopup.setPosition(bottomLeftHudCoords.x + (hudWidth - outOfEnergyPopup.getWidth()) * 0.5f,
				bottomLeftHudCoords.y + (hudHeight - outOfEnergyPopup.getHeight()) * 0.5f);

		// Rebuilds every actor. It must run before setCurrPage and the card updates below, which
		// use the new scrollPane and buttons.
		showHudStage();

		// Each page number is one less than the card's slot in buttons; for example, dream magic
		// goal in slot 8 is page 7. A name that matches none of these branches leaves the pane on
		// its default page.
		if (game.saveData.lastMinigamePlayed != null)
		{
			String minigame = game.saveData.lastMinigamePlayed;
			if (minigame.equals(MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL.name()))
			{
				scrollPane.setCurrPage(7);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_FOOTBALL_TACTICS.name()))
			{
				scrollPane.setCurrPage(6);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_FREE_KICK.name()))
			{
				scrollPane.setCurrPage(0);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_HOOLIGANS.name()))
			{
				scrollPane.setCurrPage(4);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_JUMP_PLATFORMS.name()))
			{
				scrollPane.setCurrPage(10);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_JUMPER.name()))
			{
				scrollPane.setCurrPage(1);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_MORDER_BALL.name()))
			{
				scrollPane.setCurrPage(8);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_RUNNER.name()))
			{
				scrollPane.setCurrPage(2);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_TAP_THE_FACE.name()))
			{
				scrollPane.setCurrPage(9);
			}
			else if (minigame.equals(MinigameEnum.MINIGAME_WHACK_A_REFEREE.name()))
			{
				scrollPane.setCurrPage(3);
			}
		}
		else
		{
			// When no minigame has been played yet, the pane opens on the first card, free kick.
			scrollPane.setCurrPage(0);
		}

		// Each of the ten minigame cards is refreshed with the current character level; the
		// follow-us and coming-soon cards are not.
		dreamMagicGoalButton.update(game.saveData.characterLevel);
		footballTacticsButton.update(game.saveData.characterLevel);
		freeKickButton.update(game.saveData.characterLevel);
		hooliganButton.update(game.saveData.characterLevel);
		jumpPlatformsButton.update(game.saveData.characterLevel);
		jumpStairsButton.update(game.saveData.characterLevel);
		morderBallButton.update(game.saveData.characterLevel);
		runnerButton.update(game.saveData.characterLevel);
		tapTheFaceButton.update(game.saveData.characterLevel);
		whackamoleButton.update(game.saveData.characterLevel);

		// Set last, so render() starts drawing only once everything above exists.
		screenLoaded = true;
	}

	/**
	 * The stage is cleared here and again inside buildStage, which also removes an open popup.
	 * statusBar.addButtons puts the bar's own buttons on the same stage.
	 */
	private void showHudStage()
	{
		game.hudStage.clear();
		buildStage();
		game.hudStage.addActor(statusBar);
		game.hudStage.addActor(scrollPane);
		game.hudStage.addActor(backButton);

		statusBar.addButtons(game.hudStage);

		// Lays out the pane's pages before show() sets its current page, and syncData then loads
		// the bar's values.
		scrollPane.validate();
		statusBar.syncData();
	}

	/**
	 * Shifts the pane's index down by one and clamps it to the 12 dots: index 1 gives dot 0, index
	 * 0 gives -1 and is clamped to 0, and index 14 gives 13 and is clamped to 11.
	 */
	private void setPageDot(int index)
	{
		currIndex = index - 1;
		if (currIndex < 0)
		{
			currIndex = 0;
		}
		else if (currIndex >= scrollDots.length)
		{
			currIndex = scrollDots.length - 1;
		}
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}

	/**
	 * When the app comes back from the background, the popup's watch-video button is refreshed.
	 */
	@Override
	public void resume()
	{
		super.resume();
		if (outOfEnergyPopup != null)
			outOfEnergyPopup.updateWatchVideoButton();
	}

	/**
	 * Keeps the status bar and the popup's energy display in step with an energy value pushed in
	 * from outside this screen.
	 */
	@Override
	public void setEnergy(int energy)
	{
		statusBar.setEnergy(energy);
		outOfEnergyPopup.init(energy);
	}

	/**
	 * Restarts the bar from the saved energy and the energy drink manager's timer.
	 */
	@Override
	public void initEnergyBar()
	{
		statusBar.initEnergyBar(game.saveData.energy, game.energyDrinkManager.energyTime);
	}
	
	/**
	 * Returns this screen; the constructor uses it to hand the screen to the input processor.
	 */
	private MinigameSelectScreen getThis()
	{
		return this;
	}

}
