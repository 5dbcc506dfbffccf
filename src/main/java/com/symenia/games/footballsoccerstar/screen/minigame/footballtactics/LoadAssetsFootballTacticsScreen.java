/*
 * Loads the football tactics minigame one stage per frame once the inherited screen state is in
 * play. The first such frame frees old assets, queues this minigame's assets and starts the score
 * requests. Later frames advance loading until progress reaches 1, then scale the selected
 * character and build FootballTacticsScreen. The frame after that switches to it. The loadedAssets
 * flag and the screen field carry this progress between frames.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.footballtactics;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsFootballTacticsScreen extends LoadAssetsScreen{
	boolean loadedAssets;
	FootballTacticsScreen screen;
	
	public LoadAssetsFootballTacticsScreen(FootballSoccerStarGame game) {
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
					game.assetManager.loadAssets(Assets.footballTacticsScreenAssets);

					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_FOOTBALL_TACTICS);
					// A pending reset first uploads the stored high score. Only a successful save
					// clears the flag and requests the player's own score; saveError leaves the
					// flag set, so the reset runs again the next time this step does.
					if(!game.minigamesData.footballTacticsSaveData.resetScorePending)
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_FOOTBALL_TACTICS);
					else
						game.scoreManager.resetScore(game.minigamesData.footballTacticsSaveData.highScore, MinigameEnum.MINIGAME_FOOTBALL_TACTICS, new CloudSaveDataListener() {
							@Override
							public void saveOk() {
								game.minigamesData.footballTacticsSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_FOOTBALL_TACTICS);
							}
							
							@Override
							public void saveError() {}
						});
					
					// Without this flag, every frame would dispose and requeue the assets.
					loadedAssets = true;
				} else if(game.assetManager.getProgress()<1f)
					game.assetManager.update();
				else if(screen==null){
					//scale main character
					game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .5f);
					game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .5f);
					
					// Built only after progress reaches 1. The switch waits for the next frame's
					// else branch.
					screen = new FootballTacticsScreen(game);
				}
				else {
					game.characterManager.generateMainCharacterSkeleton();
					
					game.musicManager.playMinigameMusic();
					
					game.setScreen(screen);
				}
			}
			
			game.hudStage.act(delta);
			game.hudStage.draw();
			
			updateScreenState(delta);
		}
		
		// Drawn outside the guard and after the HUD, so notifications show on every frame and on
		// top.
		game.notificationStage.act(delta);
		game.notificationStage.draw();
	}
}
