/*
 * Loads the stair-jumping minigame over several frames once the screen state reaches in-play. The
 * first such frame swaps the loaded assets for the jumper set and starts score requests. Later
 * frames step the asset manager until loading completes; then one frame builds the minigame screen
 * and the next plays music and switches to it. HUD and notifications draw every frame.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.jumpstairs;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsJumpStairsScreen extends LoadAssetsScreen {
	boolean loadedAssets;
	JumpStairsScreen screen;
	
	public LoadAssetsJumpStairsScreen(FootballSoccerStarGame game) {
		super(game, 0);
		// Set here so render proceeds from the first frame.
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded){
			super.render(delta);
			
			if(screenState == Screen.ScreenState.STATE_IN_PLAY){
				if(!loadedAssets){
					game.assetManager.disposeAssets();
					
					game.assetManager.loadAssets(Assets.jumperScreenAssets);
					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_JUMPER);
					if(!game.minigamesData.jumpStairsSaveData.resetScorePending){
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_JUMPER);	
					} else{
						// A pending reset pushes the locally saved high score first; only success
						// clears the flag and requests the player's score, and failure leaves the
						// flag set.
						game.scoreManager.resetScore(game.minigamesData.jumpStairsSaveData.highScore, MinigameEnum.MINIGAME_JUMPER, new CloudSaveDataListener() {
							
							@Override
							public void saveOk() {
								game.minigamesData.jumpStairsSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_JUMPER);
							}
							
							@Override
							public void saveError() {}
						});
					}
					
					loadedAssets = true;
				}
				else{
					if(game.assetManager.getProgress() < 1) game.assetManager.update();
					else{
						// Building the screen and switching to it fall on separate frames;
						// skeletons are halved in scale first.
						if(screen == null){
							// Scale the characters down
							game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .5f);
							game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .5f);
							
							screen = new JumpStairsScreen(game);
						}
						else{
							game.musicManager.playMinigameMusic();
							game.setScreen(screen);
						}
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
