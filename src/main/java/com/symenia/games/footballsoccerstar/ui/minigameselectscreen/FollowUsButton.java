/*
 * Renders a fixed 697 by 575 minigame card: the skin's button style, then a picture and three
 * decorative images at fixed offsets from the bottom-left corner, then a localized wrapped title.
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

public class FollowUsButton extends Button {
	
	private final Rectangle titleRectangle = new Rectangle(110, 523, 480, 45);
	private final Rectangle cardRectangle = new Rectangle(117, 183, 464, 285);
	/**
	 * Holds the pens image's spot.
	 */
	private final Rectangle cupRectangle = new Rectangle(106, 86, 75, 129);
	private final Rectangle paperRectangle = new Rectangle(239, 71, 169, 107);
	/**
	 * Holds the envelope image's spot.
	 */
	private final Rectangle lettersRectangle = new Rectangle(455, 78, 206, 55);
	private String title;
	private TextureRegion cardRegion;
	private BitmapFont titleFont;
	private TextureRegion cupRegion;
	private TextureRegion paperRegion;
	private TextureRegion lettersRegion;
	
	public FollowUsButton (Skin skin, TextManager textManager, TextureAtlas cardsAtlas) {
		super(skin, "minigamebutton");
		
		title = textManager.getText("minigame.followus.title");
		cardRegion = cardsAtlas.findRegion("follow_us_image");

		setSize(697f, 575f);
		
		titleFont = skin.getFont("default-font");
		// Sets the title color by scaling 0 to 255 channel values into the 0 to 1 range the font
		// expects.
		titleFont.setColor(161.0f / 255.0f, 113.0f / 255.0f, 40.0f / 255.0f, 1.0f);
		
		cupRegion = skin.getRegion("follow_us_pens");
		paperRegion = skin.getRegion("follow_us_letter");
		lettersRegion = skin.getRegion("follow_us_envelope");
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Order matters: each later draw covers the earlier ones, so the title ends up above all
		// the art.
		super.draw(batch, parentAlpha);
		batch.draw(cardRegion, getX() + cardRectangle.x, getY() + cardRectangle.y, cardRectangle.width, cardRectangle.height);
		batch.draw(cupRegion, getX() + cupRectangle.x, getY() + cupRectangle.y, cupRectangle.width, cupRectangle.height);
		batch.draw(paperRegion, getX() + paperRectangle.x, getY() + paperRectangle.y, paperRectangle.width, paperRectangle.height);
		batch.draw(lettersRegion, getX() + lettersRectangle.x, getY() + lettersRectangle.y, lettersRectangle.width, lettersRectangle.height);
		
		// The y argument is the title box's top, 523 + 45 = 568, because the font lays text
		// downward; lines wrap at 480 and center within that width.
		titleFont.draw(batch, title, getX() + titleRectangle.x, getY() + titleRectangle.y + titleRectangle.height, titleRectangle.width, Align.center, true);
	}
	
}
