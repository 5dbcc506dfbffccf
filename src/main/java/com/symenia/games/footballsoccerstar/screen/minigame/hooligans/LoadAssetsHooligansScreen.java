/*
 * Loads the hooligans minigame one stage per frame once the inherited screen state is in play. The
 * first frame frees old assets, queues the hooligans assets and starts the friends and own score
 * requests. Later frames advance loading until progress reaches 1. The character is then scaled to
 * 0.5 and HooligansGameScreen is built, and on the next frame music starts and the game switches
 * to it. The character skeleton is not regenerated here.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.hooligans;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsHooligansScreen extends LoadAssetsScreen{
	boolean loadedAssets;
	HooligansGameScreen screen;
	
	public LoadAssetsHooligansScreen(FootballSoccerStarGame game) {
		super(game, 0);
		// Marked loaded at once, so the guarded block in render runs from the first frame.
		screenLoaded = true;
	}

	@Override
	public void render(float delta) {
		if(screenLoaded) {
			super.render(delta);
			if(screenState==Screen.ScreenState.STATE_IN_PLAY) {
				if(!loadedAssets) {
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.hooligansScreenAssets);

					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_HOOLIGANS);
					// A pending reset uploads the stored high score first. Success clears the flag
					// and requests the own score, while a failed save leaves it pending for the
					// next load.
					if(!game.minigamesData.hooligansSaveData.resetScorePending)
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_HOOLIGANS);
					else
						game.scoreManager.resetScore(game.minigamesData.hooligansSaveData.highScore, MinigameEnum.MINIGAME_HOOLIGANS, new CloudSaveDataListener() {
							@Override
							public void saveOk() {
								game.minigamesData.hooligansSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_HOOLIGANS);
							}
							
							@Override
							public void saveError() {}
						});
					
					// Set after all first-frame work, so the following frames go on to the loading
					// branches.
					loadedAssets = true;
				} else if(game.assetManager.getProgress()<1f)
					game.assetManager.update();
				else if(screen==null){
					//scale main character
					game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .5f);
					// Scaling happens in the same frame as, and before, the screen is constructed.
					game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .5f);
					
					screen = new HooligansGameScreen(game);
				}
				else {
					game.musicManager.playMinigameMusic();
					
					game.setScreen(screen);
				}
			}
			
			game.hudStage.act(delta);
			game.hudStage.draw();
			
			// Called on every loaded frame, after the HUD is drawn.
			updateScreenState(delta);
		}
		
		game.notificationStage.act(delta);
		game.notificationStage.draw();
	}
}
