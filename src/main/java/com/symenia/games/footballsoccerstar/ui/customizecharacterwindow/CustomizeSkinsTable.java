/*
 * Builds a scrolling grid of colour swatch buttons from a list of ColorGO, four per row, each
 * tinted with its colour at full opacity. A click reports the swatch's list position to
 * listener.okItemButtonClicked with the fixed item type "head". setActiveButton highlights one
 * swatch and clears the rest.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;

import java.util.ArrayList;
import java.util.List;

public class CustomizeSkinsTable extends Table {
	private List<CustomizeSkinButton> skinButtons;

	private ScrollPane scroll;
	private Table scrollTable;

	public CustomizeSkinsTable (final Skin skin, List<ColorGO> colors, final ItemButtonListener listener) {
		this.setSize(460, 365);

		skinButtons = new ArrayList<CustomizeSkinButton>();

		scrollTable = new Table();
		scrollTable.setSize(460, 365);

		scroll = new ScrollPane(scrollTable, skin, "customizescrollpane");
		scroll.setSize(460, 365);
		scroll.setFadeScrollBars(false);
		scroll.setForceScroll(false, true);

		this.add(scroll).size(scroll.getWidth(), scroll.getHeight()).top().expand();

		// The loop counts from 1 so that i % 4 breaks the row after every fourth swatch, while
		// index = i - 1 addresses the list; nine colours give rows of 4, 4 and 1.
		for (int i = 1; i <= colors.size(); i++) {
			final int index = i - 1;

			final CustomizeSkinButton skinButton = new CustomizeSkinButton(skin);

			ColorGO color = colors.get(index);
			// Alpha is forced to 1 so each swatch is opaque whatever the colour.
			skinButton.setColor(color.getR(), color.getG(), color.getB(), 1f);

			scrollTable.add(skinButton).size(skinButton.getWidth(), skinButton.getHeight()).pad(4).top();

			skinButtons.add(skinButton);

			skinButton.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					// Every swatch reports the type "head"; index is its position in colors.
					listener.okItemButtonClicked("head", index);
				}

				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					return super.touchDown(event, x, y, pointer, button);
				}
			});

			if (i % 4 == 0) {
				scrollTable.row();
			}
		}
		
		//a filler empty cell so the scroll can get past the last row
		scrollTable.row();
		// colspan 4 matches the width of a full row.
		scrollTable.add().expand().colspan(4);
	}

	public void setActiveButton (int index) {
		for (int i = 0; i < skinButtons.size(); i++) {
			if (index == i) {
				skinButtons.get(i).setSelected(true);
			} else {
				skinButtons.get(i).setSelected(false);
			}
		}
	}
}
