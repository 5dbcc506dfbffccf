/*
 * Builds a fixed 80 by 105 tile that stacks an 80-pixel square avatar above a 25-pixel centered
 * score label, and shows a placeholder avatar when the score is zero.
 */
package com.symenia.games.footballsoccerstar.ui.finishminigamescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class UserScoreTable extends Table {
	
	public String userId;
	public Image image;
	public Label scoreLabel;
		
	public UserScoreTable (Skin skin, int score, String userId, String userName) {
		setSize(80f, 105f);
		
		image = new Image(skin.getRegion("user_anonymous"));
		// A score of exactly zero swaps the anonymous picture for the empty-slot avatar.
		if (score == 0)
			image.setDrawable(skin.getDrawable("no_friend_avatar"));
		image.setSize(80f, 80f);
		
		scoreLabel = new Label(score + "", skin, "default-black");
		// 1 is the center alignment value.
		scoreLabel.setAlignment(1);
		scoreLabel.setSize(80f, 25f);
		
		add(image).size(image.getWidth(), image.getHeight());
		row();
		add(scoreLabel).size(scoreLabel.getWidth(), scoreLabel.getHeight());
	}
	
}
