/*
 * Loads the achievement screen's assets over several frames, then switches to AchievementScreen.
 * The first in-play frame queues the assets, and later frames advance loading until progress
 * reaches 1. The HUD and notification stages are drawn every frame.
 */
package com.symenia.games.footballsoccerstar.screen.achievements;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

/**
 * Screen used to load the assets required for the {@link AchievementScreen}
 *
 */
public class LoadAssetsAchievementScreen extends LoadAssetsScreen {

	boolean loadedAssets;
	
	public LoadAssetsAchievementScreen(FootballSoccerStarGame game) {
		super(game, 0);
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded){
			super.render(delta);
			if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
				// The flag confines the queue call to a single frame; without it, loadAssets would
				// run again on every frame.
				if(!loadedAssets){
					game.assetManager.loadAssets(Assets.achievementScreenAssets);
					loadedAssets = true;
				}
				else {
					if (game.assetManager.getProgress() < 1.0f) { 
						game.assetManager.update();
					} else {
						game.setScreen(new AchievementScreen(game));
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
