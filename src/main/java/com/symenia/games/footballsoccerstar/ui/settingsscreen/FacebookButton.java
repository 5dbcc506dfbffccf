/*
 * A text button fixed at 333 by 119, whose first cell, the label cell, is sized 226 by 117 and
 * aligned right.
 */
package com.symenia.games.footballsoccerstar.ui.settingsscreen;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class FacebookButton extends TextButton {

	public FacebookButton(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
		this.setSize(333, 119);
		((Cell) this.getCells().get(0)).size(226, 117).right();
	}

}
