/*
 * Swaps the loaded asset set for the character-select one. Once loading completes, it waits half a
 * second, starts the main-screen music and opens CharacterSelectScreen. The HUD and notification
 * stages are drawn every frame.
 */
package com.symenia.games.footballsoccerstar.screen.characterselect;

import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.LoadAssetsScreen;
import com.symenia.games.footballsoccerstar.screen.Screen;

/**
 * Screen used to load the assets required for the {@link CharacterSelectScreen}
 *
 */
public class LoadAssetsCharacterSelectScreen extends LoadAssetsScreen {

	boolean loadedAssets;
	
	public LoadAssetsCharacterSelectScreen(FootballSoccerStarGame game) {
		super(game, 0);
		screenLoaded = true;
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded){
			super.render(delta);
			if (screenState == Screen.ScreenState.STATE_IN_PLAY) {
				if(!loadedAssets){
					// Previously loaded assets are disposed before the new set is queued, on the
					// same frame the flag is set, so this happens once.
					game.assetManager.disposeAssets();
					game.assetManager.loadAssets(Assets.characterSelectScreenAssets);
					loadedAssets = true;
				}
				else {
					if (game.assetManager.getProgress() < 1.0f) { 
						game.assetManager.update();
					} else {
						//wait half a second
						if(waitTime < 0.5f){
							// waitTime starts counting only after progress reaches 1, so the
							// half-second delay follows loading rather than overlapping it.
							waitTime += delta;
						}
						else{
							game.musicManager.playMainScreenMusic();
							game.setScreen(new CharacterSelectScreen(game));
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
