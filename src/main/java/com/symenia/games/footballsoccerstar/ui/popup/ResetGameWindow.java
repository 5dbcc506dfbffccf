/*
 * Confirmation popup with a caller-supplied title and message and ok/cancel buttons that report
 * clicks and presses to a ResetGameWindowListener. Rather than taking a fixed size, it sizes
 * itself to its content with pack().
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ResetGameWindow extends PopupWindow{
	
	ResetGameWindowListener listener;
	Label messageLabel;
	Button okButton;
	Button cancelButton;
	
	public ResetGameWindow(String title, String message, Skin skin, ResetGameWindowListener resetListener) {
		super(
			title, 
			skin,
			false,
			"pop_up_reset_icon");
		
		listener = resetListener;
		
		messageLabel = new Label(message, skin, "notification");
		messageLabel.setWrap(false);
		okButton = new Button(skin, "okbutton");
		cancelButton = new Button(skin, "cancelbutton");
		okButton.setSize(100, 100);
		cancelButton.setSize(100, 100);
		
		// The message spans both button columns and is not wrapped, so a long message widens the
		// whole window.
		add(messageLabel).expandX().colspan(2).padLeft(20).padRight(20).padBottom(20).padTop(20);
		row();
		add(okButton).expandX().padBottom(20);
		add(cancelButton).expandX().padBottom(20);
		
		okButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				listener.okButtonClicked();
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.okButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		cancelButton.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				listener.cancelButtonClicked();
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.cancelButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		// pack() resizes to the preferred size through setSize, which also centers the origin for
		// the init() and end() scale animations.
		pack();
		
	}

	public interface ResetGameWindowListener{
		public void okButtonClicked();
		public void cancelButtonClicked();
		public void okButtonTouchDown();
		public void cancelButtonTouchDown();
	}
}
