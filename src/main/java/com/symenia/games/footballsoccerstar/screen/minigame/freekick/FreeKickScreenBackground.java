/*
 * Draws a static stadium backdrop for the free kick minigame in world units about 12.8 wide. The
 * constructor fetches atlas regions once, and draw clears the screen to the sky colour, then
 * paints layers back to front so later draws cover earlier ones.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.freekick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FreeKickScreenBackground {

	Color skyColor;
	TextureRegion banner1Region;
	TextureRegion banner2Region;
	TextureRegion cloud1Region;
	TextureRegion cloud2Region;
	TextureRegion groundRegion;
	TextureRegion public1Region;
	TextureRegion public2Region;
	TextureRegion skyRegion;
	TextureRegion standsRegion;
	
	public FreeKickScreenBackground(TextureAtlas textureAtlas) {
		skyColor = new Color(.82745098f, .8980392f, 1f, 1);
		banner1Region = textureAtlas.findRegion("banner1");
		banner2Region = textureAtlas.findRegion("banner2");
		cloud1Region = textureAtlas.findRegion("cloud1");
		cloud2Region = textureAtlas.findRegion("cloud2");
		groundRegion = textureAtlas.findRegion("ground");
		public1Region = textureAtlas.findRegion("public1");
		public2Region = textureAtlas.findRegion("public2");
		skyRegion = textureAtlas.findRegion("sky");
		standsRegion = textureAtlas.findRegion("stands_bg");
	}
	
	public void draw(SpriteBatch batcher) {
		// Clearing here replaces any sky image; everything drawn before this call is wiped.
		Gdx.graphics.getGL20().glClearColor(skyColor.r, skyColor.g, skyColor.b, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		batcher.draw(cloud1Region, 3.05f, 6.86f, 1.97f, .91f);
		batcher.draw(cloud2Region, 8.95f, 7.10f, 1.36f, .87f);
		batcher.draw(standsRegion, 0, 2.47f, 6.4f, 5.71f);
		// With origin 0,0 and x scale -1, this copy extends leftward from 12.8 to 6.4, mirroring
		// the first stands, which cover 0 to 6.4.
		batcher.draw(standsRegion, 12.8f, 2.47f, 0, 0, 6.4f, 5.71f, -1f, 1f, 0);
		// Banners span y 2.01 to 2.65, covering the stands' lower edge at 2.47.
		batcher.draw(banner1Region, 0, 2.01f, 6.4f, .64f);
		batcher.draw(banner2Region, 6.4f, 2.01f, 6.4f, .64f);
		// Five ground tiles 2.56 wide cover x 0 to 12.8. Their top at 2.11 overlaps the banners'
		// bottom at 2.01.
		batcher.draw(groundRegion, 0, 0, 2.56f, 2.11f);
		batcher.draw(groundRegion, 2.56f, 0, 2.56f, 2.11f);
		batcher.draw(groundRegion, 5.12f, 0, 2.56f, 2.11f);
		batcher.draw(groundRegion, 7.68f, 0, 2.56f, 2.11f);
		batcher.draw(groundRegion, 10.24f, 0, 2.56f, 2.11f);
	}
}
