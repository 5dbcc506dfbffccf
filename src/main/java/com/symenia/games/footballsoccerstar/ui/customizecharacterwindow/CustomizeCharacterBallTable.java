/*
 * Builds the ball tab of character customization: a title row with three layer-colour buttons, and
 * a scrolling five-column grid of ball items that can be previewed, selected, bought or reported
 * as locked through an ItemButtonListener. Each colour button opens its own ColorPalleteWindow for
 * one of the slots ballLayer1, ballLayer2 and ballLayer3. The palette callbacks write the chosen
 * index into colorsIndexMap and retint that button. The constructor only builds widgets, so init
 * must run before any colour work because it supplies colorsIndexMap and the palette contents.
 * Selection then flows through setActiveButton, which also refreshes the colour buttons.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeCharacterBallTable extends Table {
    private Table titleTable, itemsTable;
    private ScrollPane scroll;
    private ColorPalleteWindow colorPalleteWindow1, colorPalleteWindow2, colorPalleteWindow3;
    private ImageButton color1Button, color2Button, color3Button;
    /**
     * Colour lists keyed by ball slot name, filled once in the constructor from the character
     * assets' palette for each slot.
     */
    private Map<String, List<ColorGO>> colorsMap;
    /**
     * Chosen colour index per slot. This is the map passed to init, so the palette picks below are
     * written straight into the caller's map.
     */
    private Map<String, Integer> colorsIndexMap;

    private CharacterAssetGO characterAssets;
    private Stage stage;
    private List<CustomizeItemButton> itemButtons;

    /**
     * Index of the last purchased, selected ball before an unbought one was previewed;
     * setPreviousSelection restores it.
     */
    private int previousSelection;

    public CustomizeCharacterBallTable(Skin skin, String ballsString, CharacterAssetGO characterAssets, TextureAtlas itemsAtlas, PurchasedItemsGO purchasedItems, int characterLevel, String levelString, final ItemButtonListener listener, String buyString) {

        setSize(620, 506);

        titleTable = new Table();
        itemsTable = new Table();

        titleTable.setSize(620, 96);

        Table titleLeftTable = new Table();

        Table titleRightTable = new Table();

        itemButtons = new ArrayList<CustomizeItemButton>();
        this.characterAssets = characterAssets;

        Label titleLabel = new Label(ballsString, skin, "defaultlabel");
        titleLeftTable.add(titleLabel);

        colorsMap = new HashMap<String, List<ColorGO>>();
        for (int i = 0; i < characterAssets.getBallSlots().size(); i++) {
            colorsMap.put(((CharacterSlotGO) characterAssets.getBallSlots().get(i)).getSlotName(), characterAssets.getColorPalleteType(((CharacterSlotGO) characterAssets.getBallSlots().get(i)).getColorPalletes()));
        }

        // Creates one button per attachment of the first ball slot. Its atlas image is named ball
        // followed by the index, and its price, purchase state and lock come from the same index
        // of the ball lists.
        for (int i = 0; i < ((CharacterSlotGO) characterAssets.getBallSlots().get(0)).getAttachments().size(); i++) {
            final int index = i;
            Sprite imageSprite = itemsAtlas.createSprite("ball"+i);
            final CustomizeItemButton itemButton = new CustomizeItemButton(skin, imageSprite, characterAssets.getItemPrices().ball.get(index), purchasedItems.ball.get(index), characterAssets.getItemLocks().ball.get(index), characterLevel, levelString, buyString);            itemsTable.add(itemButton).size(itemButton.getWidth(), itemButton.getHeight()).pad(4).top();

            itemButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // An owned, unlocked ball is applied at once. A locked ball, even an owned
                    // one, only reports the lock. An unowned ball is previewed on the first tap,
                    // after the current owned choice is remembered; a second tap on the
                    // already-selected unowned ball asks to purchase it.
                    if (itemButton.purchased && !itemButton.locked) {
                        listener.okItemButtonClicked("ballLayer1", index);
                        setActiveButton(index);
                    } else if (itemButton.locked){
                        listener.lockedItemButtonClicked("ball", index);
                    } else if (!itemButton.locked && !itemButton.purchased && !itemButton.selected) {
                        savePreviousSelection();
                        listener.notPurchasedItemButtonClicked("ballLayer1", index);
                        setActiveButton(index);
                    } else if (!itemButton.locked && !itemButton.purchased && itemButton.selected) {
                        listener.purchaseItemButtonClicked("ball", index);
                    }
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }
            });

            itemButtons.add(itemButton);

            // Starts a new grid row after every fifth item: with 12 items, rows break after
            // indexes 4 and 9, giving rows of 5, 5 and 2.
            if ((i + 1) % 5 == 0) {
                itemsTable.row();
            }
        }

        colorPalleteWindow1 = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
            @Override
            public void closeButtonPressed() {
                stage = getStage();
                // Removing the window from the stage is enough to close it; the same window is
                // reused on the next colour-button tap.
                colorPalleteWindow1.remove();
            }

            @Override
            public void colorButtonChecked(int checkedColorIndex) {
                String slotName = "ballLayer1";
                // Records the pick before retinting, so updateColorButtons later reads the same
                // index.
                colorsIndexMap.put(slotName, checkedColorIndex);

                ColorGO color = colorsMap.get(slotName).get(checkedColorIndex);
                color1Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1);

                listener.colorButtonClicked(slotName, checkedColorIndex);
            }

            @Override
            public void buttonTouchDown() {
                listener.buttonTouchDown();
            }
        });

        colorPalleteWindow2 = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
            @Override
            public void closeButtonPressed() {
                stage = getStage();
                colorPalleteWindow2.remove();
            }

            @Override
            public void colorButtonChecked(int checkedColorIndex) {
                String slotName = "ballLayer2";
                colorsIndexMap.put(slotName, checkedColorIndex);

                ColorGO color = colorsMap.get(slotName).get(checkedColorIndex);
                color2Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1);

                listener.colorButtonClicked(slotName, checkedColorIndex);
            }

            @Override
            public void buttonTouchDown() {
                listener.buttonTouchDown();
            }
        });

        colorPalleteWindow3 = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
            @Override
            public void closeButtonPressed() {
                stage = getStage();
                colorPalleteWindow3.remove();
            }

            @Override
            public void colorButtonChecked(int checkedColorIndex) {
                String slotName = "ballLayer3";
                colorsIndexMap.put(slotName, checkedColorIndex);

                ColorGO color = colorsMap.get(slotName).get(checkedColorIndex);
                color3Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1);

                listener.colorButtonClicked(slotName, checkedColorIndex);
            }

            @Override
            public void buttonTouchDown() {
                listener.buttonTouchDown();
            }
        });

        // The colour buttons are created after the palettes; this works because the palettes only
        // reach them from callbacks that run after construction.
        color1Button = new ImageButton(skin, "colorbutton");
        color1Button.setSize(65, 65);
        color1Button.getImageCell().size(65, 65);

        color2Button = new ImageButton(skin, "colorbutton");
        color2Button.setSize(65, 65);
        color2Button.getImageCell().size(65, 65);

        color3Button = new ImageButton(skin, "colorbutton");
        color3Button.setSize(65, 65);
        color3Button.getImageCell().size(65, 65);

        color1Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the palette at a fixed stage position. A tap can only arrive while this
                // table is on a stage, so getStage yields the stage to add the palette to.
                colorPalleteWindow1.setPosition(400, 450);
                stage = getStage();
                stage.addActor(colorPalleteWindow1);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        color2Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                colorPalleteWindow2.setPosition(400, 450);
                stage = getStage();
                stage.addActor(colorPalleteWindow2);
             }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        color3Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                colorPalleteWindow3.setPosition(400, 450);
                stage = getStage();
                stage.addActor(colorPalleteWindow3);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        titleRightTable.add(color1Button).size(color1Button.getWidth(), color1Button.getHeight());
        titleRightTable.add(color2Button).size(color2Button.getWidth(), color2Button.getHeight());
        titleRightTable.add(color3Button).size(color3Button.getWidth(), color3Button.getHeight());


        // The title and the colour buttons split the 620-pixel width into two 310-pixel halves.
        titleTable.add(titleLeftTable).size(310, titleTable.getHeight());
        titleTable.add(titleRightTable).size(310, titleTable.getHeight());

        // A trailing empty cell spanning all five columns takes up the spare space, so the items
        // stay packed at the top-left.
        itemsTable.row();
        itemsTable.add().expand().colspan(5);

        scroll = new ScrollPane(itemsTable, skin, "customizescrollpane");
        scroll.setSize(580, 365);
        // Scroll bars stay visible, and vertical scrolling is forced even when the grid fits.
        scroll.setFadeScrollBars(false);
        scroll.setForceScroll(false, true);

        add(titleTable).size(titleTable.getWidth(), titleTable.getHeight());
        row();
        add(scroll).size(scroll.getWidth(), scroll.getHeight()).top().left().padLeft(12).expand();
    }

    /**
     * Refreshes the tab for a character. Each item button gets its lock and ownership state from
     * the level and the purchased list at its index. Each palette gets its swatches with the saved
     * colour checked. Finally the active ball is taken from the ballLayer1 slot. Assigning
     * colorsIndexMap first matters, because setActiveButton reads it to tint the colour buttons.
     */
    public void init(Map<String, Integer> slotsMap, Map<String, Integer> colorsIndexMap, String name, int characterLevel, PurchasedItemsGO purchasedItems) {
        this.colorsIndexMap = colorsIndexMap;

        for (int i = 0; i < itemButtons.size(); i ++) {
            itemButtons.get(i).update(characterLevel, purchasedItems.ball.get(i));
        }

        //update colors
        colorPalleteWindow1.init(colorsMap.get("ballLayer1"), colorsIndexMap.get("ballLayer1"));
        colorPalleteWindow2.init(colorsMap.get("ballLayer2"), colorsIndexMap.get("ballLayer2"));
        colorPalleteWindow3.init(colorsMap.get("ballLayer3"), colorsIndexMap.get("ballLayer3"));

        setActiveButton(slotsMap.get("ballLayer1"));
    }

    /**
     * Picks the first button that is both selected and purchased. If none is, previousSelection
     * keeps its earlier value, which starts at 0.
     */
    private void savePreviousSelection() {
        for (int i = 0; i < itemButtons.size(); i++) {
            if (itemButtons.get(i).selected && itemButtons.get(i).purchased) {
                previousSelection = i;
                break;
            }
        }
    }

    /**
     * Selects only the button at index and deselects the rest, then shows or hides the colour
     * buttons for that ball. An index outside the list deselects every button.
     */
    public void setActiveButton(int index) {
        for(int i = 0; i < itemButtons.size(); i ++) {
            if (index == i) {
                itemButtons.get(i).setSelected(true);
            } else {
                itemButtons.get(i).setSelected(false);
            }
        }
        updateColorButtons(index);
    }

    /**
     * Reverts a preview to the ball remembered by savePreviousSelection, with the same
     * colour-button refresh.
     */
    public void setPreviousSelection() {
        for(int i = 0; i < itemButtons.size(); i ++) {
            if (previousSelection == i) {
                itemButtons.get(i).setSelected(true);
            } else {
                itemButtons.get(i).setSelected(false);
            }
        }
        updateColorButtons(previousSelection);
    }

    /**
     * The colour buttons appear only for balls listed as colourable. They are retinted in every
     * case from each layer's saved index, so they already show the right colours when they become
     * visible.
     */
    private void updateColorButtons(int index) {
        if (characterAssets.getColoreableBalls().contains(index)) {
            color1Button.setVisible(true);
            color2Button.setVisible(true);
            color3Button.setVisible(true);
        } else {
            color1Button.setVisible(false);
            color2Button.setVisible(false);
            color3Button.setVisible(false);
        }

        ColorGO color1 = colorsMap.get("ballLayer1").get(colorsIndexMap.get("ballLayer1"));
        ColorGO color2 = colorsMap.get("ballLayer2").get(colorsIndexMap.get("ballLayer2"));
        ColorGO color3 = colorsMap.get("ballLayer3").get(colorsIndexMap.get("ballLayer3"));
        color1Button.getImage().setColor(color1.getR(), color1.getG(), color1.getB(), 1);
        color2Button.getImage().setColor(color2.getR(), color2.getG(), color2.getB(), 1);
        color3Button.getImage().setColor(color3.getR(), color3.getG(), color3.getB(), 1);
    }

    /**
     * Only ball purchases are handled here; other item types are ignored. The bought ball becomes
     * the active one.
     */
    public void purchaseItem(String itemType, int index) {
        if (itemType.equals("ball")) {
            itemButtons.get(index).itemPurchased();
            setActiveButton(index);
        }
    }
}
