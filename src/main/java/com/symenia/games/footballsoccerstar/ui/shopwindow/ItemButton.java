/*
 * Builds a shop tile for one item, showing a type icon, the item amount, the item picture and the
 * price. It can also show a percentage badge comparing its value with a reference first item. The
 * constructor takes the style image out of the ImageButton's table and rebuilds a two-column
 * layout: icon and description on the first row, then the image and the price each spanning both
 * columns. The public disabled flag is read on each click and each draw. It blocks
 * itemButtonPressed and greys the tile, but touch-down is still reported.
 */
package com.symenia.games.footballsoccerstar.ui.shopwindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.footballsoccerstar.go.shopscreengo.ShopItemGO;

import java.text.DecimalFormat;

public class ItemButton extends ImageButton {

	public boolean disabled;
	private Cell<?> descriptionCell;
	private Cell<?> valueCell;
	private Cell<?> iconCell;
	private Color disabledColor;
	private Label valueLabel;
	private TextButton percentageButton;
	DecimalFormat df;
	
	public ItemButton (Skin skin, String styleName, final ShopItemGO shopItem, ShopItemGO firstItem, String unlimitedWord, String morePercentageWord, String freeWord, final ItemButtonListener listener) {
		super(skin, styleName);
		disabledColor = new Color(0.5f, 0.5f, 0.5f, 1f);
		this.setSize(195, 210);
		
		// The image and its preferred size are read first, because clearChildren drops the cells
		// that hold them, and the image is re-added below at the same size.
		Image image = ((Image)(((Cell) getCells().first()).getActor()));
		float width = ((Cell) getCells().first()).getPrefWidth();
		float height = ((Cell) getCells().first()).getPrefHeight();
		((Cell) getCells().first()).setActor(null);
		clearChildren();

		// Groups thousands with the default locale's separator, for example 1500000 becomes
		// "1,500,000".
		df = new DecimalFormat("###,###");
		
		// The icon cell stays empty when there is no item or when its type is not 0, 1 or 2.
		iconCell = this.add().size(115, 50).right();
		descriptionCell = this.add(new Label("", skin, "description")).height(50).left();
		this.row();
		
		this.add(image).colspan(2).size(width, height).expand();
		this.row();
		
		valueLabel = new Label("", skin, "value");
		valueLabel.setAlignment(Align.center);
		valueLabel.setSize(195, 46);
		valueLabel.getStyle().font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		valueCell = this.add(valueLabel).colspan(2).size(valueLabel.getWidth(), valueLabel.getHeight());
		
		if(shopItem != null){
			
			Image moneyImage = new Image(skin.getRegion("money_amount_icon"));
			moneyImage.setSize(28, 35);
			Image energyImage = new Image(skin.getRegion("e_drinks_amount_icon"));
			energyImage.setSize(25, 35);
			Image isotonicImage = new Image(skin.getRegion("i_drinks_amount_icon"));
			isotonicImage.setSize(23, 35);
			
			// Type 0 uses the money icon, 1 the energy-drink icon and 2 the isotonic-drink icon.
			switch (shopItem.getType()) {
			case 0:
				iconCell.setActor(moneyImage);
				iconCell.size(moneyImage.getWidth(), moneyImage.getHeight());
				break;
			case 1:
				iconCell.setActor(energyImage);
				iconCell.size(energyImage.getWidth(), energyImage.getHeight());
				break;
			case 2:
				iconCell.setActor(isotonicImage);
				iconCell.size(isotonicImage.getWidth(), isotonicImage.getHeight());
				break;
			default:
				break;
			}
			
			((Label) descriptionCell.getActor()).setText(df.format(shopItem.getAmount()));
			((Label) valueCell.getActor()).setText(shopItem.getPriceMicros() / 1000000 + " " + shopItem.getCurrencyCode());
			
			// An amount of zero shows the unlimited word instead of "0".
			if(shopItem.getAmount() == 0){
				((Label) descriptionCell.getActor()).setText(unlimitedWord);
			}
			
			// An empty formatted price replaces the whole-unit price text with the free word.
			if("".equals(shopItem.getFormattedPrice())){
				((Label) valueCell.getActor()).setText(freeWord);
			}
			
			// There is no badge without a reference item or for the reference item itself, which
			// is compared by identity.
			if(firstItem != null && firstItem != shopItem){
				try {
					// resultPrice is the amount the first item's rate would give at this item's
					// whole-unit price. For example, first item 100 for 1 and this item 600 for 5
					// gives 500, so percentage is (600/500-1)*100 = 20, shown as "20" plus the
					// word. If the first item's whole price is 0, the long division throws and no
					// badge is made.
					long resultPrice = (shopItem.getPriceMicros() / 1000000)*firstItem.getAmount()/(firstItem.getPriceMicros() / 1000000);
					double percentage = (((double)(long)shopItem.getAmount()/(double)resultPrice)-1)*100;
					percentageButton = new TextButton(((int)percentage)+morePercentageWord, skin, "percentage");
					percentageButton.getLabel().setFontScale(0.75f);
					percentageButton.setSize(76, 87);
				}
				catch (Exception e) {
					//dividing by 0
				} 
			}
		}
		
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// disabled is checked at click time, so setting it later takes effect at once.
				if(!disabled){
					listener.itemButtonPressed(shopItem);
				}
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				listener.itemButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Colours are set again on every frame, so toggling disabled needs no other call.
		if(disabled){
			this.setColor(disabledColor);
			this.getImage().setColor(disabledColor);
			valueLabel.setColor(disabledColor);
			if(iconCell != null && iconCell.getActor() != null){
				iconCell.getActor().setColor(disabledColor);
			}
			if(percentageButton != null){
				percentageButton.setColor(disabledColor);
			}
		}
		else {
			this.setColor(Color.WHITE);
			this.getImage().setColor(Color.WHITE);
			valueLabel.setColor(Color.WHITE);
			if(iconCell != null && iconCell.getActor() != null){
				iconCell.getActor().setColor(Color.WHITE);
			}
			if(percentageButton != null){
				percentageButton.setColor(Color.WHITE);
			}
		}
		super.draw(batch, parentAlpha);
		if(percentageButton != null){
			// The badge is placed 140 and 100 units from the tile's origin and drawn after the
			// tile, so it sits on top. It is not a child, so it receives no input.
			percentageButton.setPosition(this.getX()+140f, this.getY()+100f);
			percentageButton.draw(batch, parentAlpha);
		}
	}
	
	public interface ItemButtonListener{
		void itemButtonPressed(ShopItemGO shopItem);
		void itemButtonTouchDown();
	}
	
}
