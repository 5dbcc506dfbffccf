/*
 * Shows achievements as shelves in a horizontally paged scroll pane over a background, with a
 * status bar, a back button and one indicator dot per shelf. The constructor reads the shelf
 * layout from a JSON config and fetches sounds. show() runs the base setup, installs an
 * AchievementScreenInputProcessor, builds the HUD stage and only then sets screenLoaded. render
 * draws the world-space background and dots, then the HUD stage, then each shelf's lock overlay
 * and percentage, then the description window on top, and finally the fade. Clicking an
 * achievement fills the shared description window and flips it when it sits on the right half.
 */
package com.symenia.games.footballsoccerstar.screen.achievements;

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
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.go.achievements.AchievementGO;
import com.symenia.games.footballsoccerstar.go.achievementscreen.AchievementScreenConfigGO;
import com.symenia.games.footballsoccerstar.input.AchievementScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.ui.achievementscreen.AchievementShelfImage;
import com.symenia.games.footballsoccerstar.ui.common.DescriptionWindow;
import com.symenia.games.footballsoccerstar.ui.common.PageScrollPane;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AchievementScreen extends Screen {
	Skin skin;
	Skin statusBarSkin;
	StatusBar statusBar;
	public DescriptionWindow descriptionWindow;
	Window.WindowStyle descriptionWindowStyle;
	Window.WindowStyle descriptionWindowFlippedStyle;
	Skin popupSkin;
	private AchievementScreenInputProcessor listener;
	private TextureRegion dotRegion;
	private TextureRegion selectedDotRegion;
	TextureAtlas backgroundAtlas;
	private TextureRegion backgroundRegion;
	private AchievementScreenConfigGO screenConfig;
	/**
	 * Scroll pages. Index 0 and the last index are plain spacer Actors, and 1..n hold
	 * AchievementShelfImage; render casts only that inner range.
	 */
	private Actor[] shelfs;
	/**
	 * Zero-based shelf index of the highlighted dot, kept within scrollDots by setPageDot.
	 */
	private int currIndex;
	/**
	 * Dot centers in world units, one per shelf.
	 */
	private Vector2[] scrollDots;
	private PageScrollPane scrollPane;
	Sound buttonSound;
	Sound backButtonSound;
	Skin achievementIconsSkin;
	
	public AchievementScreen(FootballSoccerStarGame game) {
		// Mode 2, so on displays narrower than 3:2 the world is 8.1 units tall.
		super(game, Screen.SCREEN_MODE_2);
		// Created here but installed only in show(), after super.show() has set this screen as the
		// processor.
		listener = new AchievementScreenInputProcessor(this);
		Json json = new Json();
		screenConfig = json.fromJson(AchievementScreenConfigGO.class, Gdx.files.internal("data/achievementscreenconfig.json"));
		buttonSound = game.assetManager.get("sound/button" + Assets.getSoundSuffix(), Sound.class);
		backButtonSound = game.assetManager.get("sound/button_back" + Assets.getSoundSuffix(), Sound.class);
	}
	
	public void buildStage() {
		// Cleared first so that building the stage again does not duplicate actors on the shared
		// HUD stage.
		game.hudStage.clear();
		statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
		skin = game.assetManager.get("skin/achievementsscreenui.json", Skin.class);
		popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
		
		descriptionWindowStyle = popupSkin.get("descriptionwindow", Window.WindowStyle.class);
		descriptionWindowFlippedStyle = popupSkin.get("descriptionwindowflipped", Window.WindowStyle.class);
		// Linear filtering on every font texture in the skin smooths text when it is scaled.
		ObjectMap<String, BitmapFont> fontsMap = popupSkin.getAll(BitmapFont.class);
		Iterator<BitmapFont> iter = fontsMap.values().iterator();
		while (iter.hasNext()) {
			BitmapFont font = iter.next();
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		descriptionWindow = new DescriptionWindow(popupSkin);
		descriptionWindow.setSize(350, 200);
		
		// Spans the full HUD width between the left and right corners, with callbacks that do
		// nothing.
		statusBar = new StatusBar(statusBarSkin, topRightHudCoords.x-topLeftHudCoords.x, game, new StatusBar.StatusBarListener() {
			
			@Override
			public void levelUp() {
				
			}
			
			@Override
			public void finishedAddingExperience() {
				
			}
		});
		// Placed 75 units below the top edge: at a bottom of 0 and a height of 720 that is y =
		// 645.
		statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y+hudHeight-75);
		
		dotRegion = skin.getRegion("scroll_dot");
		selectedDotRegion = skin.getRegion("scroll_dot_active");
		backgroundAtlas = game.assetManager.get("atlas/minigameselectscreenbg.atlas", TextureAtlas.class);
		backgroundRegion = backgroundAtlas.findRegion("select_game_bg");
		achievementIconsSkin = game.assetManager.get("skin/achievementspopup.json", Skin.class);
		
		fontsMap = achievementIconsSkin.getAll(BitmapFont.class);
		iter = fontsMap.values().iterator();
		while (iter.hasNext()) {
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		fontsMap = skin.getAll(BitmapFont.class);
		iter = fontsMap.values().iterator();
		while (iter.hasNext()) {
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		
		Button backButton = new Button(skin, "backbutton");
		// A 100x100 button inset 20 units from the bottom-left HUD corner.
		backButton.setBounds(bottomLeftHudCoords.x+20, bottomLeftHudCoords.y+20, 100, 100);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				backButtonAction();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The sound plays on press, so it is heard even if the touch is released off the
				// button and no click fires.
				game.soundManager.playSound(backButtonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
        });
		
		Button leaderboardButton = new Button(skin, "leaderboardandroidbutton");
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			leaderboardButton.setStyle(skin.get("leaderboardiosbutton", Button.ButtonStyle.class));
		}
		Button achievementsButton = new Button(skin, "achievementsbutton");
		leaderboardButton.setBounds(bottomRightHudCoords.x-120, bottomRightHudCoords.y+20, 100, 100);
		achievementsButton.setBounds(bottomRightHudCoords.x-240, bottomRightHudCoords.y+20, 100, 100);
		
		leaderboardButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
        });
		
		achievementsButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
        });
		
		// First and last pages are empty spacers so the shelves can be centered
		shelfs = new Actor[screenConfig.shelfs.size()+2];
		Actor leftSpace = new Actor();
		// Each spacer is (hudWidth - 782 - 200)/2 wide, so at hudWidth 1280 that is 149.
		leftSpace.setWidth((hudWidth-782-200)*0.5f);
		Actor rightSpace = new Actor();
		rightSpace.setWidth((hudWidth-782-200)*0.5f);
		shelfs[0] = leftSpace;
		shelfs[screenConfig.shelfs.size()+1] = rightSpace;
		
		Texture lockedRegionTexture = game.assetManager.get("textures/locked_layer.png", Texture.class);
		// Repeat wrapping lets the locked-layer region tile.
		lockedRegionTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		TextureRegion lockedTextureRegion = new TextureRegion(lockedRegionTexture);
		
		// Each shelf's achievement ids are resolved through achievementsManager in config order,
		// and the shelf goes one slot after its config index because of the left spacer.
		for (int i = 0; i < screenConfig.shelfs.size(); i++) {
			List<AchievementGO> achievementsList = new ArrayList<AchievementGO>();
			for (int j = 0; j < screenConfig.shelfs.get(i).shelfAchievements.size(); j++) {
				achievementsList.add(game.achievementsManager.getAchievement(screenConfig.shelfs.get(i).shelfAchievements.get(j)));
			}
			AchievementShelfImage shelf = new AchievementShelfImage(skin, achievementIconsSkin, lockedTextureRegion, game.achievementsManager.getAchievementText(screenConfig.shelfs.get(i).shelfTitle), achievementsList, new AchievementShelfImage.AchievementShelfImageListener() {
				
				@Override
				public void achievementClicked(String achievementId, String achievementTitle, String achievementDescription, float x, float y) {
					descriptionWindow.init(
							x, y, 
							game.achievementsManager.getAchievementText(achievementTitle), 
							game.achievementsManager.getAchievementText(achievementDescription), 
							game.hudStage
					);
					// Flipped when the window's x is past the HUD's horizontal middle, which is
					// 640 at 1280 wide. It is then shifted left by its own width (350) so it opens
					// toward the center.
					if (descriptionWindow.getX() > bottomLeftHudCoords.x+hudWidth*0.5f) {
						descriptionWindow.setStyle(descriptionWindowFlippedStyle);
						descriptionWindow.setX(descriptionWindow.getX()-descriptionWindow.getWidth());
					} else {
						descriptionWindow.setStyle(descriptionWindowStyle);
					}
				}
			});
			shelfs[i+1] = shelf;
		}
		// Counts only real shelves, not the two spacers.
		scrollDots = new Vector2[screenConfig.shelfs.size()];
		// Half the world width: 8.1 tall on a 4:3 window gives 10.8 wide, so 5.4. The first dot
		// sits at a quarter width (2.7) and the rest are spaced 5.4/(n-1), so 3 shelves give x =
		// 2.7, 5.4, 8.1. A single shelf keeps its dot at 2.7.
		float halfWidth = (screenHeight*Gdx.graphics.getWidth()/ Gdx.graphics.getHeight())*0.5f;
		float posY = 0.5f;
		float posX = (screenHeight*Gdx.graphics.getWidth()/ Gdx.graphics.getHeight())*0.25f;
		for (int i = 0; i < scrollDots.length; i++) {
			Vector2 pos = new Vector2(posX, posY);
			posX += halfWidth/(float)(scrollDots.length-1);
			scrollDots[i] = pos;
		}
		
		scrollPane = new PageScrollPane(new PageScrollPane.PageScrollPaneListener() {
			
			@Override
			public void scrollToIndex(int index) {
				setPageDot(index);
			}
		});
		// 500 units tall and centered vertically, so y = (720-500)/2 = 110.
		scrollPane.setBounds(0, (hudHeight-500)*0.5f, hudWidth, 500);
		// Horizontal paging only.
		scrollPane.setScrollingDisabled(false, true);
		scrollPane.addPages(shelfs);
		scrollPane.setPageSpacing(100);
		
		game.hudStage.addActor(statusBar);
		game.hudStage.addActor(scrollPane);
		game.hudStage.addActor(backButton);
		// Status bar buttons go onto the stage after the other actors.
		statusBar.addButtons(game.hudStage);
	}
	
	public void backButtonAction() {
		game.setScreen(new LoadAssetsTitleScreen(game));
	}
	
	private void setPageDot(int index) {
		// Page indices include the left spacer, so 1 is subtracted and the result clamped: page 0
		// maps to dot 0, and the right spacer at n+1 maps to dot n-1.
		currIndex = index-1;
		if (currIndex < 0) {
			currIndex = 0;
		} else if (currIndex >= scrollDots.length) {
			currIndex = scrollDots.length-1;
		}
	}
	
	@Override
	public void render(float delta) {
		// False until show() has finished buildStage, so before that only notifications are drawn.
		if (screenLoaded) {
			super.render(delta);
			game.batcher.begin();
			// A 12.8-wide background centered on the world width: at 10.8 wide x = -1.0, so both
			// sides are cropped.
			game.batcher.draw(backgroundRegion, (screenWidth-12.8f)*0.5f, 0, 12.8f, 8.15f);
			for (int i = 0; i < scrollDots.length; i++) {
				if (i == currIndex) {
					// The selected dot is 0.49 units and the others 0.25, each offset by half its
					// size to stay centered on its point.
					game.batcher.draw(selectedDotRegion, scrollDots[i].x-0.245f, scrollDots[i].y-0.245f, 0.49f, 0.49f);
				} else {
					game.batcher.draw(dotRegion, scrollDots[i].x-0.125f, scrollDots[i].y-0.125f, 0.25f, 0.25f);
				}
			}
			game.batcher.end();
			// The HUD stage is acted and drawn here, because super.render draws only game.stage.
			game.hudStage.act();
			game.hudStage.draw();
			game.polyBatch.begin();
			// Drawn after the HUD stage so the lock layers cover the shelves; the loop bounds skip
			// both spacers.
			for (int i = 1; i < shelfs.length-1; i++) {
				((AchievementShelfImage)shelfs[i]).drawLockRegion(game.polyBatch);
			}
			game.polyBatch.end();
			game.hudBatcher.begin();
			for (int i = 1; i < shelfs.length-1; i++) {
				((AchievementShelfImage)shelfs[i]).drawPercentage(game.hudBatcher);
			}
			game.hudBatcher.end();
			if (descriptionWindow.active) {
				// Drawn again over the lock layers with the stage's batch: the window clips its text
				// with the transform of that batch.
				game.hudStage.getBatch().begin();
				descriptionWindow.draw(game.hudStage.getBatch(), 1);
				game.hudStage.getBatch().end();
			}
			// The fade overlay covers everything except the notification stage drawn next.
			updateScreenState(delta);
		}
		// Runs even before the screen is loaded.
		game.notificationStage.act();
		game.notificationStage.draw();
	}
	
	@Override
	public void setEnergy(int energy) {
		// statusBar exists only once buildStage has run in show().
		statusBar.setEnergy(energy);
	}
	
	@Override
	public void initEnergyBar() {
		statusBar.initEnergyBar(game.saveData.energy, game.energyDrinkManager.energyTime);
	}

	@Override
	public void show() {
		super.show();
		// Replaces the base class's forwarding of input to hudStage with this screen's own
		// processor.
		Gdx.input.setInputProcessor(listener);
		game.trackerManager.sendScreenView("Achievements Screen");
		// Runs after super.show(), so the base init() hook has already been called and the cameras
		// are bound.
		buildStage();
		screenLoaded = true;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
}
