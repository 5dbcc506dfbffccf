/*
 * An image-and-text button fixed at 334 by 120, whose label cell is 180 by 120 with centred text,
 * then marked for relayout.
 */
package com.symenia.games.footballsoccerstar.ui.settingsscreen;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class SettingsButton extends ImageTextButton {

	public SettingsButton(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
		this.setSize(334, 120);
		this.getLabelCell().size(180, 120);
		this.getLabel().setAlignment(Align.center);
		this.invalidate();
	}

}
