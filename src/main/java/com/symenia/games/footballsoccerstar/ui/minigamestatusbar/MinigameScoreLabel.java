/*
 * Makes a fixed 172 by 103 score box on the "score_bg" background, with a centred title row above
 * a number row that starts at "0". textLabel is public so that MinigameStatusBar can write the
 * score into it directly.
 */
package com.symenia.games.footballsoccerstar.ui.minigamestatusbar;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class MinigameScoreLabel extends Table {
	private Label titleLabel;
	public Label textLabel;
	
	public MinigameScoreLabel(Skin skin, String title) {
		setBackground(skin.getDrawable("score_bg"));
		setSize(172, 103);
		
		titleLabel = new Label(title, skin, "minigameScoreTitle");
		
		textLabel = new Label("0", skin, "minigameScoreText");
		
		titleLabel.setAlignment(Align.center);
		textLabel.setAlignment(Align.center);
		
		// The title gets 25% of the height (25.75) and the number 60% (61.8). The remaining 15% is
		// left as slack in the table.
		titleLabel.setSize(getWidth(), getHeight()*0.25f);
		textLabel.setSize(getWidth(), getHeight()*0.6f);
		
		
		// The cells take the labels' preset sizes, so the table layout keeps those fractions.
		add(titleLabel).size(titleLabel.getWidth(), titleLabel.getHeight());
		row();
		add(textLabel).size(textLabel.getWidth(), textLabel.getHeight());
		
	}
}
