/*
 * Shows the special-character tab: an empty 96-pixel top row and a vertically scrolling grid,
 * three per row, with one button per special character in the assets. Each button is built from
 * the character's name, its collected pieces and its atlas image. A tap on an enabled button marks
 * it active and tells the ItemButtonListener which index was picked, while touch-downs are
 * reported for any button. init refreshes every button from new piece counts and restores the
 * active one.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.SpecialCharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesCollectionGO;

import java.util.ArrayList;
import java.util.List;

public class CustomizeCharacterStarTable extends Table {
    private Table topTable, bottomTable;
    /**
     * Public field; index i matches special character i and its piece entry.
     */
    public List<SpecialCharacterButton> buttons;
    private ScrollPane scrollPane;

    public CustomizeCharacterStarTable(Skin skin, CharacterAssetGO characterAssets, SpecialCharacterPiecesCollectionGO specialCharacterPieces, TextureAtlas imageAtlas, final ItemButtonListener listener) {
        setSize(620, 506);
        buttons = new ArrayList<SpecialCharacterButton>();

        topTable = new Table();
        bottomTable = new Table();

        scrollPane = new ScrollPane(bottomTable, skin, "customizescrollpane");
        scrollPane.setForceScroll(false, true);
        // Horizontal scrolling is disabled and vertical scrolling is forced, so the grid only
        // moves up and down.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        topTable.setSize(620, 96);
        bottomTable.setSize(580, 365);
        scrollPane.setSize(580, 365);

        for (int i = 0; i < characterAssets.getSpecialCharacters().size(); i ++) {
            TextureRegion region = imageAtlas.findRegion("specialcharacter"+i);

            final SpecialCharacterButton button = new SpecialCharacterButton(skin, ((SpecialCharacterAssetGO) characterAssets.getSpecialCharacters().get(i)).getName(), specialCharacterPieces.specialCharacterPieces.get(i), region);
            final int index = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Taps on disabled buttons do nothing beyond the touch-down notice.
                    if (button.isEnabled()) {
                        setActiveButton(index);
                        listener.specialCharacterButtonPressed(index);
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    listener.buttonTouchDown();
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            bottomTable.add(button).pad(10).size(button.getWidth(), button.getHeight());
            // Starts a new row after every third button: with 7 characters, the rows hold 3, 3 and
            // 1.
            if ((i+1)%3 == 0) {
                bottomTable.row();
            }
            buttons.add(button);
        }

        add(topTable).size(topTable.getWidth(), topTable.getHeight());
        row();
        add(scrollPane).size(scrollPane.getWidth(), scrollPane.getHeight()).top().left().padLeft(12).expand();
    }

    /**
     * Each button is updated before isEnabled is tested, so the fresh piece count decides whether
     * the saved special character can still be shown as active. When isSpecialActive is false,
     * every button is cleared.
     */
    public void init(boolean isSpecialActive, int specialCharacterIndex, SpecialCharacterPiecesCollectionGO specialCharacterPieces) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).update(specialCharacterPieces.specialCharacterPieces.get(i));
            if (isSpecialActive && specialCharacterIndex == i && buttons.get(i).isEnabled()) {
                buttons.get(i).setActive(true);
            } else {
                buttons.get(i).setActive(false);
            }
        }
    }

    /**
     * Leaves at most one button active; naming a disabled button clears them all.
     */
    private void setActiveButton(int index) {
        for (int i = 0; i < buttons.size(); i++) {
            if (index == i && buttons.get(i).isEnabled()) {
                buttons.get(i).setActive(true);
            } else {
                buttons.get(i).setActive(false);
            }
        }
    }
}
