/*
 * Loading screen that, once its transition reaches the in-play state, queues the shop assets,
 * steps the game's asset manager once per frame and switches to ShopScreen when progress reaches
 * 1. The HUD and notification stages are acted and drawn every frame while this happens.
 */
package com.symenia.games.footballsoccerstar.screen.shop;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

/***************************************************************************
 * This screen will be used to show a loading screen to wait for the shop assets to be loaded
 ***************************************************************************/
public class LoadAssetsShopScreen extends LoadAssetsScreen {

	/**
	 * Set on the first in-play frame so loadAssets runs once; later frames only poll progress and
	 * step loading.
	 */
	boolean loadedAssets;

	public LoadAssetsShopScreen(FootballSoccerStarGame game){
		super(game, 0);
		screenLoaded = true;
	}

	@Override
	public void render(float delta){
		if(screenLoaded){
			super.render(delta);
			if(screenState == Screen.ScreenState.STATE_IN_PLAY){
				if(!loadedAssets){
					game.assetManager.loadAssets(Assets.shopScreenAssets);
					loadedAssets = true;
				}else{
					if(game.assetManager.getProgress() < 1){
						game.assetManager.update();
					}else
						game.setScreen(new ShopScreen(game));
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
