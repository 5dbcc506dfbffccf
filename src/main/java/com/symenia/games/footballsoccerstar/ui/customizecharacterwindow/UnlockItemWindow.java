/*
 * Shows a confirmation popup for unlocking an item, with the item image, its price, and cancel and
 * OK buttons, and reports the player's choice to an UnlockItemWindowListener. The layout is built
 * once in the constructor. init fills in the image and price text, and stores the item type, index
 * and price that the OK handler later passes back, so init has to run before the window is shown
 * for an item. Touch-down on either button is reported separately from the click.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.symenia.games.footballsoccerstar.ui.popup.PopupWindow;

public class UnlockItemWindow extends PopupWindow {
	private Button okButton;
	private Button cancelButton;
	private ImageTextButton priceButton;
	private Image itemImage;
	private int price;
	private int index;
	private String itemType;
	
	public UnlockItemWindow(String title, Skin skin, final UnlockItemWindowListener listener) {
		super(title, skin, false, "pop_up_shirt_icon");
		setSize(396, 340);
		
		okButton = new Button(skin, "okbutton");
		cancelButton = new Button(skin, "cancelbutton");
		okButton.setSize(78, 78);
		cancelButton.setSize(78, 78);
		
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// These values come from the last init call; before any init they are null, 0 and
				// 0.
				listener.okButtonPressed(itemType, index, price);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				// The listener is notified before super.touchDown so the ClickListener still
				// tracks the press and can later fire clicked.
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
				listener.cancelButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		priceButton =  new ImageTextButton("", skin, "pricebutton");
		priceButton.setSize(160, 42);
		itemImage = new Image();
		
		// The rows are the item image, then the price, each spanning both columns, then cancel and
		// OK side by side, each expanding to share the width.
		add(itemImage).colspan(2).uniform();
		row();
		add(priceButton).colspan(2).size(priceButton.getWidth(), priceButton.getHeight()).uniform();
		row();
		add(cancelButton).size(cancelButton.getWidth(), cancelButton.getHeight()).uniform().expandX();
		add(okButton).size(okButton.getWidth(), okButton.getHeight()).uniform().expandX();
	}
	
	public void init(Sprite itemSprite, int objectPrice, String objectType, int itemIndex) {
		itemImage.setDrawable(new SpriteDrawable(itemSprite));
		itemImage.setSize(100, 100);
		// The table lays out by cell size rather than by the actor's own size, so the cell is
		// resized as well.
		getCell(itemImage).size(100, 100);
		// The price appears as plain text on the price button.
		priceButton.setText("" + objectPrice);
		itemType = objectType;
		index = itemIndex;
		price = objectPrice;
	}
	
	/**
	 * Callbacks from the popup. okButtonPressed receives the item data stored by init.
	 */
	public interface UnlockItemWindowListener {
		public void okButtonPressed(String itemType, int index, int price);
		
		public void cancelButtonPressed();
		
		public void buttonTouchDown();
		
		public void cancelButtonTouchDown();
	}
}
