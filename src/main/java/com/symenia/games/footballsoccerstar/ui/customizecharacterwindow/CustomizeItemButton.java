/*
 * Draws one shop item as a 100x100 scene2d button whose look comes from three public flags:
 * locked, purchased and selected. The constructor and update() work out locked by comparing the
 * item's unlock level with the current level, and they force purchased to true when the price is
 * zero. setSelected() and itemPurchased() then switch the skin's button style to match. draw()
 * paints either the item sprite with its price, coin icon and buy text, or a lock icon with the
 * level text. The flags are public so the owning table's click listener can read them to pick a
 * callback.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

public class CustomizeItemButton extends Button{	
	/**
	 * Price text for items that are owned and unlocked.
	 */
	private static final String PURCHASED_PRICE_LABEL = "---";

	private Sprite itemSprite;
	private TextureRegion lockRegion, moneyRegion;
	private Label priceLabel, buyLabel;
	
	public boolean selected;
	public boolean purchased;
	public boolean locked;
	
	private int price;
	private int lockLevel;
	
	DecimalFormat df;
	private String priceString;
	private String levelString;
	
	private Skin skin;
	private BitmapFont levelFont;

	public CustomizeItemButton (Skin skin, Sprite itemSprite, int price, boolean purchased, int lockLevel, int currLevel, String levelString, String buyString) {
		super(skin, "itembutton");
		this.lockRegion = skin.getRegion("lock_icon");
		this.skin = skin;
		
		// saved the price to check if it's zero
		this.price = price;
		
		this.purchased = purchased;
		this.lockLevel = lockLevel;
		//if price is zero you own it
		if (this.price == 0){
			this.purchased = true;
		}
		// The check is strict, so lockLevel 5 with currLevel 5 is unlocked and with currLevel 4 is
		// locked.
		this.locked = this.lockLevel > currLevel;
		
		// Groups thousands with the default locale's separator, so 12500 shows as "12,500" in an
		// English locale.
		df = new DecimalFormat("###,###");
		
		priceString = df.format(this.price);
		if(locked){
			// Locked items swap the "itembutton" style passed to super for the "skinitembutton"
			// style.
			this.setStyle(skin.get("skinitembutton", ButtonStyle.class));
		}
		if(!locked && this.purchased){
			priceString = PURCHASED_PRICE_LABEL;
		}
		
		// The caller's prefix followed by the unlock level, such as the prefix plus 7.
		this.levelString = levelString + lockLevel;
		
		this.itemSprite = itemSprite;
		// 62 px plus a 19 px margin on each side fills the 100 px button exactly (19 + 62 + 19).
		itemSprite.setSize(62, 62);
		
		priceLabel = new Label(priceString, skin, "pricelabel");
		priceLabel.setSize(90, 30);
		priceLabel.setAlignment(Align.center);
		
		buyLabel = new Label(buyString, skin, "buylabel");
		buyLabel.setSize(100, 22);
		buyLabel.setAlignment(Align.center);
		
		
		this.setSize(100, 100);
		
		
		levelFont = skin.getFont("level-font");
		
		moneyRegion = skin.getRegion("money_icon");
	}
	
	/**
	 * When changing tabs, I use this method to see if they are locked
	 * @param currLevel
	 * @param purchased
	 */
	public void update(int currLevel, boolean purchased){
		// Recomputes locked and purchased and resets the style without looking at selected, so a
		// selection highlight must be reapplied with setSelected afterwards.
		locked = lockLevel > currLevel;
		//if price is not zero use the given purchased flag, otherwise it's free
		this.purchased = purchased;
		if (this.price == 0){
			this.purchased = true;
		}
		
		if (locked){
			this.setStyle(skin.get("skinitembutton", ButtonStyle.class));
		}else{
			this.setStyle(skin.get("itembutton", ButtonStyle.class));
		}
		
		if(!locked && this.purchased){
			priceString = PURCHASED_PRICE_LABEL;
		}
	}

	/**
	 * Only unlocked, unowned items use the "itembutton" pair of styles; every other state uses the
	 * "skinitembutton" pair.
	 */
	public void setSelected(boolean selected){
		this.selected = selected;
		
		if(!locked && !purchased){
			//set the style for non-purchased items
			if(selected){
				this.setStyle(skin.get("itembuttonselected", ButtonStyle.class));
			}else{
				this.setStyle(skin.get("itembutton", ButtonStyle.class));
			}
		}else{
			//set the style for purchased and locked items
			if(selected){
				this.setStyle(skin.get("skinitembuttonselected", ButtonStyle.class));
			}else{
				this.setStyle(skin.get("skinitembutton", ButtonStyle.class));
			}
		}
	}
	
	//when an item has been purchased this function will update the label and change its style
	public void itemPurchased(){
		purchased = true;
		priceString = PURCHASED_PRICE_LABEL;
		
		// Leaves the button in the unselected owned style; CustomizeItemsTable.purchaseItem
		// re-selects it through setActiveButton.
		this.setStyle(skin.get("skinitembutton", ButtonStyle.class));
		
		priceLabel.setText(priceString);
	}

	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The yellow tint applies only to the button background; the colour is reset to white
		// after super.draw so the sprite, labels and icons are not tinted.
		if(purchased){
			batch.setColor(Color.YELLOW);
		}
		
		super.draw(batch, parentAlpha);
		batch.setColor(Color.WHITE);
		
		if(!locked){
			// Unowned items raise the sprite by 10 px to make room for the price row, so at y 0
			// the sprite sits at 29 instead of 19.
			itemSprite.setPosition(getX()+19, getY()+19+ (purchased? 0:10));
			itemSprite.draw(batch);
			
			if(!purchased){
				priceLabel.setPosition(getX()+10, getY());
				priceLabel.draw(batch, parentAlpha);
				
				// The 35x35 coin icon hangs 8 px left of and 5 px below the button's corner.
				batch.draw(moneyRegion, getX() -8, getY() -5, 35, 35);
				
				if(selected){
					// Centres vertically using priceLabel's 30 px height, so a button at y 0 with
					// height 100 places the buy text at 50 - 15 = 35.
					buyLabel.setPosition(getX(), getY() + getHeight()*.5f - priceLabel.getHeight()*.5f);
					buyLabel.draw(batch, parentAlpha);
				}
			}
		}else{
			// An 80x80 icon inset by 10 px is centred in the 100x100 button.
			batch.draw(lockRegion, getX() + 10, getY() + 10, 80, 80);
			levelFont.draw(batch, levelString, getX() + 45, getY() + 40);
		}

	}
	
	


}
