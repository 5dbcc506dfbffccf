/*
 * A 100x100 colour swatch button that switches between the skin's unselected and selected swatch
 * styles. While it is selected and not pressed, it also draws a border region over itself.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CustomizeSkinButton extends Button {
	private Skin skin;
	private boolean selected;

	private TextureRegion borderRegion;

	public CustomizeSkinButton (Skin skin) {
		super(skin, "skinitembutton");

		this.skin = skin;

		this.setSize(100, 100);

		borderRegion = skin.getRegion("cust_item_bg_skin_selected_border");
	}

	public void setSelected (boolean selected) {
		if (selected) {
			this.setStyle(skin.get("skinitembuttonselected", ButtonStyle.class));
		} else {
			this.setStyle(skin.get("skinitembutton", ButtonStyle.class));
		}

		this.selected = selected;
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The border is drawn over the background at full button size, with the batch set back to
		// white first so the swatch tint used for the background does not colour it.
		if (selected && !isPressed()) {
			batch.setColor(Color.WHITE);
			batch.draw(borderRegion, getX(), getY(), getWidth(), getHeight());
		}
	}

}
