/*
 * Shows the isotonic drink count centred in a 100 by 39 label, with a drink icon on its left and
 * an 82 by 82 add button on its right.
 */
package com.symenia.games.footballsoccerstar.ui.statusbar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class WaterLabel extends Label{
	private TextureRegion waterIconRegion;
	public Button addButton;
	
	public WaterLabel(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
		setSize(100f, 39f);
		setAlignment(Align.center);
		waterIconRegion = skin.getRegion("isotonic_drink_hud_icon");
		addButton = new Button(skin, "add");
		addButton.setSize(82, 82);
	}
	
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The button is not a child of this label; it lives on the stage and is moved here each
		// frame so its centre sits on the label's right edge, near its vertical centre.
		addButton.setPosition(getX() + getWidth() - 41, getY() - 20.5f);
		batch.draw(waterIconRegion, getX() - 10, getY() + getHeight()*0.5f - 30, 47, 60);
	}
}
