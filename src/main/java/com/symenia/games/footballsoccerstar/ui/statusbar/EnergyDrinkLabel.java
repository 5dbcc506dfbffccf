/*
 * Draws a centred text label with an energy-drink icon overlapping its left side, and keeps a
 * public add button positioned at its right edge.
 */
package com.symenia.games.footballsoccerstar.ui.statusbar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class EnergyDrinkLabel extends Label {
	
	public Button addButton;
	private TextureRegion energyDrinkIconRegion;
	
	public EnergyDrinkLabel(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
		
		this.setSize(100, 39);
		this.setAlignment(Align.center);
		energyDrinkIconRegion = skin.getRegion("energy_drink_hud_icon");
		addButton = new Button(skin, "add");
		addButton.setSize(82, 82);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The 82-unit button is offset by half its size, so its centre sits on the label's right
		// edge at y+20.5, near the middle of the 39-high label.
		addButton.setPosition(this.getX() + this.getWidth() - 41, this.getY() - 20.5f);
		batch.draw(energyDrinkIconRegion, this.getX() - 10, this.getY() + this.getHeight()*0.5f - 30, 47, 60);
	}
	
}
