/*
 * A quit confirmation popup built on PopupWindow, holding a cancel button and an OK button side by
 * side. Each button reports both the click and the initial press to the QuitPopupWindowListener.
 * OK calls okButtonPressed and buttonPressDown, and cancel calls cancelButtonPressed and
 * cancelButtonPressDown.
 */
package com.symenia.games.footballsoccerstar.ui.titlescreen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.ui.popup.PopupWindow;

public class QuitPopupWindow extends PopupWindow {

	// Components
	private Button okButton;
	private Button cancelButton;

	public QuitPopupWindow(String title, Skin uiSkin, final QuitPopupWindowListener listener) {

		super(title, uiSkin, true, "pop_up_ball_icon");
		setSize(386, 140);
		// The culling rectangle matches the 386 by 140 window size.
		setCullingArea(new Rectangle(0, 0, 386, 140));

		okButton = new Button(uiSkin, "okbutton");
		cancelButton = new Button(uiSkin, "cancelbutton");

		okButton.setSize(90, 90);
		cancelButton.setSize(90, 90);

		// With no padding, the two expanding cells share the full 386 width, and each 90-pixel
		// button is centred in its half.
		pad(0);
		add(cancelButton).size(cancelButton.getWidth(), cancelButton.getHeight()).expand();
		add(okButton).size(okButton.getWidth(), okButton.getHeight()).expand();

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.okButtonPressed();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonPressDown();
				// Calling the ClickListener's own touchDown keeps its press tracking, and clicked
				// depends on that tracking to fire later.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.cancelButtonPressed();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.cancelButtonPressDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

}
