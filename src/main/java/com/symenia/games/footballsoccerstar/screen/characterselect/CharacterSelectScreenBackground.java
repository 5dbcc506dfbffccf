/*
 * Draws the character-select background as eight strips across one row: an end piece on the left,
 * six copies of a middle piece, and the same end piece mirrored on the right. The strip rectangles
 * are fixed at construction and only read by draw.
 */
package com.symenia.games.footballsoccerstar.screen.characterselect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * Background of the {@link CharacterSelectScreen}
 *
 */
public class CharacterSelectScreenBackground {

	private Rectangle bgLeftRectangle, bgMiddle1Rectangle, bgMiddle2Rectangle, bgMiddle3Rectangle, bgMiddle4Rectangle, bgMiddle5Rectangle, bgMiddle6Rectangle, bgRightRectangle;
	private TextureRegion bgSideRegion, bgMiddleRegion;
	
	public CharacterSelectScreenBackground(TextureAtlas atlas) {
		// Every coordinate is scaled by 0.625, so the left end spans 0 to 5.65 (9.04 × 0.625) and
		// is 7.2 high (11.52 × 0.625).
		bgLeftRectangle = new Rectangle(0, 0, 9.04f*0.625f, 11.52f*0.625f);
		bgRightRectangle = new Rectangle(27.84f*0.625f, 0, 9.04f*0.625f, 11.52f*0.625f);
		// Each middle strip starts where the previous one ends, 3.136 further right, so the six
		// strips run from 9.04 to 27.856 before scaling.
		bgMiddle1Rectangle = new Rectangle(9.04f*0.625f, 0, 3.136f*0.625f, 11.52f*0.625f);
		bgMiddle2Rectangle = new Rectangle(12.176f*0.625f, 0, 3.136f*0.625f, 11.52f*0.625f);
		bgMiddle3Rectangle = new Rectangle(15.312f*0.625f, 0, 3.136f*0.625f, 11.52f*0.625f);
		bgMiddle4Rectangle = new Rectangle(18.448f*0.625f, 0, 3.136f*0.625f, 11.52f*0.625f);
		bgMiddle5Rectangle = new Rectangle(21.584f*0.625f, 0, 3.136f*0.625f, 11.52f*0.625f);
		bgMiddle6Rectangle = new Rectangle(24.72f*0.625f, 0, 3.136f*0.625f, 11.52f*0.625f);
		
		bgSideRegion = atlas.findRegion("bg_part_end");
		bgMiddleRegion = atlas.findRegion("bg_part_middle");
	}
	
	public void draw(SpriteBatch batcher){
		batcher.draw(bgSideRegion, bgLeftRectangle.x, bgLeftRectangle.y, bgLeftRectangle.width, bgLeftRectangle.height);
        batcher.draw(bgMiddleRegion, bgMiddle1Rectangle.x, bgMiddle1Rectangle.y, bgMiddle1Rectangle.width, bgMiddle1Rectangle.height);
        batcher.draw(bgMiddleRegion, bgMiddle2Rectangle.x, bgMiddle2Rectangle.y, bgMiddle2Rectangle.width, bgMiddle2Rectangle.height);
        batcher.draw(bgMiddleRegion, bgMiddle3Rectangle.x, bgMiddle3Rectangle.y, bgMiddle3Rectangle.width, bgMiddle3Rectangle.height);
        batcher.draw(bgMiddleRegion, bgMiddle4Rectangle.x, bgMiddle4Rectangle.y, bgMiddle4Rectangle.width, bgMiddle4Rectangle.height);
        batcher.draw(bgMiddleRegion, bgMiddle5Rectangle.x, bgMiddle5Rectangle.y, bgMiddle5Rectangle.width, bgMiddle5Rectangle.height);
        batcher.draw(bgMiddleRegion, bgMiddle6Rectangle.x, bgMiddle6Rectangle.y, bgMiddle6Rectangle.width, bgMiddle6Rectangle.height);
        // mirrored horizontally, so it is drawn from its right edge
        batcher.draw(bgSideRegion, bgRightRectangle.x + bgRightRectangle.width, bgRightRectangle.y, 0, 0, bgRightRectangle.width, bgRightRectangle.height, -1, 1, 0);
	}
}
