/*
 * Renders a fixed 697 by 575 minigame card. The skin's button style draws first, then a picture
 * and four decorative images at fixed spots, then a localized title on top. Each rectangle gives
 * an offset and size measured from the button's bottom-left corner, so the layout moves with the
 * actor but does not scale with it.
 */
package com.symenia.games.footballsoccerstar.ui.minigameselectscreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.symenia.localization.TextManager;

public class ComingSoonButton extends Button {
	
	/**
	 * Title box; its top edge, 523 + 45 = 568, is where the text is anchored.
	 */
	private final Rectangle titleRectangle = new Rectangle(110, 523, 480, 45);
	private final Rectangle cardRectangle = new Rectangle(117, 183, 464, 285);
	private final Rectangle cup1Rectangle = new Rectangle(522, 48, 138, 116);
	private final Rectangle cup2Rectangle = new Rectangle(465, 72, 85, 104);
	private final Rectangle deviceRectangle = new Rectangle(223, 76, 151, 62);
	private final Rectangle paperRectangle = new Rectangle(71, 81, 118, 80);
	private String title;
	private TextureRegion cardRegion;
	private BitmapFont titleFont;
	private TextureRegion cup1Region;
	private TextureRegion cup2Region;
	private TextureRegion deviceRegion;
	private TextureRegion paperRegion;
	
	public ComingSoonButton (Skin skin, TextManager textManager, TextureAtlas cardsAtlas) {
		super(skin, "minigamebutton");
		
		title = textManager.getText("minigame.comingsoon.title");
		cardRegion = cardsAtlas.findRegion("coming_soon_image");

		setSize(697f, 575f);
		
		titleFont = skin.getFont("default-font");
		// Sets the title color by dividing the 0 to 255 channel values into the 0 to 1 range the
		// font takes.
		titleFont.setColor(161.0f / 255.0f, 113.0f / 255.0f, 40.0f / 255.0f, 1.0f);
		
		cup1Region = skin.getRegion("coming_soon_coffe1");
		cup2Region = skin.getRegion("coming_soon_coffe2");
		deviceRegion = skin.getRegion("coming_soon_device");
		paperRegion = skin.getRegion("coming_soon_paper");
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The background draws first so the card art and decorations sit on top of it.
		super.draw(batch, parentAlpha);
		batch.draw(cardRegion, getX() + cardRectangle.x, getY() + cardRectangle.y, cardRectangle.width, cardRectangle.height);
		batch.draw(cup1Region, getX() + cup1Rectangle.x, getY() + cup1Rectangle.y, cup1Rectangle.width, cup1Rectangle.height);
		batch.draw(cup2Region, getX() + cup2Rectangle.x, getY() + cup2Rectangle.y, cup2Rectangle.width, cup2Rectangle.height);
		batch.draw(deviceRegion, getX() + deviceRectangle.x, getY() + deviceRectangle.y, deviceRectangle.width, deviceRectangle.height);
		batch.draw(paperRegion, getX() + paperRectangle.x, getY() + paperRectangle.y, paperRectangle.width, paperRectangle.height);
		
		// BitmapFont lays text downward from y, so passing the box's top keeps the text inside it;
		// the text is centered in the 480-pixel width and wraps when it is longer.
		titleFont.draw(batch, title, getX() + titleRectangle.x, getY() + titleRectangle.y + titleRectangle.height, titleRectangle.width, Align.center, true);
	}
	
}
