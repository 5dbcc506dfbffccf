/*
 * Builds and runs the settings menu, with music and sound toggles, a reset-game confirmation
 * popup, a Facebook login button and, on iOS only, a restore-purchases button, all under a status
 * bar and drawn over a background image. show() installs the input processor, calls buildStage()
 * to create every actor on the shared HUD stage from assets the asset manager already holds, and
 * only then marks the screen loaded so render() begins drawing. Toggle handlers flip flags on
 * game.saveData, persist them through saveDataManager and call updateButtons() so the labels
 * follow the saved state.
 */
package com.symenia.games.footballsoccerstar.screen.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.facebook.FacebookLoginListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.input.SettingsScreenInputProcessor;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.ui.popup.ResetGameWindow;
import com.symenia.games.footballsoccerstar.ui.settingsscreen.FacebookButton;
import com.symenia.games.footballsoccerstar.ui.settingsscreen.SettingsButton;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;

import java.util.Iterator;

public class SettingsScreen extends Screen {
	private SettingsScreenInputProcessor listener;
	
	//Sounds
	private Sound buttonSound;
	private Sound backButtonSound;
		
	private Skin skin;
	private Skin popupSkin;
	
	//Action Buttons
	private Button backButton;
	private SettingsButton musicButton;
	private SettingsButton soundButton;
	private SettingsButton resetButton;
	private SettingsButton restoreButton;
	private FacebookButton facebookButton;
	private ResetGameWindow resetWindow;
	
	//Text
	private String musicOnText,musicOffText,soundOnText,soundOffText,loginText,logoutText;
	
	//Statusbar
	private StatusBar statusBar;
	private Skin statusBarSkin;
	
	//Background
	private TextureAtlas backgroundAtlas;
	private TextureRegion backgroundRegion;
	
	public SettingsScreen(FootballSoccerStarGame game) {
		super(game, 1);
		this.listener = new SettingsScreenInputProcessor(this);
		// Both sounds are fetched at construction, so they must already be loaded, which is what
		// LoadAssetsSettingsScreen waits for before creating this screen.
		this.buttonSound = game.assetManager.get("sound/button"+Assets.getSoundSuffix(), Sound.class);
		this.backButtonSound = game.assetManager.get("sound/button_back"+Assets.getSoundSuffix(), Sound.class);
	}

	@Override
	public void buildStage() {
		// Removes the previous screen's actors, because every actor below is added to the shared
		// hudStage.
		game.hudStage.clear();
		//Initialize UI elements
		statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
		skin = game.assetManager.get("skin/settingsscreenui.json", Skin.class);
		//Make BitmapFont smooth
		Iterator<BitmapFont> iter = skin.getAll(BitmapFont.class).values().iterator(); 
		while (iter.hasNext()) {
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
		//Make BitmapFont smooth
		iter = popupSkin.getAll(BitmapFont.class).values().iterator(); 
		while (iter.hasNext()) {
			iter.next().getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		
		//Initialize the background atlas and textures
		backgroundAtlas = game.assetManager.get("atlas/settingsscreenbg.atlas", TextureAtlas.class);
		backgroundRegion = backgroundAtlas.findRegion("settings_bg");
		
		//StatusBar
		statusBar = new StatusBar(statusBarSkin,topRightHudCoords.x-topLeftHudCoords.x, game, new StatusBar.StatusBarListener() {			
			@Override
			public void levelUp() {}
			
			@Override
			public void finishedAddingExperience() {}
		});
		// Spans the full HUD width and sits 75 units below the HUD's top edge.
		statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y+hudHeight-75);
		
		//Initialize buttons and position them 
		backButton = new Button(skin,"backbutton");
		backButton.setBounds(bottomLeftHudCoords.x+20, bottomLeftHudCoords.y+20, 100, 100);
		backButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	backButtonAction();
	        }
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				game.soundManager.playSound(backButtonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
	    });

		// Labels are read once here and swapped in by updateButtons() rather than fetched on every
		// toggle.
		musicOnText = game.textManager.getText("settingsscreen.musicon");
		musicOffText = game.textManager.getText("settingsscreen.musicoff");
		soundOnText = game.textManager.getText("settingsscreen.soundon");
		soundOffText = game.textManager.getText("settingsscreen.soundoff");
		loginText = game.textManager.getText("settingsscreen.facebooklogin");
		logoutText = game.textManager.getText("settingsscreen.facebooklogout");
        
		musicButton = new SettingsButton("",skin,"musicbutton");
		musicButton.setSize(334, 120);
		// Buttons are 334 wide with a 10 gap, so a pair spans 678 and (hudWidth-678)*0.5 centres
		// it; with a hudWidth of 1280 the left button sits at x 301 and the right at 301+334+10 =
		// 645. Two 120-high rows with a 46 gap span 286, so this top row sits 120+46 above the
		// bottom row's y of (hudHeight-286)*0.5.
		musicButton.setPosition((hudWidth-678)*0.5f, (hudHeight-286)*0.5f+musicButton.getHeight()+46);
		musicButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	musicButtonAction();
	        }
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
	    });
		
		soundButton = new SettingsButton("",skin,"soundbutton");
		soundButton.setSize(334, 120);
		soundButton.setPosition((hudWidth-678)*0.5f+soundButton.getWidth()+10, (hudHeight-286)*0.5f+soundButton.getHeight()+46);
		soundButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	soundButtonAction();
	        }
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
	    });

		resetButton = new SettingsButton(game.textManager.getText("settingsscreen.resetgame"),skin,"gameresetbutton");
		resetButton.setSize(334, 120);
		// Only iOS shows the restore button beside it, so elsewhere the reset button is centred
		// alone in the bottom row.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			resetButton.setPosition((hudWidth-678)*0.5f, (hudHeight-286)*0.5f);
		} else {
			resetButton.setPosition((hudWidth-resetButton.getWidth())*0.5f, (hudHeight-286)*0.5f);
		}
		resetButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	resetButtonAction();
	        }
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
	    });

		restoreButton = new SettingsButton(game.textManager.getText("settingsscreen.restorepurchases"),skin,"restorepurchasesbutton");
		restoreButton.setSize(334, 120);
		restoreButton.setPosition((hudWidth-678)*0.5f+restoreButton.getWidth()+10, (hudHeight-286)*0.5f);
		restoreButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
	    });
		
		// The label given here is replaced by updateButtons() at the end of buildStage() according
		// to the current login state.
		facebookButton = new FacebookButton(game.textManager.getText("settingsscreen.facebooklogout"), skin, "facebookbutton");
		facebookButton.setSize(334, 120);
		// Placed halfway between bottomLeftScreenCoords.y and the bottom row of buttons.
		facebookButton.setPosition((hudWidth-facebookButton.getWidth())*0.5f, bottomLeftScreenCoords.y+(restoreButton.getY()-facebookButton.getHeight())*0.5f);
		facebookButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	// Logging out also resets the daily spin state; after a login, loginFinished
	        	// fetches the spin time again and refreshes the labels whatever the value of
	        	// isOpened.
	        	if (game.facebookManager.isLoggedIn()) {
	        		game.facebookManager.logout();
	        		game.dailySpinManager.reset();
	        		updateButtons();
	        	} else {
	        		game.facebookManager.login(new FacebookLoginListener() {						
						@Override
						public void usedIdObtained(String userId) {
							
						}
						
						@Override
						public void loginFinished(boolean isOpened) {
							game.dailySpinManager.obtainTime();
							updateButtons();
						}
						
						@Override
						public void loginFailed(Exception exception) {
							
						}
					});
	        	}
	        }
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
	    });
		
		//Add the text and buttons to the stage
		game.hudStage.addActor(statusBar);
		statusBar.addButtons(game.hudStage);
		game.hudStage.addActor(backButton);
		// The Facebook button shows only where the platform has a Facebook interface.
		if (game.facebookManager.isActive()) game.hudStage.addActor(facebookButton);
		game.hudStage.addActor(musicButton);
		game.hudStage.addActor(soundButton);
		game.hudStage.addActor(resetButton);
		
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			game.hudStage.addActor(restoreButton);
		}

		// Must run after all text fields and buttons above exist, because it reads all three
		// toggle buttons.
		updateButtons();
		
		// The popup is created here but only added to the stage by resetButtonAction();
		// backButtonAction() checks stage membership to decide whether it is open.
		resetWindow = new ResetGameWindow(game.textManager.getText("settingsscreen.resetpopup.title"), 
				game.textManager.getText("settingsscreen.resetpopup.message"), popupSkin, new ResetGameWindow.ResetGameWindowListener() {
			
			@Override
			public void okButtonClicked() {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Character data is reset before the save data, after which the status bar
						// re-reads the values and the popup closes.
						game.characterManager.resetMainCharacters();
						game.saveDataManager.resetGame();
						
						statusBar.syncData();
						
						resetWindow.end();
					}
				}).run();
			
			}

			@Override
			public void okButtonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}
			
			@Override
			public void cancelButtonClicked() {
				resetWindow.end();
			}
			
			@Override
			public void cancelButtonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}
		});
			

		// Centred within the HUD area.
		resetWindow.setPosition(bottomLeftHudCoords.x+(hudWidth-resetWindow.getWidth())*0.5f, bottomLeftHudCoords.y+(hudHeight-resetWindow.getHeight())*0.5f);
	}

	/**
	 * With the reset popup on the stage the back action only closes it; otherwise it leaves for
	 * the title screen through its asset loader.
	 */
	public void backButtonAction() {
		if (game.hudStage.getActors().contains(resetWindow, true)) {
			game.soundManager.playSound(backButtonSound);
			resetWindow.end();
		} else {
			game.setScreen(new LoadAssetsTitleScreen(game));
		}
	}

	/**
	 * Labels mirror game.saveData flags and the Facebook login state, so each toggle handler calls
	 * this after changing a flag.
	 */
	private void updateButtons() {
		if (game.saveData.musicDisabled) musicButton.setText(musicOffText);
		else musicButton.setText(musicOnText);
		
		if (game.saveData.soundDisabled) soundButton.setText(soundOffText);
		else soundButton.setText(soundOnText);
		
		if (game.facebookManager.isLoggedIn()) facebookButton.setText(logoutText);
		else facebookButton.setText(loginText);
		
	}
	
	/**
	 * Flips the flag and then writes the whole save data object, so the change persists.
	 */
	private void soundButtonAction() {
		game.saveData.soundDisabled = !game.saveData.soundDisabled;
		game.saveDataManager.setSaveData(game.saveData, null);
		
		updateButtons();
	}

	private void musicButtonAction() {
		game.saveData.musicDisabled = !game.saveData.musicDisabled;
		game.saveDataManager.setSaveData(game.saveData, null);
		
		updateButtons();
		
		// Music reacts at once: disabling stops it, and enabling restarts the main screen track.
		if (game.saveData.musicDisabled) {
			game.musicManager.stopMusic();
		} else {
			game.musicManager.playMainScreenMusic();
		}
	}
	
	private void resetButtonAction() {
		// Added before init() so the popup is already on the stage when it is initialised.
		game.hudStage.addActor(resetWindow);
		resetWindow.init();
	
	}
	
	@Override
	public void render(float delta) {
		if (screenLoaded) {
			super.render(delta);
			game.batcher.begin();

			//Draws the background
			game.batcher.draw(backgroundRegion, (screenWidth-12.8f)*0.5f, 0, 12.8f, 8.15f);
			
			game.batcher.end();

			//Draws the HUD
			game.hudStage.act();
			game.hudStage.draw();

			updateScreenState(delta);
		}
		
		//Draws the Notifications
		game.notificationStage.act(delta);
		game.notificationStage.draw();
	}

	@Override
	public void show() {
		super.show();
		
		// Set before buildStage() so that input is routed to this screen's processor.
		Gdx.input.setInputProcessor(listener);
		
		buildStage();
		// Set last, so render() never draws the stage or background before buildStage() has
		// created them.
		screenLoaded = true;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void setEnergy(int energy) {
		// statusBar exists only after buildStage(), so this relies on show() having run.
		statusBar.setEnergy(energy);
	}
}
