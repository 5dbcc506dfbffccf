/*
 * Popup asking whether to buy an item the player has previewed but not bought, showing the item's
 * image, its price, and leave and purchase buttons. The constructor lays out the widgets once.
 * init must run before each showing to set the image and price and to store the item's type, index
 * and price, which the purchase handler reads at click time and passes to the listener. Each
 * button reports touch-down to the listener separately from its click.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.symenia.games.footballsoccerstar.ui.popup.PopupWindow;

public class ItemNotPurchasedWindow extends PopupWindow {
	private TextButton leaveButton;
	private TextButton purchaseButton;
	private ImageTextButton priceButton;

	private Image itemImage;

	/**
	 * Values from the most recent init, read when purchase is clicked; before any init they are
	 * null and 0.
	 */
	private String itemType;
	private int itemIndex;
	private int price;

	public ItemNotPurchasedWindow (String title, String leaveText, String purchaseText, Skin skin,
		final ItemNotPurchasedListener listener) {
		super(title, skin, false, "pop_up_shirt_icon");

		this.setSize(396, 340);

		leaveButton = new TextButton(leaveText, skin, "textbutton");
		purchaseButton = new TextButton(purchaseText, skin, "textbutton");

		leaveButton.setSize(175, 80);
		purchaseButton.setSize(175, 80);

		leaveButton.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				listener.leaveButtonPressed();
			}

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Leave sends its touch-down to closeButtonTouchDown, while purchase sends its to
				// buttonTouchDown.
				listener.closeButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		purchaseButton.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				listener.purchaseButtonPressed(itemType, itemIndex, price);
			}

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		priceButton = new ImageTextButton("", skin, "pricebutton");
		priceButton.setSize(160, 42);

		itemImage = new Image();

		// The image and price rows each span both columns above the two buttons, which sit side by
		// side.
		this.add(itemImage).colspan(2).uniform();
		this.row();
		this.add(priceButton).colspan(2).size(priceButton.getWidth(), priceButton.getHeight()).uniform();
		this.row();
		this.add(leaveButton).size(leaveButton.getWidth(), leaveButton.getHeight()).uniform().expandX();
		this.add(purchaseButton).size(purchaseButton.getWidth(), purchaseButton.getHeight()).uniform().expandX();
	}

	public void init (Sprite itemSprite, int price, String itemType, int index) {
		itemImage.setDrawable(new SpriteDrawable(itemSprite));
		itemImage.setSize(100, 100);
		// The cell was sized when the empty image was added, so it is resized to the image's new
		// 100x100.
		this.getCell(itemImage).size(itemImage.getWidth(), itemImage.getHeight());

		// Plain digits with no grouping, so 12500 shows as "12500".
		priceButton.setText(price + "");

		this.itemType = itemType;
		itemIndex = index;
		this.price = price;
	}

	public interface ItemNotPurchasedListener {
		public void leaveButtonPressed ();

		public void closeButtonTouchDown ();
		
		public void purchaseButtonPressed (String itemType, int index, int price);

		public void buttonTouchDown ();
	}
}
