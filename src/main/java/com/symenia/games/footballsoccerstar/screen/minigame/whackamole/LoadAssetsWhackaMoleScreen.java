/*
 * Runs the loading step for the whack-a-referee minigame. On the first in-play frame it clears the
 * current assets, queues the minigame's asset set and requests friends' and own scores. On each
 * later frame it advances the asset manager until loading finishes. It then builds a
 * WhackAMoleScreen on one frame and switches to it, with minigame music, on the next. The HUD
 * stage is drawn only while screenLoaded is set, but the notification stage is drawn every frame.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.whackamole;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsWhackaMoleScreen extends LoadAssetsScreen {
	boolean loadedAssets;
	WhackAMoleScreen screen;

	public LoadAssetsWhackaMoleScreen(FootballSoccerStarGame game) {
		super(game, 0);
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if (screenLoaded){
			super.render(delta);
			if (screenState==Screen.ScreenState.STATE_IN_PLAY){
				// loadedAssets makes this setup run once per screen instance, so assets are not
				// disposed and requeued every frame.
				if (!loadedAssets){
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.whackAMoleScreenAssets);
					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_WHACK_A_REFEREE);
					// When a reset is pending, the saved high score is pushed first, and the own
					// score is requested only after that save succeeds.
					if (!game.minigamesData.whackAMoleSaveData.resetScorePending)
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_WHACK_A_REFEREE);
					else
						game.scoreManager.resetScore(game.minigamesData.whackAMoleSaveData.highScore, MinigameEnum.MINIGAME_WHACK_A_REFEREE, new CloudSaveDataListener() {
							
							@Override
							public void saveOk() {
								game.minigamesData.whackAMoleSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_WHACK_A_REFEREE);
								
							}
							
							// On failure resetScorePending stays true and no own score is
							// requested.
							@Override
							public void saveError() {
							}
						});
					loadedAssets = true;
				}else{
					if (game.assetManager.getProgress()<1)
						game.assetManager.update();
					else{
						// Construction and the screen switch happen on separate frames.
						if (screen==null){
							screen = new WhackAMoleScreen(game);
						}else{
							game.musicManager.playMinigameMusic();
							game.setScreen(screen);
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
