/*
 * Loading screen for the title. Once its transition reaches the in-play state, it calls
 * disposeAssets on the game's asset manager, queues the title assets and steps loading each frame.
 * When progress reaches 1, it waits another half second, then starts the main-screen music and
 * switches to TitleScreen. HUD and notification stages are drawn throughout.
 */
package com.symenia.games.footballsoccerstar.screen.title;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

/***************************************************************************
 * This screen will be used to show a loading screen to wait for the title assets to be loaded
 ***************************************************************************/
public class LoadAssetsTitleScreen extends LoadAssetsScreen {

	/**
	 * Guards the dispose-and-queue step so it runs on only the first in-play frame.
	 */
	boolean loadedAssets;

	public LoadAssetsTitleScreen(FootballSoccerStarGame game){
		super(game, 0);
		screenLoaded = true;
	}

	@Override
	public void render(float delta){
		if(screenLoaded){
			super.render(delta);
			if(screenState == Screen.ScreenState.STATE_IN_PLAY){
				if(!loadedAssets){
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.titleScreenAssets);
					loadedAssets = true;
				}else{
					if(game.assetManager.getProgress() < 1){
						game.assetManager.update();
					}else{
						// The switch is held until waitTime has accumulated 0.5 seconds of frame
						// time after loading completes.
						if(waitTime < 0.5f)
							waitTime += delta;
						else{
							game.musicManager.playMainScreenMusic();
							game.setScreen(new TitleScreen(game));
						}
					}
				}
			}
			game.hudStage.act(delta);
			game.hudStage.draw();
			updateScreenState(delta);
		}
		game.notificationStage.act(delta);
		game.notificationStage.draw();
	}
}
