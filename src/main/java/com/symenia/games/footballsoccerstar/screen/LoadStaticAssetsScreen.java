package com.symenia.games.footballsoccerstar.screen;

import com.badlogic.gdx.Gdx;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.screen.title.TitleScreen;
import com.symenia.games.footballsoccerstar.sound.MusicManager;

public class LoadStaticAssetsScreen extends LoadAssetsScreen {

	boolean loadedAssets;
	
	public LoadStaticAssetsScreen(FootballSoccerStarGame p_game) {
		super(p_game, 0);
		//nothing to loads
		screenLoaded = true;
	}
	
	public void render(float delta) {
		if(screenLoaded){
			if(screenState == ScreenState.STATE_IN_PLAY){
				// The first play frame queues static and title assets. Later frames advance
				// loading one update step at a time until progress reaches 1.
				if(!loadedAssets){
					//load static assets
					game.assetManager.loadStaticAssets(Assets.staticAssets, false);
					game.assetManager.loadAssets(Assets.titleScreenAssets);
					loadedAssets = true;
				}else{
					// The music, achievements, special pieces and skeleton setup all run only
					// after every queued asset has loaded.
					if(game.assetManager.getProgress()<1f){
						//if the assets haven't been loaded
						game.assetManager.update();
					}else{
						//create music manager
						game.musicManager = new MusicManager(game);
						//load achievements assets
						game.achievementsManager.loadAssets();
						
						//init special pieces manager
						game.specialPiecesManager.init();
						
						//init skeletons
						game.characterManager.initSkeletons();
						game.characterManager.generateMainCharacterSkeletons();
						
						game.setScreen(new TitleScreen(game));
						//energy owed for the time the game was closed
						game.energyDrinkManager.init();
					}
				}
				
			}else if(screenState == ScreenState.STATE_FADE_IN){
				//set the background color
				Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1f);
			}
			// Drawing and the state update run every frame, whatever the state, after the loading
			// step.
			super.render(delta);
			super.renderHud(delta);
			updateScreenState(delta);
			
			
		}
	}
	
	public void show() {
		super.show();
		//set the background color
		Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1f);
	}

}
