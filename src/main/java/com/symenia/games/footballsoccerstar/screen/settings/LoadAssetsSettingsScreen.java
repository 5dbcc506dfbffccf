/*
 * Acts as a loading phase before the settings menu: once the screen is in play it queues the
 * settings screen assets, calls update() each frame until loading completes, then switches to
 * SettingsScreen. Unlike the minigame loader it keeps assets that are already loaded and switches
 * with no delay.
 */
package com.symenia.games.footballsoccerstar.screen.settings;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsSettingsScreen extends LoadAssetsScreen {
	boolean loadedAssets;

	public LoadAssetsSettingsScreen(FootballSoccerStarGame game) {
		super(game, 0);
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if (screenLoaded) {
			super.render(delta);
			
			if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
				// Queued once, guarded by loadedAssets, so later frames only advance the load.
				if (!loadedAssets) {
					game.assetManager.loadAssets(Assets.settingsScreenAssets);
					loadedAssets = true;
				} else {
					if (game.assetManager.getProgress() < 1) {
						game.assetManager.update();
					} else {
						game.setScreen(new SettingsScreen(game));
					}
				}
			}
			
			//Draws the HUD
			game.hudStage.act(delta);
			game.hudStage.draw();

			updateScreenState(delta);
		}
		
		//Draws the Notifications
		game.notificationStage.act(delta);
		game.notificationStage.draw();
	}
}
