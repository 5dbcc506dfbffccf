/*
 * Draws the static whack-a-mole scene from regions of the whackamolebg atlas, each stretched to a
 * fixed rectangle in world units rather than pixels. The constructor looks up every region and
 * builds every rectangle once. After that the draw methods only issue SpriteBatch draws in a fixed
 * order. The scene splits into a stadium-and-tribunes backdrop and eleven holes spread over three
 * methods, so a caller can draw other sprites between the groups. Each draw method must run
 * between the batch's begin and end calls, and later draws cover earlier ones.
 */
package com.symenia.games.footballsoccerstar.screen.minigame.whackamole;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;

public class WhackAMoleBackground {
	private FootballSoccerStarGame game;
	
	private TextureRegion stadiumRegion, tribuneRegion, tribuneFRegion, tribuneSRegion;
	private TextureRegion hole1Region, hole2Region, hole3Region, hole4Region, hole5Region, hole6Region, hole7Region, hole8Region, hole9Region, hole10Region, hole11Region;
	
	private Rectangle stadiumRectangle, tribunes1Rectangle, tribunes2Rectangle, tribunes3Rectangle, tribuneFRectangle, tribuneS1Rectangle, tribuneS2Rectangle;
	
	private Rectangle hole1Rectangle, hole2Rectangle, hole3Rectangle, hole4Rectangle, hole5Rectangle, hole6Rectangle, hole7Rectangle,
	hole8Rectangle, hole9Rectangle, hole10Rectangle, hole11Rectangle;
	
	public WhackAMoleBackground(FootballSoccerStarGame game){
		this.game = game;
		
		// The atlas must already be loaded in game.assetManager when this object is built.
		// TextureAtlas.findRegion returns null for a name that is not in the atlas, so each region
		// name must match the atlas exactly.
		TextureAtlas atlas = this.game.assetManager.get("atlas/whackamolebg.atlas", TextureAtlas.class);
		stadiumRegion = atlas.findRegion("stadium_bg");
		
		tribuneRegion = atlas.findRegion("tribunes_part");
		tribuneFRegion = atlas.findRegion("tribunes_f");
		tribuneSRegion = atlas.findRegion("tribunes_s");
		
		hole1Region = atlas.findRegion("hole1");
		hole2Region = atlas.findRegion("hole2");
		hole3Region = atlas.findRegion("hole3");
		hole4Region = atlas.findRegion("hole4");
		hole5Region = atlas.findRegion("hole5");
		hole6Region = atlas.findRegion("hole6");
		hole7Region = atlas.findRegion("hole7");
		hole8Region = atlas.findRegion("hole8");
		hole9Region = atlas.findRegion("hole9");
		hole10Region = atlas.findRegion("hole10");
		hole11Region = atlas.findRegion("hole11");
		
		// The stadium covers x 0 to 12.8 and y 0 to 4.9. The tribunes start at y 4.9, so they sit
		// directly above it and reach up to 4.9 + 3.44 = 8.34.
		stadiumRectangle = new Rectangle(0, 0, 12.8f, 4.9f);
		// One region is tiled three times. Steps of 4.26 against a width of 4.3 make neighbouring
		// tiles overlap by 0.04, and the last tile ends at 8.52 + 4.3 = 12.82.
		tribunes1Rectangle = new Rectangle(0, 4.9f, 4.3f, 3.44f);
		tribunes2Rectangle = new Rectangle(4.26f, 4.9f, 4.3f, 3.44f);
		tribunes3Rectangle = new Rectangle(8.52f, 4.9f, 4.3f, 3.44f);
		// Each overlay lies inside one tribune tile, for example 1.526 to 2.766 within 0 to 4.3,
		// so it must be drawn after the tiles to stay visible.
		tribuneFRectangle = new Rectangle(1.526f, 5.168f, 1.24f, 1.29f);
		tribuneS1Rectangle = new Rectangle(5.683f, 5.149f, 1.48f, 1.33f);
		tribuneS2Rectangle = new Rectangle(9.945f, 5.153f, 1.48f, 1.33f);
		
		// Holes 1 to 5 have bottoms from y 2.13 to 3.53, the highest of the set. Holes 6, 7, 9, 10
		// and 11 sit between y 0.24 and 1.32, and hole 8 sits at 2.13.
		hole1Rectangle = new Rectangle(1.86071f, 2.13214f, 1.6f, 0.35f);
		hole2Rectangle = new Rectangle(3.37929f, 3.24f, 1.42f, 0.32f);
		hole3Rectangle = new Rectangle(5.80786f, 3.53071f, 1.42f, 0.31f);
		hole4Rectangle = new Rectangle(8.06f, 3.22214f, 1.43f, 0.32f);
		hole5Rectangle = new Rectangle(9.33929f, 2.12857f, 1.6f, 0.35f);
		hole6Rectangle = new Rectangle(2.43946f, 0.24437f, 1.73f, 0.38f);
		hole7Rectangle = new Rectangle(3.94929f, 1.32036f, 1.73f, 0.37f);
		hole8Rectangle = new Rectangle(5.7f, 2.13036f, 1.6f, 0.35f);
		hole9Rectangle = new Rectangle(7.49036f, 1.31857f, 1.73f, 0.37f);
		hole10Rectangle = new Rectangle(9.06929f, 0.23857f, 1.74f, 0.36f);
		hole11Rectangle = new Rectangle(5.951f, 0.24684f, 1.73f, 0.37f);
		
	}
	
	public void draw(SpriteBatch batcher){
		// The stadium is drawn first, then the three tribune tiles, then the overlays, so each
		// later layer paints over the earlier ones.
		batcher.draw(stadiumRegion, stadiumRectangle.x, stadiumRectangle.y, stadiumRectangle.width, stadiumRectangle.height);
		batcher.draw(tribuneRegion, tribunes1Rectangle.x, tribunes1Rectangle.y, tribunes1Rectangle.width, tribunes1Rectangle.height);
		batcher.draw(tribuneRegion, tribunes2Rectangle.x, tribunes2Rectangle.y, tribunes2Rectangle.width, tribunes2Rectangle.height);
		batcher.draw(tribuneRegion, tribunes3Rectangle.x, tribunes3Rectangle.y, tribunes3Rectangle.width, tribunes3Rectangle.height);
		batcher.draw(tribuneFRegion, tribuneFRectangle.x, tribuneFRectangle.y, tribuneFRectangle.width, tribuneFRectangle.height);
		batcher.draw(tribuneSRegion, tribuneS1Rectangle.x, tribuneS1Rectangle.y, tribuneS1Rectangle.width, tribuneS1Rectangle.height);
		batcher.draw(tribuneSRegion, tribuneS2Rectangle.x, tribuneS2Rectangle.y, tribuneS2Rectangle.width, tribuneS2Rectangle.height);
	}
	
	/**
	 * Draws holes 1 to 5 only. The caller picks when each hole group is drawn relative to its
	 * other sprites.
	 */
	public void drawHoles1(SpriteBatch batcher){
		batcher.draw(hole1Region, hole1Rectangle.x, hole1Rectangle.y, hole1Rectangle.width, hole1Rectangle.height);
		batcher.draw(hole2Region, hole2Rectangle.x, hole2Rectangle.y, hole2Rectangle.width, hole2Rectangle.height);
		batcher.draw(hole3Region, hole3Rectangle.x, hole3Rectangle.y, hole3Rectangle.width, hole3Rectangle.height);
		batcher.draw(hole4Region, hole4Rectangle.x, hole4Rectangle.y, hole4Rectangle.width, hole4Rectangle.height);
		batcher.draw(hole5Region, hole5Rectangle.x, hole5Rectangle.y, hole5Rectangle.width, hole5Rectangle.height);
	}
	
	public void drawHoles2(SpriteBatch batcher){
		batcher.draw(hole6Region, hole6Rectangle.x, hole6Rectangle.y, hole6Rectangle.width, hole6Rectangle.height);
		batcher.draw(hole7Region, hole7Rectangle.x, hole7Rectangle.y, hole7Rectangle.width, hole7Rectangle.height);
		batcher.draw(hole8Region, hole8Rectangle.x, hole8Rectangle.y, hole8Rectangle.width, hole8Rectangle.height);
		batcher.draw(hole9Region, hole9Rectangle.x, hole9Rectangle.y, hole9Rectangle.width, hole9Rectangle.height);
		batcher.draw(hole10Region, hole10Rectangle.x, hole10Rectangle.y, hole10Rectangle.width, hole10Rectangle.height);
	}
	
	/**
	 * Hole 11 is drawn by itself, so a caller can layer other sprites between it and holes 6 to
	 * 10.
	 */
	public void drawHoles3(SpriteBatch batcher){
		batcher.draw(hole11Region, hole11Rectangle.x, hole11Rectangle.y, hole11Rectangle.width, hole11Rectangle.height);
	}
}
