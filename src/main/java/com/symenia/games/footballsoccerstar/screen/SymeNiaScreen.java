package com.symenia.games.footballsoccerstar.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

/**
 * Splash screen. It shows the logo on white for TIME seconds of play state, then switches to
 * LoadStaticAssetsScreen.
 */
public class SymeNiaScreen extends Screen {

	private static final float TIME = 2.0f;
	
	float time;
	
	public SymeNiaScreen(FootballSoccerStarGame p_game) {
		super(p_game, 0);

		//create logo
		TextureRegion logoRegion = game.assetManager.get("atlas/logo.atlas", TextureAtlas.class).findRegion("logo");
		//an image from the texture region
		Image logoImage = new Image(logoRegion);
		logoImage.setSize(847f, 211f);
		// Centers the logo in the HUD area by offsetting half the leftover width and height from
		// the bottom-left corner.
		logoImage.setPosition(bottomLeftHudCoords.x+hudWidth*0.5f-logoImage.getWidth()*0.5f, bottomLeftHudCoords.y+hudHeight*0.5f-logoImage.getHeight()*0.5f);
		//add the image to hud stage
		game.hudStage.addActor(logoImage);
		
		screenLoaded = true;
	}
	
	public void render(float delta){
		if(screenLoaded){
			//update camera position and call this super method always before updating the screen state
			super.render(delta);
			
			//set the background color
			Gdx.graphics.getGL20().glClearColor(1f, 1f, 1f, 1f);
			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
	
			//render the hud
			game.hudStage.draw();
			//this method called always update the screen state
			super.updateScreenState(delta);
			
			// Time only counts in STATE_IN_PLAY, so the fade-in does not use up the two seconds.
			if(screenState == ScreenState.STATE_IN_PLAY){
				time += delta;
				if(time >= TIME){
					//set the next screen always at the end of the launch screen
					game.setScreen(new LoadStaticAssetsScreen(game));
				}
			}
			
		}
	}
}
