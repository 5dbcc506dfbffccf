/*
 * Loading screen that, once its state is in play, swaps in this minigame's assets, asks for friend
 * and own scores, then builds the minigame screen and switches to it. Successive render calls step
 * through stages: the first starts loading and the score requests, later ones update the asset
 * manager until progress reaches 1, one constructs the screen, and the next starts the music and
 * sets the screen.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.dreammagicgoalscreen;

import com.symenia.games.cloudsave.CloudSaveDataListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

public class LoadAssetsDreamMagicGoalScreen extends LoadAssetsScreen {
	
	boolean loadedAssets;
	DreamMagicGoalScreen screen;
	
	public LoadAssetsDreamMagicGoalScreen(FootballSoccerStarGame game) {
		super(game, 0);
		
		// Set here so render runs its main branch from the first frame.
		screenLoaded = true;
	}

	/* (non-Javadoc)
	 * @see com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen#render(float)
	 */
	@Override
	public void render(float delta) {
		if(screenLoaded){
			super.render(delta);
			
			if(screenState == Screen.ScreenState.STATE_IN_PLAY){
				if(!loadedAssets){
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.DreamMagicGoalScreenAssets);
					
					game.scoreManager.requestFriendsScore(MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL);
					// With a reset pending, the stored high score is sent first, and the own score
					// is requested only after saveOk clears the flag. On saveError the flag stays
					// set and no own score is requested.
					if(!game.minigamesData.dreamMagicGoalSaveData.resetScorePending){
						game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL);
					} else {
						game.scoreManager.resetScore(game.minigamesData.dreamMagicGoalSaveData.highScore, MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL, new CloudSaveDataListener() {	
							@Override public void saveOk() {
								game.minigamesData.dreamMagicGoalSaveData.resetScorePending = false;
								game.scoreManager.requestSelfScore(MinigameEnum.MINIGAME_DREAM_MAGIC_GOAL);
							}
							@Override public void saveError() {}
						});
					}
					
					loadedAssets = true;
				} else if(game.assetManager.getProgress() < 1) {
					game.assetManager.update();
				} else if(screen == null) {
					screen = new DreamMagicGoalScreen(game);
				} else {
					game.musicManager.playMinigameMusic();
					game.setScreen(screen);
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
