/*
 * Stores the results of a finished minigame, replaces the loaded assets with the finish-screen
 * set, and builds a FinishMinigameScreen from those results once loading completes. The results
 * pass unchanged from the constructor into screen.init, so the caller must supply all of them up
 * front.
 */
package com.symenia.games.footballsoccerstar.screen.minigame;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.enums.MinigameEnum;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

/**
 * Screen used to load the assets required for the {@link FinishMinigameScreen}
 *
 */
public class LoadAssetsFinishGameScreen extends LoadAssetsScreen {

	boolean loadedAssets;
	
	/**
	 * Built once on the first frame after loading ends and shown on the next frame, so
	 * construction and the screen switch happen on separate frames.
	 */
	FinishMinigameScreen screen;
	
	//finish game variables
	MinigameEnum minigame;
	int score, money, unlockedCharacter;
	long experience;
	boolean goldBallObtained, goldShoeObtained;
	
	public LoadAssetsFinishGameScreen(FootballSoccerStarGame game, MinigameEnum minigame, int score, int money, long experience, int unlockedCharacter, boolean goldBallObtained, boolean goldShoeObtained) {
		super(game, 0);
		this.minigame = minigame;
		this.score = score;
		this.money = money;
		this.experience = experience;
		this.unlockedCharacter = unlockedCharacter;
		this.goldBallObtained = goldBallObtained;
		this.goldShoeObtained = goldShoeObtained;
		
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded){			
			super.render(delta);
			if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
				if(!loadedAssets){
					// Disposes the previous assets before queuing the finish-screen ones; this
					// runs on one frame only because loadedAssets is set right after.
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.finishGameScreenAssets);
					loadedAssets = true;
				}
				else {
					if (game.assetManager.getProgress() < 1.0f) { 
						game.assetManager.update();
					} else {
						if(screen == null){
							screen = new FinishMinigameScreen(game, minigame);
							// init is called straight after construction so the screen holds the
							// results before setScreen shows it on the following frame.
							screen.init(score, money, experience, unlockedCharacter, goldBallObtained, goldShoeObtained);
						}
						else{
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
