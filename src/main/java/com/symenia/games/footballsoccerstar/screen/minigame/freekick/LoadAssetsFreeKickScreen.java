/*
 * Loads the free kick minigame one stage per frame once the inherited screen state is in play. The
 * first frame frees old assets, queues the free kick assets and starts the score requests. Later
 * frames advance loading, then construct FreeKickScreen in a frame of its own. Unlike the other
 * loaders, the character is scaled to 0.4 only in the final frame, just before the switch.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.freekick;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsFreeKickScreen extends LoadAssetsScreen{
	boolean loadedAssets;
	FreeKickScreen screen;
	
	public LoadAssetsFreeKickScreen(FootballSoccerStarGame game) {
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
					game.assetManager.loadAssets(Assets.freeKickAssets);

					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_FREE_KICK);
					// With a reset pending, the saved high score is uploaded first. Only saveOk
					// clears the flag and fetches the own score, so after a failed save the reset
					// is attempted again on a later load.
					if(!game.minigamesData.freeKickSaveData.resetScorePending)
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_FREE_KICK);
					else
						game.scoreManager.resetScore(game.minigamesData.freeKickSaveData.highScore, MinigameEnum.MINIGAME_FREE_KICK, new CloudSaveDataListener() {
							@Override
							public void saveOk() {
								game.minigamesData.freeKickSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_FREE_KICK);
							}
							
							@Override
							public void saveError() {}
						});
					
					// Ensures disposal, queueing and score requests happen only on the first
					// in-play frame.
					loadedAssets = true;
				} else if(game.assetManager.getProgress()<1f)
					game.assetManager.update();
				else if(screen==null)
					screen = new FreeKickScreen(game);
				else {
					//scale main character
					game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .4f);
					// Both the normal and special skeletons of the selected index get the same
					// scale, whichever one the minigame shows.
					game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[game.characterManager.selectedMainCharacterIndex], .4f);
					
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
