/*
 * Rate-us popup with a fixed 412x328 window: a wrapped, centered message row sits above a row with
 * yes and no buttons. Both buttons forward presses and clicks to a RateUsWindowListener. All text
 * comes from TextManager keys, and the header shows the rate icon.
 */
package com.symenia.games.footballsoccerstar.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.localization.TextManager;

public class RateUsWindow extends PopupWindow{

	Table topTable;
	Table bottomTable;
	Label textLabel;
	TextButton yesButton;
	TextButton noButton;
	
	public RateUsWindow(TextManager textManager, Skin skin, final RateUsWindowListener listener) {
		super(
			textManager.getText("rateuspopup.title"), 
			skin,
			false,
			"pop_up_rate_icon");
		
		// Size is fixed rather than packed; the two 164-high rows fill the 328 height.
		setSize(412, 328);
		
		topTable = new Table();
		topTable.setSize(412, 164);
		
		bottomTable = new Table();
		bottomTable.setSize(412, 164);
		
		textLabel = new Label(textManager.getText("rateuspopup.message"), skin, "defaultblack");
		textLabel.setSize(300, 164f);
		// Alignment 1 centers the text within the 300-wide label.
		textLabel.setAlignment(1);
		textLabel.setWrap(true);
		
		yesButton = new TextButton(textManager.getText("rateuspopup.yesbutton"), skin, "textbutton");
		yesButton.setSize(175, 80);
		yesButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.yesButtonPressed();
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// touchDown fires on press, before clicked; returning super's result keeps
				// ClickListener tracking the press so clicked still follows on release.
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		noButton = new TextButton(textManager.getText("rateuspopup.nobutton"), skin, "graytextbutton");
		noButton.setSize(175, 80);
		noButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.noButtonPressed();
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The no button reports its press through cancelButtonTouchDown, while the yes
				// button uses buttonTouchDown.
				listener.cancelButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		topTable.add(textLabel).size(textLabel.getWidth(), textLabel.getHeight());
		
		// Cell sizes copy the buttons' 175x80 instead of their preferred sizes; 10 of padding on
		// each side leaves the buttons 20 apart.
		bottomTable.add(yesButton).size(yesButton.getWidth(), yesButton.getHeight()).padRight(10);
		bottomTable.add(noButton).size(noButton.getWidth(), noButton.getHeight()).padLeft(10);
		
		add(topTable);
		row();
		add(bottomTable);
	}
	
	public interface RateUsWindowListener{
		public void yesButtonPressed();
		public void noButtonPressed();
		public void buttonTouchDown();
		public void cancelButtonTouchDown();
	}
}
