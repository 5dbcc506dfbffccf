/*
 * Builds a 620 by 506 character-customization panel with a column of six tab buttons on the left,
 * an item grid on the right and a top row of up to three color swatch buttons, and relays the
 * player's choices to an outside ItemButtonListener. The constructor creates every widget once,
 * and init must be called with the current slot selections and color indices before the panel is
 * used, because setActiveLabel reads colorsIndexMap. Clicking a tab calls setActiveLabel, which
 * swaps the active tab image, puts that tab's CustomizeItemsTable in the right pane and rebinds
 * the three swatches and their palette windows to the tab's color slots. Item clicks pass through
 * an inner listener that records the chosen item and a not-purchased flag. While that flag is set,
 * tab changes become itemNotPurchasedWarning calls, and purchaseItem, setPreviousSelection or init
 * clear it.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen.NextActionEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs init after construction before any tab is shown, because the constructor leaves
 * colorsIndexMap unset and setActiveLabel dereferences it.
 */
public class CustomizeCharacterClothesTable extends Table {
	
	/**
	 * Tab ids passed to setActiveLabel; setActiveLabel and executeAction map each one to and from
	 * a NextActionEnum value.
	 */
	private static final int LABEL_PLAYER_NUMBER = 0;
	private static final int LABEL_SHIRT = 1;
	private static final int LABEL_SHORT = 2;
	private static final int LABEL_SOCKS = 3;
	private static final int LABEL_SHOES = 4;
	private static final int LABEL_EMBLEM = 5;
	
	/**
	 * Refreshed from getStage() whenever a palette opens or closes; the palettes are added to the
	 * stage, not to this table.
	 */
	private Stage stage;
	
	/**
	 * topTable holds the name widgets and color swatches and is rebuilt on every tab change;
	 * bottomLeftTable holds the tab buttons; bottomRightTable has one cell whose actor is swapped
	 * to the current items table.
	 */
	private Table topTable;
	private Table bottomLeftTable;
	private Table bottomRightTable;

	/**
	 * Slot name to its list of palette colors, built in the constructor; the indices stored in
	 * colorsIndexMap select entries from these lists.
	 */
	private Map<String, List<ColorGO>> colorsMap;
	
	private ImageButton color1Button;
	private ImageButton color2Button;
	private ImageButton color3Button;
	private Label nameTitleLabel;
	private Label nameLabel;
	
	/**
	 * One palette per swatch button; setActiveLabel re-initializes each with the list and current
	 * index of whichever slot that swatch is bound to.
	 */
	private ColorPalleteWindow colorPalleteWindow1;
	private ColorPalleteWindow colorPalleteWindow2;
	private ColorPalleteWindow colorPalleteWindow3;
	
	private CustomizeItemsTable playerNumberItemsTable;
	private CustomizeItemsTable shirtItemsTable;
	private CustomizeItemsTable shortItemsTable;
	private CustomizeItemsTable socksItemsTable;
	private CustomizeItemsTable shoesItemsTable;
	private CustomizeItemsTable emblemItemsTable;
	
	/**
	 * Fixed cells in bottomLeftTable, one per tab; setActiveLabel swaps each between the normal
	 * and the active button, so the tab column keeps its layout.
	 */
	private Cell<?> shirtCell;
	private Cell<?> shortCell;
	private Cell<?> socksCell;
	private Cell<?> shoesCell;
	private Cell<?> emblemCell;
	private Cell<?> playerNumberCell;
	
	/**
	 * Each tab has a normal button and an active-looking one; only the normal ones get click
	 * listeners, so clicking the tab already shown does nothing.
	 */
	private Button playerNumberButton;
	private Button playerNumberActiveButton;
	private Button shirtButton;
	private Button shirtActiveButton;
	private Button shortButton;
	private Button shortActiveButton;
	private Button socksButton;
	private Button socksActiveButton;
	private Button shoesButton;
	private Button shoesActiveButton;
	private Button emblemButton;
	private Button emblemActiveButton;

	/**
	 * Outer listener that receives each event after this table has updated its own state.
	 */
	private ItemButtonListener tableListener;
	
	/**
	 * Slot name to the chosen color index; this is the caller's own map from init, so palette
	 * choices write straight into it.
	 */
	private Map<String, Integer> colorsIndexMap;
	/**
	 * Set when an item the player does not own is picked; while true, setActiveLabel does not
	 * switch tabs and raises a warning instead.
	 */
	private boolean itemNotPurchased;
	/**
	 * Last item picked or bought, reported back with the warning in setActiveLabel.
	 */
	private String itemType;
	private int itemIndex;
	/**
	 * Slot names the three swatches currently edit, set by setActiveLabel; the palette callbacks
	 * use them as keys into colorsIndexMap and colorsMap.
	 */
	private String currColorSlot1;
	private String currColorSlot2;
	private String currColorSlot3;
	
	/**
	 * Builds all widgets and listeners once; per-session data such as the current selections and
	 * the name come later through init. levelString and buyString only pass through to the items
	 * tables.
	 */
	public CustomizeCharacterClothesTable(final Skin skin, TextureAtlas imagesAtlas, CharacterAssetGO characterAssets, PurchasedItemsGO purchasedItems, final int characterLevel, String levelString, String nameTitle, final ItemButtonListener tableListener, String buyString) {
		setSize(620, 506);
		this.tableListener = tableListener;
		
		Table centerTable = this;
		topTable = new Table();
		bottomLeftTable = new Table();
		bottomRightTable = new Table();
		
		topTable.setSize(620, 96);
		bottomLeftTable.setSize(132, 410);
		bottomRightTable.setSize(488, 410);
		
		
		//Create centerTable layout
		bottomRightTable.add().top().left().expand();
		// The top strip spans both columns; widths 132 + 488 = 620 and heights 96 + 410 = 506
		// match the table's own size. The empty cell added to bottomRightTable just above is the
		// one setActiveLabel later fills with an items table.
		centerTable.add(topTable).colspan(2).size(topTable.getWidth(), topTable.getHeight());
		centerTable.row();
		centerTable.add(bottomLeftTable).size(bottomLeftTable.getWidth(), bottomLeftTable.getHeight());
		centerTable.add(bottomRightTable).size(bottomRightTable.getWidth(), bottomRightTable.getHeight());
		
		//Temporal map to get the different number of attachments for each slots
		Map<String, Integer> slotsMap = new HashMap<String, Integer>();
		// For each slot, slotsMap gets its attachment count, which becomes the item count of the
		// matching items table, and colorsMap gets its palette list; if a slot name repeats, the
		// last slot's values are kept.
		colorsMap = new HashMap<String, List<ColorGO>>();
		for (int i = 0; i < characterAssets.getCharacterSlots().size(); i++) {
			slotsMap.put(characterAssets.getCharacterSlots().get(i).getSlotName(), characterAssets.getCharacterSlots().get(i).getAttachments().size());
			colorsMap.put(characterAssets.getCharacterSlots().get(i).getSlotName(), characterAssets.getColorPalleteType(characterAssets.getCharacterSlots().get(i).getColorPalletes()));
		}
		
		// Sits between every child widget and tableListener, bringing this table's selection state
		// up to date before forwarding.
		ItemButtonListener buttonListener = new ItemButtonListener() {
			
			@Override
			public void okItemButtonClicked(String itemType, int itemIndex) {
				// getThis() reaches the outer table's fields, since the parameters here shadow the
				// itemType and itemIndex fields.
				getThis().itemType = itemType;
				getThis().itemIndex = itemIndex;
				// Highlights the picked item in the items table that owns its type; an unknown
				// type is still recorded and forwarded.
				if (itemType.equals("shirtLayer1")) {
					shirtItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("hipLayer1")) {
					shortItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("sockLeftLayer1")) {
					socksItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("leftShoeLayer1")) {
					shoesItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("Emblem")) {
					emblemItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("one_number")) {
					playerNumberItemsTable.setActiveButton(itemIndex);
				}
				
				// An owned item clears any pending not-purchased state, so tab changes work again.
				itemNotPurchased = false;
				tableListener.okItemButtonClicked(itemType, itemIndex);
			}
			
			@Override
			public void notPurchasedItemButtonClicked(String itemType, int itemIndex) {
				getThis().itemType = itemType;
				getThis().itemIndex = itemIndex;
				if (itemType.equals("shirtLayer1")) {
					shirtItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("hipLayer1")) {
					shortItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("sockLeftLayer1")) {
					socksItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("leftShoeLayer1")) {
					shoesItemsTable.setActiveButton(itemIndex);
				}else if (itemType.equals("Emblem")) {
					emblemItemsTable.setActiveButton(itemIndex);
				}
				
				// Blocks tab changes in setActiveLabel until purchaseItem, setPreviousSelection or
				// init clears it.
				itemNotPurchased = true;
				tableListener.notPurchasedItemButtonClicked(itemType, itemIndex);
			}
			
			@Override
			public void lockedItemButtonClicked(String itemType, int itemIndex) {
				tableListener.lockedItemButtonClicked(itemType, itemIndex);
			}

			@Override
			public void purchaseItemButtonClicked(String itemType, int itemIndex) {
				// Recorded so that a later warning carries the item being bought; the flag is
				// cleared by purchaseItem, not here.
				getThis().itemType = itemType;
				getThis().itemIndex = itemIndex;
				tableListener.purchaseItemButtonClicked(itemType, itemIndex);
			}

			@Override
			public void colorButtonClicked(String itemType, int itemIndex) {
				tableListener.colorButtonClicked(itemType, itemIndex);
			}

			@Override
			public void nameLabelPressed() {
				tableListener.nameLabelPressed();
			}

			@Override
			public void tabTouchDown() {
				tableListener.tabTouchDown();
			}

			@Override
			public void itemNotPurchasedWarning(String itemType, int itemIndex,
					NextActionEnum nextAction) {
				// Do nothing
			}
			
			@Override
			public void specialCharacterButtonPressed(int id) {
				// Do nothing
			}
			
			@Override
			public void buttonTouchDown() {
				tableListener.buttonTouchDown();
			}
			
		};
		// Three identical 65 by 65 swatch buttons; setActiveLabel decides which are visible and
		// which slot each one edits.
		color1Button = new ImageButton(skin, "colorbutton");
		color1Button.setSize(65, 65);
		color1Button.getImageCell().size(65, 65);
		color2Button = new ImageButton(skin, "colorbutton");
		color2Button.setSize(65, 65);
		color2Button.getImageCell().size(65, 65);
		color3Button = new ImageButton(skin, "colorbutton");
		color3Button.setSize(65, 65);
		color3Button.getImageCell().size(65, 65);
		nameTitleLabel = new Label(nameTitle, skin, "defaultlabel");
		nameLabel = new Label("", skin, "namelabel");
		nameLabel.setAlignment(Align.center);
		nameLabel.setSize(200, 48);
		// Tapping the name goes through buttonListener, so the outer listener gets
		// nameLabelPressed.
		nameLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buttonListener.nameLabelPressed();
			}
		});
		
		// Palette 1 edits whatever slot is in currColorSlot1 at the moment a color is checked.
		colorPalleteWindow1 = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
			@Override
			public void closeButtonPressed() {
				stage = getStage();
				// remove() also clears the parent, so the palette can be added again later.
				colorPalleteWindow1.remove();
			}
			
			@Override
			public void colorButtonChecked(int checkedColorIndex) {
				// Stores the index first so colorsIndexMap and the swatch agree, then tints the
				// swatch at full alpha and forwards. Example: with the shirt tab open and index 2
				// checked, colorsIndexMap maps shirt to 2 and the swatch takes
				// colorsMap.get("shirt").get(2).
				colorsIndexMap.put(currColorSlot1, checkedColorIndex);
				ColorGO color = colorsMap.get(currColorSlot1).get(checkedColorIndex);
				color1Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1f);
				buttonListener.colorButtonClicked(currColorSlot1, checkedColorIndex);
			}

			@Override
			public void buttonTouchDown() {
				buttonListener.buttonTouchDown();
			}
			
		});
		// Same as palette 1, bound to currColorSlot2 and color2Button.
		colorPalleteWindow2 = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
			@Override
			public void closeButtonPressed() {
				stage = getStage();
				colorPalleteWindow2.remove();
			}
			
			@Override
			public void colorButtonChecked(int checkedColorIndex) {
				colorsIndexMap.put(currColorSlot2, checkedColorIndex);
				ColorGO color = colorsMap.get(currColorSlot2).get(checkedColorIndex);
				color2Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1f);
				buttonListener.colorButtonClicked(currColorSlot2, checkedColorIndex);
			}

			@Override
			public void buttonTouchDown() {
				buttonListener.buttonTouchDown();
			}
			
		});
		// Same again, for currColorSlot3 and color3Button.
		colorPalleteWindow3 = new ColorPalleteWindow("", skin, new ColorPalleteWindowListener() {
			@Override
			public void closeButtonPressed() {
				stage = getStage();
				colorPalleteWindow3.remove();
			}
			
			@Override
			public void colorButtonChecked(int checkedColorIndex) {
				colorsIndexMap.put(currColorSlot3, checkedColorIndex);
				ColorGO color = colorsMap.get(currColorSlot3).get(checkedColorIndex);
				color3Button.getImage().setColor(color.getR(), color.getG(), color.getB(), 1f);
				buttonListener.colorButtonClicked(currColorSlot3, checkedColorIndex);
			}

			@Override
			public void buttonTouchDown() {
				buttonListener.buttonTouchDown();
			}
			
		});
		
		color1Button.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens palette 1 at a fixed stage position. This table must be on a stage, since
				// getStage() returns null otherwise.
				colorPalleteWindow1.setPosition(400, 450);
				stage = getStage();
				stage.addActor(colorPalleteWindow1);
			}
		});
		color2Button.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same for palette 2.
				colorPalleteWindow2.setPosition(400, 450);
				stage = getStage();
				stage.addActor(colorPalleteWindow2);
			}
		});
		color3Button.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same for palette 3.
				colorPalleteWindow3.setPosition(400, 450);
				stage = getStage();
				stage.addActor(colorPalleteWindow3);
			}
		});
		
		// The player number grid is built with a fixed 100 items; the others take their count from
		// the slot's attachment count, so each of those slot names must exist in the assets, or
		// unboxing the missing Integer fails.
		playerNumberItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "one_number", 100, characterAssets.getItemPrices().numbers, characterAssets.getItemLocks().numbers, purchasedItems.number, characterLevel, levelString, buttonListener, buyString);
		shirtItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "shirtLayer1", slotsMap.get("shirtLayer1"), characterAssets.getItemPrices().shirt, characterAssets.getItemLocks().shirt, purchasedItems.shirt, characterLevel, levelString, buttonListener, buyString);
		shortItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "hipLayer1", slotsMap.get("hipLayer1"), characterAssets.getItemPrices().shorts, characterAssets.getItemLocks().shorts, purchasedItems.shorts, characterLevel, levelString, buttonListener, buyString);
		socksItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "sockLeftLayer1", slotsMap.get("sockLeftLayer1"), characterAssets.getItemPrices().socks, characterAssets.getItemLocks().socks, purchasedItems.socks, characterLevel, levelString, buttonListener, buyString);
		shoesItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "leftShoeLayer1", slotsMap.get("leftShoeLayer1"), characterAssets.getItemPrices().shoes, characterAssets.getItemLocks().shoes, purchasedItems.shoes, characterLevel, levelString, buttonListener, buyString);
		emblemItemsTable = new CustomizeItemsTable(skin, imagesAtlas, "Emblem", slotsMap.get("Emblem"), characterAssets.getItemPrices().emblem, characterAssets.getItemLocks().emblem, purchasedItems.emblem, characterLevel, levelString, buttonListener, buyString);
		
		
		// Tab cells are the icon sizes scaled by 0.75; the shirt cell, for example, is 75*0.75 =
		// 56.25 wide and 72*0.75 = 54 high, with 3 px above and below. The last cell has 40 px
		// below instead.
		float scale = 0.75f;
		Table leftTable = bottomLeftTable; 
		float pad = 3f;
		shirtCell = leftTable.add().size(75*scale, 72*scale).padTop(pad).padBottom(pad);
		leftTable.row();
		shortCell = leftTable.add().size(68*scale, 59*scale).padTop(pad).padBottom(pad);
		leftTable.row();
		socksCell = leftTable.add().size(75*scale, 65*scale).padTop(pad).padBottom(pad);
		leftTable.row();
		shoesCell = leftTable.add().size(95*scale, 61*scale).padTop(pad).padBottom(pad);
		leftTable.row();
		emblemCell = leftTable.add().size(68*scale, 63*scale).padTop(pad).padBottom(pad);
		leftTable.row();
		playerNumberCell = leftTable.add().size(45*scale, 58*scale).padBottom(40);
		
		// The active variants never get listeners; they only mark the current tab.
		playerNumberButton = new Button(skin, "numberbutton");
		playerNumberActiveButton = new Button(skin, "numberbuttonactive");
		shirtButton = new Button(skin, "shirtbutton");
		shirtActiveButton = new Button(skin, "shirtbuttonactive");
		shortButton = new Button(skin, "shortbutton");
		shortActiveButton = new Button(skin, "shortbuttonactive");
		socksButton = new Button(skin, "sockbutton");
		socksActiveButton = new Button(skin, "sockbuttonactive");
		shoesButton = new Button(skin, "shoesbutton");
		shoesActiveButton = new Button(skin, "shoesbuttonactive");
		emblemButton = new Button(skin, "emblembutton");
		emblemActiveButton = new Button(skin, "emblembuttonactive");
		
		// touchDown reports tabTouchDown on press, before the click is confirmed; clicked then
		// switches tabs or, if an unowned item is pending, raises a warning.
		playerNumberButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tableListener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_PLAYER_NUMBER);
			}
		});
		// Same pattern for the remaining five tabs, each with its own label id.
		shirtButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tableListener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_SHIRT);
			}
		});
		shortButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tableListener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_SHORT);
			}
		});
		socksButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tableListener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_SOCKS);
			}
		});
		shoesButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tableListener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_SHOES);
			}
		});
		emblemButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tableListener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_EMBLEM);
			}
		});
		
	}
	
	/**
	 * Starts a new customizing session: it adopts the caller's color index map, clears the
	 * not-purchased flag, re-inits each items table with the level and owned items, marks the
	 * saved selections, opens the shirt tab and shows the name. Here slotsMap maps slot name to
	 * the selected index, not to the attachment counts used in the constructor.
	 */
	public void init(Map<String, Integer> slotsMap, Map<String, Integer> colorsIndexMap, String name, final int characterLevel, PurchasedItemsGO purchasedItems) {
		this.colorsIndexMap = colorsIndexMap;
		itemNotPurchased = false;
		playerNumberItemsTable.init(characterLevel, purchasedItems.number);
		shirtItemsTable.init(characterLevel, purchasedItems.shirt);
		shortItemsTable.init(characterLevel, purchasedItems.shorts);
		socksItemsTable.init(characterLevel, purchasedItems.socks);
		shoesItemsTable.init(characterLevel, purchasedItems.shoes);
		emblemItemsTable.init(characterLevel, purchasedItems.emblem);
		
		// The player number index is one_number + (two_numbers_1 - 1) * 10 + (two_numbers_2 - 1).
		// Example: 3, 2 and 5 give 3 + 10 + 4 = 17; with both two_numbers entries at 1 it is just
		// one_number.
		playerNumberItemsTable.setActiveButton(slotsMap.get("one_number") + (slotsMap.get("two_numbers_1")-1)*10 + (slotsMap.get("two_numbers_2")-1));
		shirtItemsTable.setActiveButton(slotsMap.get("shirtLayer1"));
		shortItemsTable.setActiveButton(slotsMap.get("hipLayer1"));
		socksItemsTable.setActiveButton(slotsMap.get("sockLeftLayer1"));
		shoesItemsTable.setActiveButton(slotsMap.get("leftShoeLayer1"));
		emblemItemsTable.setActiveButton(slotsMap.get("Emblem"));
		
		// The flag was cleared above so that this call switches to the shirt tab rather than
		// raising a warning.
		setActiveLabel(LABEL_SHIRT);
		
		nameLabel.setText(name);
	}
	
	/**
	 * Returns each items table to its earlier selection and clears the flag, so tab changes
	 * proceed again.
	 */
	public void setPreviousSelection() {
		playerNumberItemsTable.setPreviousSelection();
		shirtItemsTable.setPreviousSelection();
		shortItemsTable.setPreviousSelection();
		socksItemsTable.setPreviousSelection();
		shoesItemsTable.setPreviousSelection();
		emblemItemsTable.setPreviousSelection();
		itemNotPurchased = false;
	}
	
	/**
	 * Reverses the mapping in setActiveLabel's warning branch: passing back the nextAction given
	 * with the warning, after the flag is cleared, completes the tab change that was held back.
	 * Any other value does nothing, and if the flag is still set the warning is raised again.
	 */
	public void executeAction(NextActionEnum nextAction) {
		if (nextAction == NextActionEnum.ACTION_NUMBER_BUTTON) {
			setActiveLabel(LABEL_PLAYER_NUMBER);
		}else if (nextAction == NextActionEnum.ACTION_SHIRT_BUTTON) {
			setActiveLabel(LABEL_SHIRT);
		}else if (nextAction == NextActionEnum.ACTION_SHORTS_BUTTON) {
			setActiveLabel(LABEL_SHORT);
		}else if (nextAction == NextActionEnum.ACTION_SOCKS_BUTTON) {
			setActiveLabel(LABEL_SOCKS);
		}else if (nextAction == NextActionEnum.ACTION_SHOES_BUTTON) {
			setActiveLabel(LABEL_SHOES);
		}else if (nextAction == NextActionEnum.ACTION_EMBLEM_BUTTON) {
			setActiveLabel(LABEL_EMBLEM);
		}
	}
	
	private void setActiveLabel(int label) {
		// No layout changes on this path; the tab that was asked for travels in nextAction so that
		// it can be replayed later through executeAction.
		if (itemNotPurchased) {
			NextActionEnum nextAction;
			switch (label) {
			case LABEL_PLAYER_NUMBER:
				nextAction = NextActionEnum.ACTION_NUMBER_BUTTON;
				break;
			case LABEL_SHIRT:
				nextAction = NextActionEnum.ACTION_SHIRT_BUTTON;
				break;
			case LABEL_SHORT:
				nextAction = NextActionEnum.ACTION_SHORTS_BUTTON;
				break;
			case LABEL_SOCKS:
				nextAction = NextActionEnum.ACTION_SOCKS_BUTTON;
				break;
			case LABEL_SHOES:
				nextAction = NextActionEnum.ACTION_SHOES_BUTTON;
				break;
			case LABEL_EMBLEM:
				nextAction = NextActionEnum.ACTION_EMBLEM_BUTTON;
				break;
			default:
				nextAction = NextActionEnum.ACTION_SHIRT_BUTTON;
				break;
			}
			// Reports the item last recorded by the inner listener.
			tableListener.itemNotPurchasedWarning(itemType, itemIndex, nextAction);
		}else {
			// Resets all six tab cells to their normal button; the case below then puts the active
			// variant into the chosen cell.
			playerNumberCell.setActor(playerNumberButton);
			shirtCell.setActor(shirtButton);
			shortCell.setActor(shortButton);
			socksCell.setActor(socksButton);
			shoesCell.setActor(shoesButton);
			emblemCell.setActor(emblemButton);
			ColorGO color1 = null;
			ColorGO color2 = null;
			ColorGO color3 = null;
			// topTable is cleared and refilled for each tab, so only the widgets added in that
			// case are shown.
			topTable.clear();
			switch (label) {
			case LABEL_PLAYER_NUMBER:
				playerNumberCell.setActor(playerNumberActiveButton);
				// Puts the tab's items grid into the single right-hand cell; top().expand() pins
				// it to the top of the 488 by 410 area.
				bottomRightTable.getCells().first().setActor(playerNumberItemsTable).top().expand();
				color1Button.setVisible(true);
				color2Button.setVisible(false);
				color3Button.setVisible(false);
				
				// Tabs with fewer visible swatches still load colors and palettes for all three,
				// because all three swatches are tinted after the switch; the extra entries here
				// use the shirt slot.
				color1 = colorsMap.get("one_number").get(colorsIndexMap.get("one_number"));
				color2 = colorsMap.get("shirt").get(colorsIndexMap.get("shirt"));
				color3 = colorsMap.get("shirt").get(colorsIndexMap.get("shirt"));
				
				colorPalleteWindow1.init(colorsMap.get("one_number"), colorsIndexMap.get("one_number"));
				colorPalleteWindow2.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				colorPalleteWindow3.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				
				currColorSlot1 = "one_number";
				currColorSlot2 = "shirt";
				currColorSlot3 = "shirt";
				
				topTable.add(color1Button).size(color1Button.getWidth(), color1Button.getHeight());
				break;
			case LABEL_SHIRT:
				shirtCell.setActor(shirtActiveButton);
				bottomRightTable.getCells().first().setActor(shirtItemsTable).top().expand();
				color1Button.setVisible(true);
				color2Button.setVisible(true);
				color3Button.setVisible(true);
				
				color1 = colorsMap.get("shirt").get(colorsIndexMap.get("shirt"));
				color2 = colorsMap.get("shirtLayer1").get(colorsIndexMap.get("shirtLayer1"));
				color3 = colorsMap.get("shirtLayer2").get(colorsIndexMap.get("shirtLayer2"));
				
				colorPalleteWindow1.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				colorPalleteWindow2.init(colorsMap.get("shirtLayer1"), colorsIndexMap.get("shirtLayer1"));
				colorPalleteWindow3.init(colorsMap.get("shirtLayer2"), colorsIndexMap.get("shirtLayer2"));
				
				currColorSlot1 = "shirt";
				currColorSlot2 = "shirtLayer1";
				currColorSlot3 = "shirtLayer2";
				
				// Only the shirt tab shows the name title, a 10 px spacer and the clickable name
				// label.
				topTable.add(nameTitleLabel);
				topTable.add().width(10);
				topTable.add(nameLabel).size(nameLabel.getWidth(), nameLabel.getHeight());
				topTable.add(color1Button).size(color1Button.getWidth(), color1Button.getHeight());
				topTable.add(color2Button).size(color2Button.getWidth(), color2Button.getHeight());
				topTable.add(color3Button).size(color3Button.getWidth(), color3Button.getHeight());
				break;
			case LABEL_SHORT:
				shortCell.setActor(shortActiveButton);
				bottomRightTable.getCells().first().setActor(shortItemsTable).top().expand();
				color1Button.setVisible(true);
				color2Button.setVisible(true);
				color3Button.setVisible(false);
				
				color1 = colorsMap.get("hip").get(colorsIndexMap.get("hip"));
				color2 = colorsMap.get("hipLayer1").get(colorsIndexMap.get("hipLayer1"));
				color3 = colorsMap.get("shirtLayer2").get(colorsIndexMap.get("shirtLayer2"));
				
				colorPalleteWindow1.init(colorsMap.get("hip"), colorsIndexMap.get("hip"));
				colorPalleteWindow2.init(colorsMap.get("hipLayer1"), colorsIndexMap.get("hipLayer1"));
				colorPalleteWindow3.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				
				currColorSlot1 = "hip";
				currColorSlot2 = "hipLayer1";
				// Swatch 3 is hidden on this tab, so palette 3 cannot be opened from it and this
				// empty slot name is never used as a key.
				currColorSlot3 = "";
				
				topTable.add(color1Button).size(color1Button.getWidth(), color1Button.getHeight());
				topTable.add(color2Button).size(color2Button.getWidth(), color2Button.getHeight());
				break;
			case LABEL_SOCKS:
				socksCell.setActor(socksActiveButton);
				bottomRightTable.getCells().first().setActor(socksItemsTable).top().expand();
				color1Button.setVisible(true);
				color2Button.setVisible(true);
				color3Button.setVisible(true);
				
				color1 = colorsMap.get("sock_left").get(colorsIndexMap.get("sock_left"));
				color2 = colorsMap.get("sockLeftLayer1").get(colorsIndexMap.get("sockLeftLayer1"));
				color3 = colorsMap.get("sockLeftLayer2").get(colorsIndexMap.get("sockLeftLayer2"));
				
				colorPalleteWindow1.init(colorsMap.get("sock_left"), colorsIndexMap.get("sock_left"));
				colorPalleteWindow2.init(colorsMap.get("sockLeftLayer1"), colorsIndexMap.get("sockLeftLayer1"));
				colorPalleteWindow3.init(colorsMap.get("sockLeftLayer2"), colorsIndexMap.get("sockLeftLayer2"));
				
				currColorSlot1 = "sock_left";
				currColorSlot2 = "sockLeftLayer1";
				currColorSlot3 = "sockLeftLayer2";
				
				topTable.add(color1Button).size(color1Button.getWidth(), color1Button.getHeight());
				topTable.add(color2Button).size(color2Button.getWidth(), color2Button.getHeight());
				topTable.add(color3Button).size(color3Button.getWidth(), color3Button.getHeight());
				break;
			case LABEL_SHOES:
				shoesCell.setActor(shoesActiveButton);
				bottomRightTable.getCells().first().setActor(shoesItemsTable).top().expand();
				color1Button.setVisible(true);
				color2Button.setVisible(true);
				color3Button.setVisible(true);
				
				color1 = colorsMap.get("leftShoeLayer1").get(colorsIndexMap.get("leftShoeLayer1"));
				color2 = colorsMap.get("leftShoeLayer2").get(colorsIndexMap.get("leftShoeLayer2"));
				color3 = colorsMap.get("leftShoeLayer3").get(colorsIndexMap.get("leftShoeLayer3"));
				
				colorPalleteWindow1.init(colorsMap.get("leftShoeLayer1"), colorsIndexMap.get("leftShoeLayer1"));
				colorPalleteWindow2.init(colorsMap.get("leftShoeLayer2"), colorsIndexMap.get("leftShoeLayer2"));
				colorPalleteWindow3.init(colorsMap.get("leftShoeLayer3"), colorsIndexMap.get("leftShoeLayer3"));
				
				currColorSlot1 = "leftShoeLayer1";
				currColorSlot2 = "leftShoeLayer2";
				currColorSlot3 = "leftShoeLayer3";
				
				topTable.add(color1Button).size(color1Button.getWidth(), color1Button.getHeight());
				topTable.add(color2Button).size(color2Button.getWidth(), color2Button.getHeight());
				topTable.add(color3Button).size(color3Button.getWidth(), color3Button.getHeight());
				break;
			case LABEL_EMBLEM:
				emblemCell.setActor(emblemActiveButton);
				bottomRightTable.getCells().first().setActor(emblemItemsTable).top().expand();
				// No swatches are visible or added to topTable for emblems; the shirt values only
				// feed the tint step below.
				color1Button.setVisible(false);
				color2Button.setVisible(false);
				color3Button.setVisible(false);
				
				color1 = colorsMap.get("shirt").get(colorsIndexMap.get("shirt"));
				color2 = colorsMap.get("shirt").get(colorsIndexMap.get("shirt"));
				color3 = colorsMap.get("shirt").get(colorsIndexMap.get("shirt"));
				
				colorPalleteWindow1.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				colorPalleteWindow2.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				colorPalleteWindow3.init(colorsMap.get("shirt"), colorsIndexMap.get("shirt"));
				
				currColorSlot1 = "shirt";
				currColorSlot2 = "shirt";
				currColorSlot3 = "shirt";
				break;
			}
			
			// Every swatch is tinted, visible or not, so all three colors must be set; a label
			// outside the six constants leaves them null and fails here.
			color1Button.getImage().setColor(color1.getR(), color1.getG(), color1.getB(), 1f);
			color2Button.getImage().setColor(color2.getR(), color2.getG(), color2.getB(), 1f);
			color3Button.getImage().setColor(color3.getR(), color3.getG(), color3.getB(), 1f);
			
		}
	}

	/**
	 * Sends a completed purchase to the items table for its type and clears the flag. It matches
	 * shirt, shoes, short, socks and emblem; any other type changes only the flag.
	 */
	public void purchaseItem(String itemType, int index) {
		if (itemType.equals("shirt")) {
			shirtItemsTable.purchaseItem(itemType, index);
		}else if (itemType.equals("shoes")) {
			shoesItemsTable.purchaseItem(itemType, index);
		}else if (itemType.equals("short")) {
			shortItemsTable.purchaseItem(itemType, index);
		}else if (itemType.equals("socks")) {
			socksItemsTable.purchaseItem(itemType, index);
		}else if (itemType.equals("emblem")) {
			emblemItemsTable.purchaseItem(itemType, index);
		}
		itemNotPurchased = false;
	}

	/**
	 * Only the label text changes; topTable is not rebuilt.
	 */
	public void updateName(String newName) {
		nameLabel.setText(newName);
	}

	/**
	 * Gives the anonymous listener a handle to this table for writing its fields.
	 */
	private CustomizeCharacterClothesTable getThis() {
		return this;
	}

}
