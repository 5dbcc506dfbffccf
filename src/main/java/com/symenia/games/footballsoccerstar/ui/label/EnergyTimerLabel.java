/*
 * Shows centered timer text in a 213 by 38 box, with an energy icon painted over its left edge
 * after the text.
 */
package com.symenia.games.footballsoccerstar.ui.label;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class EnergyTimerLabel extends Label {

	private TextureRegion energyRegion;

	public EnergyTimerLabel (Skin skin) {
		super("0", skin, "energytimer");
		energyRegion = skin.getRegion("energy_icon");
		setAlignment(Align.center);
		setSize(213f, 38f);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The icon is 60 high and starts 12 below the label, so it spans y-12 to y+48 and sticks
		// 10 above the box.
		batch.draw(energyRegion, getX(), getY() - 12f, 45f, 60f);
	}

}
