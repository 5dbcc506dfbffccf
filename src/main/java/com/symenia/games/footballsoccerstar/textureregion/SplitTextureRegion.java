/*
 * Lays a list of atlas regions out as a grid of equal cells filling a rectangle, row by row from
 * the top-left. draw stretches each region into its cell.
 */
package com.symenia.games.footballsoccerstar.textureregion;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class SplitTextureRegion {

	Array<TextureAtlas.AtlasRegion> regions;
	Array<Rectangle> rects;
	
	public SplitTextureRegion(Array<TextureAtlas.AtlasRegion> regions, Rectangle rect, int columns, int rows){
		this.regions = regions;
		rects = new Array<Rectangle>();
		float widthFrame = rect.width/columns;
		float heightFrame = rect.height/rows;
		float initx = rect.x;
		// y grows upward, so the first row sits at the top. For a rect with y = 0, height 200 and
		// 2 rows, row one starts at y = 100.
		float inity = rect.y+rect.height-heightFrame;
		for (int i=0; i<this.regions.size; i++){
			Rectangle frame = new Rectangle(initx, inity, widthFrame, heightFrame);
			rects.add(frame);
			initx += widthFrame;
			// After every columns-th region the x position wraps back and y drops one row. Regions
			// beyond columns × rows land below the rectangle.
			if ((i+1)%columns==0){
				initx = rect.x;
				inity -= heightFrame;
			}
		}
	}
	
	public void draw(SpriteBatch batcher){
		for (int i=0; i<regions.size; i++){
			batcher.draw(regions.get(i), rects.get(i).x, rects.get(i).y, rects.get(i).width, rects.get(i).height);
		}
	}
}
