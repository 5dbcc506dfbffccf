/*
 * Builds a scrolling grid of CustomizeItemButtons for one item type, four per row, and sends each
 * click to an ItemButtonListener based on the button's locked, purchased and selected flags.
 * Button i takes its sprite from the atlas name made of the type's image prefix plus i. It takes
 * its price, lock level and owned flag from index i of the given lists, so each list needs at
 * least amount entries. Selection is driven from outside through setActiveButton,
 * setPreviousSelection and purchaseItem, and init refreshes lock and owned state when the tab is
 * shown again.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;

import java.util.ArrayList;
import java.util.List;

public class CustomizeItemsTable extends Table {
	private List<CustomizeItemButton> itemButtons;

	private ScrollPane scroll;
	private Table scrollTable;

	/**
	 * Index of the owned item that was selected before an unowned one was previewed. It is -1
	 * until first saved, and while it is -1 setPreviousSelection deselects every button.
	 */
	private int previousSelection;

	public CustomizeItemsTable (final Skin uiSkin, TextureAtlas imagesAtlas, final String itemType, int amount,
		List<Integer> prices, List<Integer> locks, List<Boolean> purchases, final int characterLevel, String levelString,
		final ItemButtonListener listener, String buyString) {
		setSize(460, 365);

		previousSelection = -1;

		itemButtons = new ArrayList<CustomizeItemButton>();

		scrollTable = new Table();
		scrollTable.setSize(460, 365);

		scroll = new ScrollPane(scrollTable, uiSkin, "customizescrollpane");
		scroll.setSize(460, 365);
		scroll.setFadeScrollBars(false);
		scroll.setForceScroll(false, true);

		// The pane is fixed at 460x365 and pinned to the top of this table.
		this.add(scroll).size(scroll.getWidth(), scroll.getHeight()).top().expand();

		final String itemImage = CharacterAssetGO.getItemImage(itemType);

		for (int i = 0; i < amount; i++) {
			final int index = i;

			// The fourth item, for example, uses the prefix plus "3".
			Sprite imageSprite = imagesAtlas.createSprite(itemImage + i);

			final CustomizeItemButton itemButton = new CustomizeItemButton(uiSkin, imageSprite, prices.get(i), purchases.get(i),
				locks.get(i), characterLevel, levelString, buyString);

			scrollTable.add(itemButton).size(itemButton.getWidth(), itemButton.getHeight()).pad(4).top();
			itemButtons.add(itemButton);

			itemButton.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					// Branches run in order: owned and unlocked, then locked, then unowned on a
					// first click, then unowned when already selected. The locked and purchase
					// callbacks receive itemImage, while the others receive itemType.
					if (itemButton.purchased && !itemButton.locked) {
						listener.okItemButtonClicked(itemType, index);
					} else if (itemButton.locked) {
						listener.lockedItemButtonClicked(itemImage, index);
					} else if (!itemButton.locked && !itemButton.purchased && !itemButton.selected) { //if its not selected
						// Saved before the listener runs, so the selection as it stood before this
						// click is recorded.
						savePreviousSelection();
						listener.notPurchasedItemButtonClicked(itemType, index);
					} else if (!itemButton.locked && !itemButton.purchased && itemButton.selected) { //if its selected and not purchased
						listener.purchaseItemButtonClicked(itemImage, index);
					}
				}

				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					return super.touchDown(event, x, y, pointer, button);
				}
			});

			// Breaks the row after i = 3, 7, 11 and so on, giving four buttons per row.
			if ((i + 1) % 4 == 0) {
				scrollTable.row();
			}

		}
		
		//a filler empty cell so the scroll can get past the last row
		scrollTable.row();
		// colspan 4 matches the width of a full row.
		scrollTable.add().expand().colspan(4);
	}

	private void savePreviousSelection () {
		for (int i = 0; i < itemButtons.size(); i++) {
			// Takes the first button that is both selected and owned; if there is none,
			// previousSelection keeps its earlier value.
			if (itemButtons.get(i).selected && itemButtons.get(i).purchased) {
				previousSelection = i;
				break;
			}
		}
	}

	/**
	 * An index outside the list, such as -1, deselects every button.
	 */
	public void setActiveButton (int index) {
		for (int i = 0; i < itemButtons.size(); i++) {
			if (index == i) {
				itemButtons.get(i).setSelected(true);
			} else {
				itemButtons.get(i).setSelected(false);
			}
		}
	}

	public void setPreviousSelection () {
		for (int i = 0; i < itemButtons.size(); i++) {
			if (previousSelection == i) {
				itemButtons.get(i).setSelected(true);
			} else {
				itemButtons.get(i).setSelected(false);
			}
		}
	}

	public void purchaseItem (String itemType, int index) {
		// itemPurchased leaves the style unselected, so setActiveButton re-selects this button and
		// deselects the rest.
		itemButtons.get(index).itemPurchased();
		setActiveButton(index);
	}

	/**
	 * Calls the update function on all the buttons so that in the changing tabs it updates the status of the buttons
	 * @param characterLevel
	 * @param purchasedList
	 */
	public void init (int characterLevel, List<Boolean> purchasedList) {
		// purchasedList must follow the button order and have at least as many entries as there
		// are buttons.
		for (int i = 0; i < itemButtons.size(); i++) {
			itemButtons.get(i).update(characterLevel, purchasedList.get(i));
		}
	}

}
