package com.symenia.games.footballsoccerstar.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

/**
 * Loading screen that types a loading label one character at a time over a background and logo.
 * Subclasses do the actual loading from render.
 */
public class LoadAssetsScreen extends Screen {

	/**
	 * Seconds per added character. A 10-character text is complete after 2.5 s, is cleared on the
	 * next tick, and then starts over.
	 */
	private static final float GLYPH_TIME = 0.25f;
	public static final float WAIT_TIME = 0.5f;
	
	String loadingString;

	BitmapFont loadingScreenFont;
	float textWidth;
	float textHeight;
	com.badlogic.gdx.utils.StringBuilder buff;
	
	Label.LabelStyle loadingLabelStyle;
	Label loadingLabel;
	
	float time;
	
	public float waitTime;
	
	boolean characterUpdated;
	
	Texture loadingScreenTexture;
	Texture logoTexture;
	
	public LoadAssetsScreen(final FootballSoccerStarGame p_game, int modeValue) {
		super(p_game, 1);	
		if(game.finishedStartTask){
			//refresh the user data once the start task has finished
			game.facebookManager.refreshFacebookData();
			game.dailySpinManager.obtainTime();
		}
		
		//set the camera x position
		camera.position.x = 6.4f;
		// 6.4 is half of the 12.8-unit width the background is drawn with.
		camera.update();
		
		loadingString = game.textManager.getText("loadingscreen.loading");
		//get the textures
		loadingScreenTexture = game.assetManager.get("textures/loading_screen/loading_screen.png", Texture.class);
		loadingScreenTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		logoTexture = game.assetManager.get("textures/loading_screen/logo.png", Texture.class);
		logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		loadingScreenFont = game.assetManager.get("font/kgblankspacesolid_45.fnt", BitmapFont.class);
		loadingScreenFont.getRegion().getTexture().setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
        // The full text is measured once, so the label bounds fit the complete string while the
        // visible part grows. It sits centered, 2.5% of the HUD height above the bottom.
        final GlyphLayout layout = new GlyphLayout(loadingScreenFont, loadingString);
		textWidth = layout.width;
		textHeight = layout.height;
		buff = new com.badlogic.gdx.utils.StringBuilder();
		
        
		//add label
		loadingLabelStyle = new Label.LabelStyle();
		loadingLabelStyle.font = loadingScreenFont;
		loadingLabelStyle.fontColor = Color.WHITE;
		loadingLabel = new Label("", loadingLabelStyle);
		loadingLabel.setBounds(hudWidth*0.5f-textWidth*0.5f, hudHeight*0.025f, textWidth, textHeight);
	}
	
	public void render(float delta) {
		//update camera position and call this super method always before updating the screen state
		super.render(delta);

		//loading screen texture
		game.batcher.begin();
		game.batcher.draw(loadingScreenTexture, 0, 0, 12.8f, 8.15f);
		// 1.775 is (12.8 - 9.25) / 2, which centers the 9.25-wide logo horizontally. The y value
		// centers its 6-unit height in screenHeight.
		game.batcher.draw(logoTexture, 1.7750001f, (screenHeight-6f)*0.5f, 9.25f, 6f);
		game.batcher.end();
		
		//update the time animation
		time += delta;
		if(time >= GLYPH_TIME){
			//reset time
			time = 0f;
			// charAt stays in range because characters are only appended while buff is shorter
			// than the text.
			if(buff.length() == loadingString.length()){
				//if the text have been completed
				buff.delete(0, buff.length());
			}else{
				//for every glyph time adds a character to the text
				buff.append(loadingString.charAt(buff.length()));
			}
			
			loadingLabel.setText(buff);
		}
		
		if(game.finishedStartTask && game.characterManager.mainCharacterSkeleton != null){
			//if the character has been loaded
			if(!characterUpdated){
				game.characterManager.resetDrawOrder();
				game.characterManager.mainCharacterSkeleton.setBonesToSetupPose();
				game.characterManager.mainCharacterSkeleton.setFlipX(false);
				game.characterManager.mainCharacterSkeleton.updateWorldTransform();
				
				characterUpdated = true;
			}
		}
	}
	
	/**
	 * Notifications are drawn after the HUD so they appear on top of it.
	 */
	public void renderHud(float delta){
		//render the hud
		game.hudStage.act(delta);
		game.notificationStage.act(delta);
		game.hudStage.draw();
		game.notificationStage.draw();
	}
	
	public void show() {
		super.show();
		// Removes actors left by the previous screen before adding the label.
		game.hudStage.clear();
		
		//add the loading label
		game.hudStage.addActor(loadingLabel);
	}
}
