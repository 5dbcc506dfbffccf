/*
 * A button with a 52 by 52 count badge pinned to its top-right corner; setFriendRequests updates
 * the number and hides the badge when it is zero.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class RequestButton extends Button {
	private Label requestCountLabel;
	
	public RequestButton(Skin uiSkin, String style) {
		super(uiSkin, style);
		
		requestCountLabel = new Label("", uiSkin, "friend_request_count");
		requestCountLabel.setSize(52, 52);
		requestCountLabel.setAlignment(Align.center);
		// expand lets the cell fill the button, and right().top() moves the badge into that
		// corner.
		add(requestCountLabel).size(requestCountLabel.getWidth(), requestCountLabel.getHeight()).expand().right().top();
		
		setFriendRequests(0);
	}
	
	public void setFriendRequests(int requests) {
		requestCountLabel.setText("" + requests);
		// Only an exact zero hides the badge, so negative counts are still shown.
		if(requests == 0) {
			requestCountLabel.setVisible(false);
		} else {
			requestCountLabel.setVisible(true);
		}
	}
}
