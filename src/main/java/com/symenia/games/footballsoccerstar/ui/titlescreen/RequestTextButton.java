/*
 * A text button with a friend-request count badge. Unlike RequestButton, the label is never added
 * as a child, so the overridden draw positions the badge and draws it by hand after the button.
 * Zero hides the badge.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class RequestTextButton extends TextButton {
	private Label requestCountLabel;
	
	public RequestTextButton(String text, Skin uiSkin, String styleName) {
		super(text, uiSkin, styleName);
		
		requestCountLabel = new Label("", uiSkin, "friend_request_count");
		requestCountLabel.setSize(52, 52);
		requestCountLabel.setAlignment(Align.center);
		
		setFriendRequests(0);
	}
	
	public void setFriendRequests(int requests) {
		requestCountLabel.setText("" + requests);
		if(requests == 0) {
			requestCountLabel.setVisible(false);
		} else {
			requestCountLabel.setVisible(true);
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The position is worked out again every frame so the badge follows the button if it moves
		// or resizes. It is placed in the same coordinates as the button, flush with the button's
		// top-right corner.
		requestCountLabel.setPosition(getX()+getWidth()-requestCountLabel.getWidth(), getY()+getHeight()-requestCountLabel.getHeight());
		// A visibility check is needed here because only a parent group skips hidden children, and
		// this label has no parent.
		if(requestCountLabel.isVisible()){
			requestCountLabel.draw(batch, parentAlpha);
		}
		
	}
}
