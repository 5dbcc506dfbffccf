/*
 * Shows the money text in the "minigameMoneyLabel" style at a fixed 201 by 50, with a money icon
 * drawn over its left edge.
 */
package com.symenia.games.footballsoccerstar.ui.minigamestatusbar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MinigameMoneyLabel extends Label {
	private TextureRegion moneyRegion;
	
	public MinigameMoneyLabel(Skin skin) {
		super("", skin, "minigameMoneyLabel");
		
		moneyRegion = skin.getRegion("minigame_HUD_money");
		
		setSize(201, 50);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// This draws after the text, so the icon covers it. The icon's bottom sits 40 pixels below
		// mid-height (25 - 40 = -15 here), and the icon extends 30 pixels left of the label.
		batch.draw(moneyRegion, getX()-30, getY()+getHeight()*0.5f-40, 64, 81);
	}
	
}
