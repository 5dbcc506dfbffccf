/*
 * Loading screen for the runner minigame, driven one step per frame from render once the screen
 * state reaches in-play. The first such frame releases the current assets, queues the runner
 * assets and requests scores; later frames advance the asset manager until its progress reaches 1.
 * The next frame scales the selected character skeletons and builds the RunnerScreen, and the
 * frame after that starts the music and switches to it.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.runner;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsRunnerScreen extends LoadAssetsScreen {

	RunnerScreen screen;
	/**
	 * Set once the assets are queued, so later frames only advance loading and never queue them
	 * again.
	 */
	boolean loadedAssets;
	
	public LoadAssetsRunnerScreen(FootballSoccerStarGame game) {
		super(game, 0);
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded) {
			super.render(delta);
			if(screenState == Screen.ScreenState.STATE_IN_PLAY) {
				if(!loadedAssets) {
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.runnerScreenAssets);	
					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_RUNNER);
					if(!game.minigamesData.runnerSaveData.resetScorePending)
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_RUNNER);
					else {
						// The stored high score is pushed first, and the player's own score is
						// requested only after a successful save; on saveError the pending flag
						// stays set.
						game.scoreManager.resetScore(game.minigamesData.runnerSaveData.highScore, MinigameEnum.MINIGAME_RUNNER, new CloudSaveDataListener() {
							
							@Override
							public void saveOk() {
								game.minigamesData.runnerSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_RUNNER);
							}
							
							@Override
							public void saveError() {
								
							}
						});
						
					}
					loadedAssets = true;
				} else if(game.assetManager.getProgress() < 1)
					game.assetManager.update();
				else {
					// Building the screen and showing it happen on separate frames.
					if(screen == null) {
						game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], 0.5f);
						game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], 0.5f);
						screen = new RunnerScreen(game);
					} else {
						game.musicManager.playMinigameMusic();
						game.setScreen(screen);
					}
				}
			}
			game.hudStage.act(delta);
			game.hudStage.draw();
			updateScreenState(delta);
			game.notificationStage.act(delta);
			game.notificationStage.draw();
		}
	}
}
