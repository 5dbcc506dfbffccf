/*
 * A libGDX scene2d table for customizing a character's face, with a left column of category tabs
 * and, on the right, a colour button above one content cell whose actor is swapped per tab. The
 * constructor builds the layout, a per-slot attachment count and palette lookup, the six item
 * tables and the skin-colour table. Item clicks from those tables pass through an inner listener
 * that highlights the item, records it and forwards it to the outer listener. Tab clicks go
 * through setActiveLabel. init has to run before any tab is shown, because setActiveLabel reads
 * colorsIndexMap, which only init assigns.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen.NextActionEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeCharacterFaceTable extends Table{
    /**
     * Tab ids passed to setActiveLabel and matched in its switches; LABEL_MOUTH has no tab button
     * or item table here and is reached only through executeAction.
     */
    private static final int LABEL_SKIN_COLOR = 0;
    private static final int LABEL_EYEBROWS = 1;
    private static final int LABEL_EYES = 2;
    private static final int LABEL_NOSE = 3;
    private static final int LABEL_MOUTH = 4;
    private static final int LABEL_BEARD = 5;
    private static final int LABEL_HAIR = 6;
    private static final int LABEL_TATTOO = 7;
    
    /**
     * leftTable holds the column of tab buttons; rightTable stacks topRightTable (the colour
     * button row) above mainTable.
     */
    private Table leftTable;
    private Table rightTable;
    private Table topRightTable;
    
    /**
     * mainTable has exactly one cell; setActiveLabel replaces that cell's actor with the item
     * table of the chosen tab.
     */
    private Table mainTable;
    /**
     * Slot name to colour palette, filled once in the constructor from the character asset slots.
     */
    private Map<String, List<ColorGO>> colorsMap;
    private ImageButton color1Button;
    /**
     * One palette window shared by every tab; setActiveLabel re-initialises it with the palette
     * and current index of the active slot.
     */
    private ColorPalleteWindow colorPalleteWindow;
    private Stage stage;
    
    /**
     * One selection table per category; the skin table lists colours, the others list attachments
     * with prices, locks and purchase state.
     */
    private CustomizeSkinsTable skinItemsTable;
    private CustomizeItemsTable eyebrowsItemsTable;
    private CustomizeItemsTable eyesItemsTable;
    private CustomizeItemsTable noseItemsTable;
    private CustomizeItemsTable beardItemsTable;
    private CustomizeItemsTable hairItemsTable;
    private CustomizeItemsTable tattooItemsTable;
    
    /**
     * Cells of leftTable that hold either the idle or the active button of each tab, so switching
     * tabs only swaps actors and never rebuilds rows.
     */
    private Cell<?> skinColorCell;
    private Cell<?> hairCell;
    private Cell<?> beardCell;
    private Cell<?> eyebrowsCell;
    private Cell<?> eyesCell;
    private Cell<?> noseCell;
    private Cell<?> tattooCell;
    
    /**
     * Idle/active button pairs; only the idle buttons get click listeners, and the active one is
     * shown in place of the idle one while its tab is selected.
     */
    private Button skinColorButton;
    private Button skinColorActiveButton;
    private Button eyebrowsButton;
    private Button eyebrowsActiveButton;
    private Button eyesButton;
    private Button eyesActiveButton;
    private Button noseButton;
    private Button noseActiveButton;
    private Button beardButton;
    private Button beardActiveButton;
    private Button hairButton;
    private Button hairActiveButton;
    private Button tattooButton;
    private Button tattooActiveButton;
    
    /**
     * Outer listener that receives every forwarded item, purchase, colour and touch event.
     */
    private ItemButtonListener tableListener;
    /**
     * Last selected item, kept so a not-purchased warning can say which item is pending.
     */
    private String itemType;
    private int itemIndex;
    /**
     * True after a not-purchased item (any slot but "head") was selected; while true, tab changes
     * are turned into warnings. Cleared by an ok selection, init, setPreviousSelection and
     * purchaseItem.
     */
    private boolean itemNotPurchased;
    /**
     * Slot name to chosen colour index; this field holds the map passed to init, so palette
     * choices written here land in the caller's map.
     */
    private Map<String, Integer> colorsIndexMap;
    /**
     * Slot whose palette is open; set by setActiveLabel and used as the key when a palette colour
     * is picked.
     */
    private String currColorSlot;
    
    public CustomizeCharacterFaceTable(final Skin skin, TextureAtlas imagesAtlas, CharacterAssetGO characterAssets, PurchasedItemsGO purchasedItems, int characterLevel, String levelString, final ItemButtonListener tableListener, String buyString) {
        // Widths add up: left 132 plus right 488 gives 620; on the right, 96 for the colour row
        // plus 380 for the content fills 476 of the 506 height.
        this.setSize(620, 506);
        
        this.tableListener = tableListener;
        leftTable = new Table();
        rightTable = new Table();
        topRightTable = new Table();
        mainTable = new Table();
        
        leftTable.setSize(132, 506);
        rightTable.setSize(488, 506);
        topRightTable.setSize(488, 96);
        mainTable.setSize(460, 380);

        // Empty placeholder cell; its actor is filled later by setActiveLabel.
        mainTable.add().size(460, 380).top().left();
        
        rightTable.add(topRightTable).size(topRightTable.getWidth(), topRightTable.getHeight());
        rightTable.row();
        rightTable.add(mainTable).size(mainTable.getWidth(), mainTable.getHeight()).left().top().expand();
        
        this.add(leftTable).size(leftTable.getWidth(), leftTable.getHeight());
        this.add(rightTable).size(rightTable.getWidth(), rightTable.getHeight());
        
        
        // slotsMap here maps slot name to attachment count and is handed to each item table as its
        // number of items; a repeated slot name keeps the last slot's values.
        Map<String, Integer> slotsMap = new HashMap<String, Integer>();
        colorsMap = new HashMap<String, List<ColorGO>>();
        
        // Per slot: number of attachments and the colour palette it uses
        for (int i = 0; i < characterAssets.getCharacterSlots().size(); i++){
            slotsMap.put(characterAssets.getCharacterSlots().get(i).getSlotName(), characterAssets.getCharacterSlots().get(i).getAttachments().size());
            colorsMap.put(characterAssets.getCharacterSlots().get(i).getSlotName(), characterAssets.getColorPalleteType(characterAssets.getCharacterSlots().get(i).getColorPalletes()));
        }

        // Sits between the item tables and the outer listener so this table can update its own
        // highlight and state before forwarding.
        ItemButtonListener buttonListener = new ItemButtonListener() {
            
            @Override
            public void okItemButtonClicked(String itemType, int itemIndex) {
                // The parameters shadow the fields of the same name, so getThis() is used to reach
                // the enclosing table's fields from inside the anonymous listener.
                getThis().itemType = itemType;
                getThis().itemIndex = itemIndex;
                // Slot names map to tables here; "head" is the skin-colour table.
                if(itemType.equals("leftEyebrowLayer1")) eyebrowsItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("leftEyeLayer1")) eyesItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("noseLayer1")) noseItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("beard")) beardItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("hair")) hairItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("rightArmTattoo")) tattooItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("head")) skinItemsTable.setActiveButton(itemIndex);
                
                // An ok selection lifts the tab lock; a "head" pick is forwarded as a colour
                // change, its index being a skin colour index.
                itemNotPurchased = false;
                if(itemType.equals("head"))
                    tableListener.colorButtonClicked(itemType, itemIndex);
                else tableListener.okItemButtonClicked(itemType, itemIndex);
            }
            
            @Override
            public void notPurchasedItemButtonClicked(String itemType, int itemIndex) {
                getThis().itemType = itemType;
                getThis().itemIndex = itemIndex;
                if(itemType.equals("leftEyebrowLayer1")) eyebrowsItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("leftEyeLayer1")) eyesItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("noseLayer1")) noseItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("beard")) beardItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("hair")) hairItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("rightArmTattoo")) tattooItemsTable.setActiveButton(itemIndex);
                else if(itemType.equals("head")) skinItemsTable.setActiveButton(itemIndex);
                
                // Skin colours never set itemNotPurchased; any other slot sets it after the outer
                // listener is told, which makes later tab clicks produce warnings.
                if(itemType.equals("head"))
                    tableListener.colorButtonClicked(itemType, itemIndex);
                else {
                    tableListener.notPurchasedItemButtonClicked(itemType, itemIndex);
                    itemNotPurchased = true;
                }
            }
            
            @Override
            public void lockedItemButtonClicked(String itemType, int itemIndex) {
                tableListener.lockedItemButtonClicked(itemType, itemIndex);
            }
            
            @Override
            public void itemNotPurchasedWarning(String itemType, int itemIndex, NextActionEnum nextAction) {
                // Do nothing
            }
            
            // Records the item but leaves itemNotPurchased set; it is cleared only when
            // purchaseItem is later called.
            @Override
            public void purchaseItemButtonClicked(String itemType, int itemIndex) {
                getThis().itemType = itemType;
                getThis().itemIndex = itemIndex;
                
                tableListener.purchaseItemButtonClicked(itemType, itemIndex);
            }
            
            @Override
            public void buttonTouchDown() {
                tableListener.buttonTouchDown();
            }
            
            @Override
            public void specialCharacterButtonPressed(int characterIndex) {
                // Do nothing
            }
            
            @Override
            public void tabTouchDown() {
                tableListener.tabTouchDown();
            }
            
            @Override
            public void colorButtonClicked(String slotName, int colorIndex) {
                tableListener.colorButtonClicked(slotName, colorIndex);
            }

            @Override
            public void nameLabelPressed() {
                // Do nothing
                
            }
        };
        
        // Colour swatch button whose image is tinted with the active slot's current colour and
        // opens the palette window.
        color1Button = new ImageButton(skin, "colorbutton");
        color1Button.setSize(65, 65);
        color1Button.getImageCell().size(65, 65);
        topRightTable.add(color1Button).size(65, 65);
        
        
        // Palette choice path: store the index under currColorSlot, tint the swatch, then forward
        // as a colour click. For example, index 2 selects the third colour of that slot's palette.
        colorPalleteWindow = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
            
            @Override
            public void colorButtonChecked(int checkedColorIndex) {
               colorsIndexMap.put(currColorSlot, checkedColorIndex);
               ColorGO color = colorsMap.get(currColorSlot).get(checkedColorIndex);
               color1Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1);
               buttonListener.colorButtonClicked(currColorSlot, checkedColorIndex);
            }

            @Override
            public void closeButtonPressed() {
                // The window is removed from the stage it was added to on open.
                stage = getStage();
                colorPalleteWindow.remove();
            }

            @Override
            public void buttonTouchDown() {
                buttonListener.buttonTouchDown();
            }
        });
        color1Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Placed at a fixed 400, 450 and added to this table's current stage on every
                // click.
                colorPalleteWindow.setPosition(400, 450);
                stage = getStage();
                stage.addActor(colorPalleteWindow);    
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        
        // Skin table is built from the skin colour list; the other six use the attachment count
        // per slot and the matching price, lock and purchase lists.
        skinItemsTable = new CustomizeSkinsTable(skin, characterAssets.getColorPalletes().getSkinColors(), buttonListener);
        
        eyebrowsItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "leftEyebrowLayer1", slotsMap.get("leftEyebrowLayer1"), characterAssets.getItemPrices().eyebrows, characterAssets.getItemLocks().eyebrows, purchasedItems.eyebrows, characterLevel, levelString, buttonListener, buyString);
        eyesItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "leftEyeLayer1", slotsMap.get("leftEyeLayer1"), characterAssets.getItemPrices().eyes, characterAssets.getItemLocks().eyes, purchasedItems.eyes, characterLevel, levelString, buttonListener, buyString);
        noseItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "noseLayer1", slotsMap.get("noseLayer1"), characterAssets.getItemPrices().nose, characterAssets.getItemLocks().nose, purchasedItems.nose, characterLevel, levelString, buttonListener, buyString);
        beardItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "beard", slotsMap.get("beard"), characterAssets.getItemPrices().beard, characterAssets.getItemLocks().beard, purchasedItems.beard, characterLevel, levelString, buttonListener, buyString);
        hairItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "hair", slotsMap.get("hair"), characterAssets.getItemPrices().hair, characterAssets.getItemLocks().hair, purchasedItems.hair, characterLevel, levelString, buttonListener, buyString);
        tattooItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "rightArmTattoo", slotsMap.get("rightArmTattoo"), characterAssets.getItemPrices().tattoo, characterAssets.getItemLocks().tattoo, purchasedItems.tattoo, characterLevel, levelString, buttonListener, buyString);
        
        
        // Tab cell sizes are image sizes scaled by 0.75, e.g. 55 by 61 becomes 41.25 by 45.75,
        // with 3 units above and below. Row order is skin, hair, beard, eyebrows, eyes, nose,
        // tattoo.
        float scale = 0.75f;
        float pad = 3;
        skinColorCell = leftTable.add().size(55 * scale, 61 * scale).padTop(pad).padBottom(pad);
        leftTable.row();
        hairCell = leftTable.add().size(61 * scale, 72 * scale).padTop(pad).padBottom(pad);
        leftTable.row();
        beardCell = leftTable.add().size(55 * scale, 61 * scale).padTop(pad).padBottom(pad);
        leftTable.row();
        eyebrowsCell = leftTable.add().size(56 * scale, 61 * scale).padTop(pad).padBottom(pad);
        leftTable.row();
        eyesCell = leftTable.add().size(56 * scale, 61 * scale).padTop(pad).padBottom(pad);
        leftTable.row();
        noseCell = leftTable.add().size(56 * scale, 61 * scale).padTop(pad).padBottom(pad);
        leftTable.row();
        tattooCell = leftTable.add().size(63 * scale, 63 * scale).padTop(pad).padBottom(pad);
        
        
        
        // Skin style names select each tab's idle and active look.
        skinColorButton = new Button(skin, "skinbutton");
        skinColorActiveButton = new Button(skin, "skinbuttonactive");
        eyebrowsButton = new Button(skin, "eyebrowbutton");
        eyebrowsActiveButton = new Button(skin, "eyebrowbuttonactive");
        eyesButton = new Button(skin, "eyesbutton");
        eyesActiveButton = new Button(skin, "eyesbuttonactive");
        noseButton = new Button(skin, "nosebutton");
        noseActiveButton = new Button(skin, "nosebuttonactive");
        beardButton = new Button(skin, "beardbutton");
        beardActiveButton = new Button(skin, "beardbuttonactive");
        hairButton = new Button(skin, "hairbutton");
        hairActiveButton = new Button(skin, "hairbuttonactive");
        tattooButton = new Button(skin, "tatoobutton");
        tattooActiveButton = new Button(skin, "tatoobuttonactive");
        
        
        // Each tab's touchDown reports tabTouchDown before the default handling, so press feedback
        // comes on touch while the tab switch happens on a full click.
        skinColorButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_SKIN_COLOR);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        
        
        eyebrowsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_EYEBROWS);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        eyesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_EYES);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        noseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_NOSE);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        beardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_BEARD);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        hairButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_HAIR);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        tattooButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setActiveLabel(LABEL_TATTOO);
            }
            
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                tableListener.tabTouchDown();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Prepares the table each time it is shown; here slotsMap holds the selected attachment index
     * per slot, not counts. Purchase state and level are pushed into the item tables, current
     * choices are highlighted, and the skin tab opens with the lock cleared.
     */
    public void init(Map<String, Integer> slotsMap, Map<String, Integer> colorsIndexMap, int characterLevel, PurchasedItemsGO purchasedItems){
        this.colorsIndexMap = colorsIndexMap;
        itemNotPurchased = false;
        eyebrowsItemsTable.init(characterLevel, purchasedItems.eyebrows);
        eyesItemsTable.init(characterLevel, purchasedItems.eyes);
        noseItemsTable.init(characterLevel, purchasedItems.nose);
        beardItemsTable.init(characterLevel, purchasedItems.beard);
        hairItemsTable.init(characterLevel, purchasedItems.hair);
        tattooItemsTable.init(characterLevel, purchasedItems.tattoo);
        
        // The skin table's highlight comes from the colour index of "head", not from slotsMap.
        skinItemsTable.setActiveButton(colorsIndexMap.get("head"));
        eyebrowsItemsTable.setActiveButton(slotsMap.get("leftEyebrowLayer1"));
        eyesItemsTable.setActiveButton(slotsMap.get("leftEyeLayer1"));
        noseItemsTable.setActiveButton(slotsMap.get("noseLayer1"));
        beardItemsTable.setActiveButton(slotsMap.get("beard"));
        hairItemsTable.setActiveButton(slotsMap.get("hair"));
        tattooItemsTable.setActiveButton(slotsMap.get("rightArmTattoo"));
        
        setActiveLabel(LABEL_SKIN_COLOR);
    }
    
    /**
     * Reverts the six attachment tables to their earlier selection (the skin table is left alone)
     * and lifts the tab lock.
     */
    public void setPreviousSelection() {
        eyebrowsItemsTable.setPreviousSelection();
        eyesItemsTable.setPreviousSelection();
        noseItemsTable.setPreviousSelection();
        beardItemsTable.setPreviousSelection();
        hairItemsTable.setPreviousSelection();
        tattooItemsTable.setPreviousSelection();
        itemNotPurchased = false;
    }
    
    /**
     * Performs a tab switch that was deferred as a warning; a value not listed leaves the current
     * tab as it is.
     */
    public void executeAction(NextActionEnum nextAction){
        if(nextAction == NextActionEnum.ACTION_SKIN_BUTTON)
            setActiveLabel(LABEL_SKIN_COLOR);
        else if(nextAction == NextActionEnum.ACTION_EYEBROWS_BUTTON)
            setActiveLabel(LABEL_EYEBROWS);
        else if(nextAction == NextActionEnum.ACTION_EYES_BUTTON)
            setActiveLabel(LABEL_EYES);
        else if(nextAction == NextActionEnum.ACTION_NOSE_BUTTON)
            setActiveLabel(LABEL_NOSE);
        else if(nextAction == NextActionEnum.ACTION_MOUTH_BUTTON)
            setActiveLabel(LABEL_MOUTH);
        else if(nextAction == NextActionEnum.ACTION_BEARD_BUTTON)
            setActiveLabel(LABEL_BEARD);
        else if(nextAction == NextActionEnum.ACTION_HAIR_BUTTON)
            setActiveLabel(LABEL_HAIR);
        else if(nextAction == NextActionEnum.ACTION_TATTOO_BUTTON)
            setActiveLabel(LABEL_TATTOO);
    }
    
    /**
     * Shows the given tab, or, while a not-purchased item is pending, does not switch and instead
     * asks the outer listener to warn, passing the requested tab as a NextActionEnum so the switch
     * can later run through executeAction.
     */
    private void setActiveLabel(int label){
        if(itemNotPurchased){
            NextActionEnum nextAction;
            switch (label) {
            case LABEL_SKIN_COLOR:
                nextAction = NextActionEnum.ACTION_SKIN_BUTTON;
                break;
            case LABEL_EYEBROWS:
                nextAction = NextActionEnum.ACTION_EYEBROWS_BUTTON;
                break;
            case LABEL_EYES:
                nextAction = NextActionEnum.ACTION_EYES_BUTTON;
                break;
            case LABEL_NOSE:
                nextAction = NextActionEnum.ACTION_NOSE_BUTTON;
                break;
            case LABEL_MOUTH:
                nextAction = NextActionEnum.ACTION_MOUTH_BUTTON;
                break;
            case LABEL_BEARD:
                nextAction = NextActionEnum.ACTION_BEARD_BUTTON;
                break;
            case LABEL_HAIR:
                nextAction = NextActionEnum.ACTION_HAIR_BUTTON;
                break;
            case LABEL_TATTOO:
                nextAction = NextActionEnum.ACTION_TATTOO_BUTTON;
                break;
            // An unknown label falls back to the skin tab action.
            default:
                nextAction = NextActionEnum.ACTION_SKIN_BUTTON;
                break;
            }
            tableListener.itemNotPurchasedWarning(itemType, itemIndex, nextAction);
        } else{
            // Every tab cell is first reset to its idle button so only the chosen tab shows as
            // active.
            skinColorCell.setActor(skinColorButton);
            eyebrowsCell.setActor(eyebrowsButton);
            eyesCell.setActor(eyesButton);
            noseCell.setActor(noseButton);
            beardCell.setActor(beardButton);
            hairCell.setActor(hairButton);
            tattooCell.setActor(tattooButton);
            ColorGO color = null;
            
            // Each case shows its item table, sets the swatch visibility (hidden for skin and
            // nose) and points the palette at a colour slot. That slot can differ from the item
            // slot: eyebrows use leftEyebrowLayer2, eyes leftEyeLayer3 and tattoo leftArmTattoo.
            switch (label) {
            case LABEL_SKIN_COLOR:
                skinColorCell.setActor(skinColorActiveButton);
                // first() is the single placeholder cell made in the constructor; top().expand()
                // pins the table to the top of the content area.
                mainTable.getCells().first().setActor(skinItemsTable).top().expand();
                color1Button.setVisible(false);
                // The colour for the swatch is the palette entry at the slot's stored index, e.g.
                // index 0 is the palette's first colour.
                color = colorsMap.get("head").get(colorsIndexMap.get("head"));
                colorPalleteWindow.init(colorsMap.get("head"), colorsIndexMap.get("head"));
                currColorSlot = "head";
                break;
            case LABEL_EYEBROWS:
                eyebrowsCell.setActor(eyebrowsActiveButton);
                mainTable.getCells().first().setActor(eyebrowsItemsTable).top().expand();
                color1Button.setVisible(true);
                color = colorsMap.get("leftEyebrowLayer2").get(colorsIndexMap.get("leftEyebrowLayer2"));
                colorPalleteWindow.init(colorsMap.get("leftEyebrowLayer2"), colorsIndexMap.get("leftEyebrowLayer2"));
                currColorSlot = "leftEyebrowLayer2";
                break;
            case LABEL_EYES:
                eyesCell.setActor(eyesActiveButton);
                mainTable.getCells().first().setActor(eyesItemsTable).top().expand();
                color1Button.setVisible(true);
                color = colorsMap.get("leftEyeLayer3").get(colorsIndexMap.get("leftEyeLayer3"));
                colorPalleteWindow.init(colorsMap.get("leftEyeLayer3"), colorsIndexMap.get("leftEyeLayer3"));
                currColorSlot = "leftEyeLayer3";
                break;
            case LABEL_NOSE:
                noseCell.setActor(noseActiveButton);
                mainTable.getCells().first().setActor(noseItemsTable).top().expand();
                color1Button.setVisible(false);
                color = colorsMap.get("noseLayer1").get(colorsIndexMap.get("noseLayer1"));
                colorPalleteWindow.init(colorsMap.get("noseLayer1"), colorsIndexMap.get("noseLayer1"));
                currColorSlot = "noseLayer1";
                break;
            case LABEL_BEARD:
                beardCell.setActor(beardActiveButton);
                mainTable.getCells().first().setActor(beardItemsTable).top().expand();
                color = colorsMap.get("beard").get(colorsIndexMap.get("beard"));
                colorPalleteWindow.init(colorsMap.get("beard"), colorsIndexMap.get("beard"));
                color1Button.setVisible(true);
                currColorSlot = "beard";
                break;
            case LABEL_HAIR:
                hairCell.setActor(hairActiveButton);
                mainTable.getCells().first().setActor(hairItemsTable).top().expand();
                color = colorsMap.get("hair").get(colorsIndexMap.get("hair"));
                colorPalleteWindow.init(colorsMap.get("hair"), colorsIndexMap.get("hair"));
                color1Button.setVisible(true);
                currColorSlot = "hair";
                break;
            case LABEL_TATTOO:
                tattooCell.setActor(tattooActiveButton);
                mainTable.getCells().first().setActor(tattooItemsTable).top().expand();
                color1Button.setVisible(true);
                color = colorsMap.get("leftArmTattoo").get(colorsIndexMap.get("leftArmTattoo"));
                colorPalleteWindow.init(colorsMap.get("leftArmTattoo"), colorsIndexMap.get("leftArmTattoo"));
                currColorSlot = "leftArmTattoo";
                break;
            default:
                break;
            }
            
            // Tints the swatch at full opacity with the colour chosen by the switch.
            color1Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1f);
        }
    }
    
    /**
     * Marks an item as bought in the right table; keys here are category names such as "eyebrows",
     * not the slot names used by the listeners. Any other name changes no table, but the lock is
     * still cleared.
     */
    public void purchaseItem(String itemType, int index){
        if(itemType.equals("beard")){
            beardItemsTable.purchaseItem(itemType, index);
        } else if(itemType.equals("eyebrows")){
            eyebrowsItemsTable.purchaseItem(itemType, index);
        } else if(itemType.equals("eyes")){
            eyesItemsTable.purchaseItem(itemType, index);
        } else if(itemType.equals("hair")){
            hairItemsTable.purchaseItem(itemType, index);
        } else if(itemType.equals("nose")){
            noseItemsTable.purchaseItem(itemType, index);
        } else if(itemType.equals("tattoo")){
            tattooItemsTable.purchaseItem(itemType, index);
        }
        itemNotPurchased = false;
    }
    
    /**
     * Gives anonymous listeners a reference to the enclosing table instance.
     */
    private CustomizeCharacterFaceTable getThis(){
        return this;
    }
}
