/*
 * Popup showing an item's image and price with an OK button, plus a second button for getting
 * money when a product is supplied. The product only decides the layout. If it is null, the OK
 * button alone fills a single column. If it is set, the money button, relabelled with its text and
 * a coin icon, sits left of OK in two columns. init sets the image and price before each showing;
 * both buttons send touch-down to buttonTouchDown and their clicks to okButtonPressed or
 * purchaseButtonPressed.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.symenia.games.footballsoccerstar.ui.popup.PopupWindow;
import com.symenia.iap.ProductGO;

public class NotEnoughMoneyWindow extends PopupWindow {
	private TextButton okButton;
	private TextButton purchaseButton;
	private ImageTextButton priceButton;

	private Image itemImage;

	/**
	 * Last price passed to init.
	 */
	public int price;

	public NotEnoughMoneyWindow (String title, String okText, String getText, Skin skin, ProductGO productGO,
		final NotEnoughMoneyWindowListener listener) {
		super(title, skin, false, "pop_up_shirt_icon");

		this.setSize(396, 340);

		okButton = new TextButton(okText, skin, "textbutton");
		purchaseButton = new TextButton(getText, skin, "textbutton");

		okButton.setSize(175, 81);
		purchaseButton.setSize(175, 81);

		priceButton = new ImageTextButton("", skin, "pricebutton");
		priceButton.setSize(160, 42);

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				listener.okButtonPressed();
			}
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		purchaseButton.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				listener.purchaseButtonPressed();
			}
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				listener.buttonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		itemImage = new Image();

		// Two columns hold the money button and OK side by side; one column is used when only OK
		// is shown.
		int colSpan = 2;
		//a null product hides the purchase button
		if(productGO == null){
			colSpan = 1;
		}else{
			Label moneyLabel = new Label(getText, skin, "default");
			Image moneyImage = new Image(skin.getRegion("money_icon"));
			// Removes the button's own text label so the row can be rebuilt as the same text
			// followed by the coin icon.
			purchaseButton.clearChildren();
			purchaseButton.add(moneyLabel);
			purchaseButton.add(moneyImage);
		}

		this.add(itemImage).colspan(colSpan).uniform();
		this.row();
		this.add(priceButton).colspan(colSpan).size(priceButton.getWidth(), priceButton.getHeight()).uniform();
		this.row();
		//without a product do not add the purchase button
		if(productGO != null){
			this.add(purchaseButton).size(purchaseButton.getWidth(), purchaseButton.getHeight()).uniform().expandX();
			this.add(okButton).size(okButton.getWidth(), okButton.getHeight()).uniform().expandX();	
		}else{
			this.add(okButton).size(okButton.getWidth(), okButton.getHeight()).colspan(colSpan).uniform().expandX();
		}
	}

	public void init (TextureRegion itemRegion, int price) {
		this.price = price;
		
		itemImage.setDrawable(new TextureRegionDrawable(itemRegion));
		// Sized to the region's pixel size instead of a fixed box, and the cell is resized to
		// match.
		itemImage.setSize(itemRegion.getRegionWidth(), itemRegion.getRegionHeight());
		this.getCell(itemImage).size(itemImage.getWidth(), itemImage.getHeight());

		// Plain digits with no grouping, so 12500 shows as "12500".
		priceButton.setText(price + "");
	}

	public interface NotEnoughMoneyWindowListener {
		public void okButtonPressed ();
		
		public void purchaseButtonPressed ();

		public void buttonTouchDown ();
	}
}
