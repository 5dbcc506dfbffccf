/*
 * Shows a loading phase between screens that, once the screen is in play, drops the currently
 * loaded assets, queues the minigame select assets and advances loading one step per frame. When
 * loading completes it waits about half a second, starts the main screen music and switches to
 * MinigameSelectScreen.
 */
package com.symenia.games.footballsoccerstar.screen.minigameselect;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsMinigameSelectScreen extends LoadAssetsScreen {

	boolean loadedAssets;

	public LoadAssetsMinigameSelectScreen(FootballSoccerStarGame game) {
		super(game, 0);
		// Set here so render() starts loading on the first frame without a separate show() step.
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if (screenLoaded) {
			super.render(delta);
			
			if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
				// The first in-play frame only queues the load, and later frames call update()
				// until getProgress() reaches 1; disposing first means the assets
				// MinigameSelectScreen fetches are the only newly queued ones.
				if (!loadedAssets) {
					//Unload Precache assets
					game.assetManager.disposeAssets();
					
					game.assetManager.loadAssets(Assets.minigameSelectScreenAssets);
					loadedAssets = true;
				} else {
					if (game.assetManager.getProgress() < 1) {
						game.assetManager.update();
					} else {
						if (waitTime < 0.5f) {
							waitTime += delta;
						} else {
							game.musicManager.playMainScreenMusic();
							
							game.setScreen(new MinigameSelectScreen(game));
						}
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
