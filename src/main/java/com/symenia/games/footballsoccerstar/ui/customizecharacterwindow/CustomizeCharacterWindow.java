/*
 * A modal scene2d window with face, clothes, ball and star tabs, used to edit a working copy of a
 * character's look. init copies the given character's slots into that copy and builds slot-name
 * maps for the tables. One ItemButtonListener takes every table callback, changes attachment or
 * color indexes on the copy and passes each event on to the CustomizeCharacterWindowListener.
 * setActiveLabel swaps the tab buttons and the table in the single content cell, unless the last
 * previewed item is unpaid; then it asks the listener to warn, with a NextActionEnum that
 * executeAction can replay later. init must run before any tab switch or item callback, since both
 * read the working copy.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.character.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.savedata.PurchasedItemsGO;
import com.symenia.games.footballsoccerstar.go.savedata.SpecialCharacterPiecesCollectionGO;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen.NextActionEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeCharacterWindow extends Window{
	/**
	 * Public keys naming colorable slots. In this class only COLOR_NUMBER is read, where it is
	 * compared with the item type to pick the number-handling branch in okItemButtonClicked.
	 */
	public final static String COLOR_SKIN = "head";
	public final static String COLOR_BEARD = "beard";
	public final static String COLOR_MOUTH = "mouthLayer1";
	public final static String COLOR_NOSE = "noseLayer1";
	public final static String COLOR_EYEBROWS = "leftEyebrowLayer2";
	public final static String COLOR_EYES = "leftEyeLayer3";
	
	public final static String COLOR_SHIRT = "shirt";
	public final static String COLOR_SHIRT_LAYER_1 = "shirtLayer1";
	public final static String COLOR_SHIRT_LAYER_2 = "shirtLayer2";
	public final static String COLOR_SHORT = "hip";
	public final static String COLOR_SHORT_LAYER_1 = "hipLayer1";
	public final static String COLOR_SOCK = "sock_left";
	public final static String COLOR_SOCK_LAYER_1 = "sockLeftLayer1";
	public final static String COLOR_SOCK_LAYER_2 = "sockLeftLayer2";
	public final static String COLOR_SHOE_LAYER_1 = "leftShoeLayer1";
	public final static String COLOR_SHOE_LAYER_2 = "leftShoeLayer2";
	public final static String COLOR_SHOE_LAYER_3 = "leftShoeLayer3";
	
	public final static String COLOR_BALL_LAYER_1 = "ballLayer1";
	public final static String COLOR_BALL_LAYER_2 = "ballLayer2";
	public final static String COLOR_BALL_LAYER_3 = "ballLayer3";
	
	public final static String COLOR_NUMBER = "one_number";
	public final static String COLOR_HAIR = "hair";
	
	public final static String COLOR_TATTOO = "leftArmTattoo";
	
	/**
	 * Tab ids taken by setActiveLabel; any other value matches no case there.
	 */
	private final static int LABEL_FACE = 0;
	private final static int LABEL_CLOTHES = 1;
	private final static int LABEL_BALL = 2;
	private final static int LABEL_STAR = 3;
	
	private CustomizeCharacterWindowListener listener;
	
	// COMPLEX VARIABLES
	private CharacterGO character; //character that the user is editing
	private SpecialCharacterPiecesCollectionGO specialCharacterPieces; //number of pieces gathered for each special character
	private int selectedMainCharacterIdex; //index on the selectedCharacterssArray
	/**
	 * Slot name to attachment index, taken from the original character in init and passed to the
	 * face, clothes and ball tables. Ball slot names share the map, so a ball slot named like a
	 * character slot overwrites it.
	 */
	private Map<String, Integer> slotsIndexMap;
	/**
	 * Slot name to color index, filled in the same way and at the same time as slotsIndexMap.
	 */
	private Map<String, Integer> colorsIndexMap;
	/**
	 * Scratch list reused by the purchase callbacks: first it holds just the clicked item type,
	 * then that type's group children from slotGroupsMap.
	 */
	private List<String> changeAttachmentsList;
	private Table tabTable;
	private Table mainTable;
	/**
	 * True after an unpaid item was previewed. While it is set, setActiveLabel raises a warning
	 * instead of switching tabs. okItemButtonClicked, setPreviousSelection, purchaseItem and init
	 * clear it.
	 */
	private boolean itemNotPurchased;
	/**
	 * Last item type and index passed to a purchase callback, sent with the warning that
	 * setActiveLabel raises.
	 */
	private String itemType;
	private int itemIndex;
	/**
	 * Parent color slot to child slot names that take the same color index in colorButtonClicked.
	 */
	private Map<String, List<String>> colorGroupsMap;
	/**
	 * Parent slot to child slot names that take the same attachment index when the parent item is
	 * chosen.
	 */
	private Map<String, List<String>> slotGroupsMap;
	
	// TABLES
	private CustomizeCharacterFaceTable faceTable;
	private CustomizeCharacterClothesTable clothesTable;
	private CustomizeCharacterBallTable ballTable;
	private CustomizeCharacterStarTable starTable;

	// BUTTONS
	private ImageButton faceTabButton;
	private ImageButton faceTabActiveButton;
	private ImageButton clothesTabButton;
	private ImageButton clothesTabActiveButton;
	private ImageButton ballTabButton;
	private ImageButton ballTabActiveButton;
	private ImageButton starTabButton;
	private ImageButton starTabActiveButton;
	private Button closeButton;
	
	// TAB CELLS
	private Cell<?> faceTabCell;
	private Cell<?> clothesTabCell;
	private Cell<?> ballTabCell;
	private Cell<?> starTabCell;
	
	public CustomizeCharacterWindow (String title, Skin skin, TextureAtlas imageAtlas, CharacterAssetGO characterAsset, PurchasedItemsGO purchasedItems, int characterLevel, String freeString, 
			 String specialClothesString, String specialBallString, SpecialCharacterPiecesCollectionGO specialCharacterPieces, CustomizeCharacterWindowListener listener, 
			 String localStars) {
		// "customizewindow" is the Window style name looked up in the skin.
		super(title, skin, "customizewindow");
		this.listener = listener;
		this.specialCharacterPieces = specialCharacterPieces;
		slotsIndexMap = new HashMap<String, Integer>();
		colorsIndexMap = new HashMap<String, Integer>();
		changeAttachmentsList = new ArrayList<String>();
		// The height is split into a 94-pixel tab strip and a 506-pixel content area, built below.
		setSize(620, 600);
		setModal(true);
		setMovable(false);
		
		// MAIN ELEMENTS
		tabTable = new Table();
		mainTable = new Table();
		tabTable.setSize(620, 94);
		mainTable.setSize(620, 506);
		// The one empty cell of mainTable is the slot where setActiveLabel later places the face,
		// clothes, ball or star table, reached through getCells().first().
		mainTable.add().size(620, 506);
		
		// COLOR GROUPS
		colorGroupsMap = new HashMap<String, List<String>>();
		// Parent names are map keys, so a later group with the same parent replaces an earlier
		// one.
		for (int i = 0; i < characterAsset.getColorGroups().size(); i++) {
			colorGroupsMap.put(characterAsset.getColorGroups().get(i).getParent(), characterAsset.getColorGroups().get(i).getChilds());
		}
		
		// SLOT GROUPS
		slotGroupsMap = new HashMap<String, List<String>>();
		for (int i = 0; i < characterAsset.getSlotGroups().size(); i++) {
			slotGroupsMap.put(characterAsset.getSlotGroups().get(i).getParent(), characterAsset.getSlotGroups().get(i).getChilds());
		}
		
		// LISTENERS
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Being modal, the window also receives touches that land outside it. x and y are
				// local, so any point outside 0..width or 0..height closes the window through the
				// listener.
				if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) { //check if the touch is outside the window
					CustomizeCharacterWindow.this.listener.closeButtonPressed();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		// One instance is shared by all four tables, so every item, color and star click edits the
		// same working character.
		ItemButtonListener buttonListener = new ItemButtonListener() {
			@Override
			public void okItemButtonClicked(String itemType, int index) {
				getThis().itemType = itemType;
				getThis().itemIndex = index;
				// Number items skip the already-selected check used by other items, so the
				// listener fires even on a repeat tap.
				if (itemType.equals(COLOR_NUMBER)) {
					if (index <= 9) {
						for (int i = 0; i < character.getCharacterSlots().size(); i++) {
							// Indexes 0 to 9 go to one_number, and both two_numbers slots are set
							// to 0; any other slot name is left alone.
							if (!character.getCharacterSlots().get(i).getSlotName().equals("two_numbers_1") && !character.getCharacterSlots().get(i).getSlotName().equals("two_numbers_2")) {
								if (character.getCharacterSlots().get(i).getSlotName().equals("one_number")) {
									character.getCharacterSlots().get(i).setAttachmentIndex(index);
								}
							} else {
								character.getCharacterSlots().get(i).setAttachmentIndex(0);
							}
						}
					} else {
						// Two-digit values are split into characters, e.g. 27 gives "2" and "7",
						// so two_numbers_1 becomes 3, two_numbers_2 becomes 8 and one_number 0.
						// Only the first two digits are read, so 123 is handled like 12.
						String firstIndexString = String.valueOf(index).substring(0, 1);
						String secondIndexString = String.valueOf(index).substring(1, 2);
						int firstIndex = Integer.valueOf(firstIndexString);
						int secondIndex = Integer.valueOf(secondIndexString);
						for (int i = 0; i < character.getCharacterSlots().size(); i++) { 
							if (character.getCharacterSlots().get(i).getSlotName().equals("one_number")) {
								character.getCharacterSlots().get(i).setAttachmentIndex(0);
							} else if (character.getCharacterSlots().get(i).getSlotName().equals("two_numbers_1")) {
								character.getCharacterSlots().get(i).setAttachmentIndex(firstIndex + 1);
							} else if (character.getCharacterSlots().get(i).getSlotName().equals("two_numbers_2")) {
								character.getCharacterSlots().get(i).setAttachmentIndex(secondIndex + 1);
							}
						}
					}
				} else {
					// The item type is matched by name against both character and ball slots. If a
					// matching slot already has this index, the method returns at once, skipping
					// the group update, the ball sync, the flag reset and the listener call.
					changeAttachmentsList.clear();
					changeAttachmentsList.add(itemType);
				
					for (int i = 0; i < changeAttachmentsList.size(); i++) {
						for (int j = 0; j < character.getCharacterSlots().size(); j++) {
							if (changeAttachmentsList.get(i).equals(character.getCharacterSlots().get(j).getSlotName())) {
								if (character.getCharacterSlots().get(j).getAttachmentIndex() == index) {
									return; // this is done in case the user taps the item that was already selected, so it won't fire the listener
								}
								character.getCharacterSlots().get(j).setAttachmentIndex(index);
							}
						}
						for (int j = 0; j < character.getBallSlots().size(); j++) {
							if (changeAttachmentsList.get(i).equals(character.getBallSlots().get(j).getSlotName())) {
								if (character.getBallSlots().get(j).getAttachmentIndex() == index) {
									return; // this is done in case the user taps the item that was already selected, so it won't fire the listener
								}
								character.getBallSlots().get(j).setAttachmentIndex(index);
							}
						}
					}
					
					// Group children take the same index with no already-selected check, e.g.
					// choosing a parent with two children writes index to all three slots.
					if (slotGroupsMap.containsKey(itemType)) {
						changeAttachmentsList.clear();
						changeAttachmentsList.addAll(slotGroupsMap.get(itemType));
						for (int i = 0; i < changeAttachmentsList.size(); i++) {
							for (int j = 0; j < character.getCharacterSlots().size(); j++) {
								if (changeAttachmentsList.get(i).equals(character.getCharacterSlots().get(j).getSlotName())) {
									character.getCharacterSlots().get(j).setAttachmentIndex(index);
								}
							}
							for (int j = 0; j < character.getBallSlots().size(); j++) {
								if (changeAttachmentsList.get(i).equals(character.getBallSlots().get(j).getSlotName())) {
									character.getBallSlots().get(j).setAttachmentIndex(index);
								}
							}
						}
					}
				}
				// The flag is cleared because the chosen item is usable, which lets tab switching
				// go ahead again.
				itemNotPurchased = false;
				// Every ball slot is forced to the index of the first ball slot, so at least one
				// ball slot must exist. For ball indexes 3, 1, 1 this leaves 3, 3, 3.
				int ballAttachmentIndex = character.getBallSlots().get(0).getAttachmentIndex();
				for (int i = 0; i < character.getBallSlots().size(); i++) {
					character.getBallSlots().get(i).setAttachmentIndex(ballAttachmentIndex);
				}
				CustomizeCharacterWindow.this.listener.itemButtonPressed(character, selectedMainCharacterIdex, itemType, index);
			}

			// Repeats the generic slot and group update of okItemButtonClicked, with no number
			// branch, but sets itemNotPurchased so later tab switches raise a warning until
			// purchaseItem or setPreviousSelection clears it.
			@Override
			public void notPurchasedItemButtonClicked(String itemType, int index) {
				getThis().itemType = itemType;
				getThis().itemIndex = index;
				changeAttachmentsList.clear();
				changeAttachmentsList.add(itemType);
				
				for (int i = 0; i < changeAttachmentsList.size(); i++) {
					for (int j = 0; j < character.getCharacterSlots().size(); j++) {
						if (changeAttachmentsList.get(i).equals(character.getCharacterSlots().get(j).getSlotName())) {
							if (character.getCharacterSlots().get(j).getAttachmentIndex() == index) {
								return; // this is done in case the user taps the item that was already selected, so it won't fire the listener
							}
							character.getCharacterSlots().get(j).setAttachmentIndex(index);
						}
					}
					for (int j = 0; j < character.getBallSlots().size(); j++) {
						if (changeAttachmentsList.get(i).equals(character.getBallSlots().get(j).getSlotName())) {
							if (character.getBallSlots().get(j).getAttachmentIndex() == index) {
								return; // this is done in case the user taps the item that was already selected, so it won't fire the listener
							}
							character.getBallSlots().get(j).setAttachmentIndex(index);
						}
					}
				}
				
				if (slotGroupsMap.containsKey(itemType)) {
					changeAttachmentsList.clear();
					changeAttachmentsList.addAll(slotGroupsMap.get(itemType));
					for (int i = 0; i < changeAttachmentsList.size(); i++) {
						for (int j = 0; j < character.getCharacterSlots().size(); j++) {
							if (changeAttachmentsList.get(i).equals(character.getCharacterSlots().get(j).getSlotName())) {
								character.getCharacterSlots().get(j).setAttachmentIndex(index);
							}
						}
						for (int j = 0; j < character.getBallSlots().size(); j++) {
							if (changeAttachmentsList.get(i).equals(character.getBallSlots().get(j).getSlotName())) {
								character.getBallSlots().get(j).setAttachmentIndex(index);
							}
						}
					}
				}
				itemNotPurchased = true;
				int ballAttachmentIndex = character.getBallSlots().get(0).getAttachmentIndex();
				for (int i = 0; i < character.getBallSlots().size(); i++) {
					character.getBallSlots().get(i).setAttachmentIndex(ballAttachmentIndex);
				}
				CustomizeCharacterWindow.this.listener.notPurchasedItemButtonPressed(character, selectedMainCharacterIdex, itemType, index);
			}
			
			// Locked items get no handling here; the click changes nothing and notifies nobody.
			@Override
			public void lockedItemButtonClicked(String itemType, int index) {
			}

			// Only records the item and forwards the request; slots and itemNotPurchased stay as
			// they are until purchaseItem is called.
			@Override
			public void purchaseItemButtonClicked(String itemType, int index) {
				getThis().itemType = itemType;
				getThis().itemIndex = index;
				CustomizeCharacterWindow.this.listener.purchaseItemButtonPressed(itemType, index);
			}

			// The listener is notified before the working copy changes. Only character slots are
			// recolored: the slot whose name matches, plus every slot listed under that name in
			// colorGroupsMap.
			@Override
			public void colorButtonClicked(String slot, int index) {
				CustomizeCharacterWindow.this.listener.colorButtonPressed(slot, index, selectedMainCharacterIdex);
				for (int i = 0; i < character.getCharacterSlots().size(); i++) {
					if (character.getCharacterSlots().get(i).getSlotName().equals(slot)) {
						character.getCharacterSlots().get(i).setColorIndex(index);
					}
					if (colorGroupsMap.containsKey(slot)) {
						if (colorGroupsMap.get(slot).contains(character.getCharacterSlots().get(i).getSlotName())) {
							character.getCharacterSlots().get(i).setColorIndex(index);
						}
					}
				}
			}

			@Override
			public void nameLabelPressed() {
				CustomizeCharacterWindow.this.listener.nameLabelPressed();
			}

			@Override
			public void itemNotPurchasedWarning(String itemType, int index, NextActionEnum nextAction) {
				CustomizeCharacterWindow.this.listener.itemNotPurchasedWarning(itemType, index, nextAction);
			}

			// Marks the working copy as special with the chosen index before forwarding, so
			// setActiveLabel later reads that index for the star tab.
			@Override
			public void specialCharacterButtonPressed(int index) {
				character.setSpecialCharacter(true);
				character.setSpecialCharacterIndex(index);
				CustomizeCharacterWindow.this.listener.specialCharacterButtonPressed(index);
			}

			@Override
			public void buttonTouchDown() {
				CustomizeCharacterWindow.this.listener.buttonTouchDown();
			}

			@Override
			public void tabTouchDown() {
				CustomizeCharacterWindow.this.listener.tabTouchDown();
			}
		};
		
		// TABLES
		faceTable = new CustomizeCharacterFaceTable(skin, imageAtlas, characterAsset, purchasedItems, characterLevel, freeString, buttonListener, localStars);
		clothesTable = new CustomizeCharacterClothesTable(skin, imageAtlas, characterAsset, purchasedItems, characterLevel, freeString, 
				specialClothesString, buttonListener, localStars);
		ballTable = new CustomizeCharacterBallTable(skin, specialBallString, characterAsset, imageAtlas, purchasedItems, characterLevel, freeString, buttonListener, localStars);
		starTable = new CustomizeCharacterStarTable(skin, characterAsset, specialCharacterPieces, imageAtlas, buttonListener);
		
		// BUTTONS
		faceTabButton = new ImageButton(skin, "facetab");
		faceTabActiveButton = new ImageButton(skin, "facetabactive");
		clothesTabButton = new ImageButton(skin, "clothestab");
		clothesTabActiveButton = new ImageButton(skin, "clothestabactive");
		ballTabButton = new ImageButton(skin, "balltab");
		ballTabActiveButton = new ImageButton(skin, "balltabactive");
		starTabButton = new ImageButton(skin, "startab");
		starTabActiveButton = new ImageButton(skin, "startabactive");
		// Both the image and its cell are sized, since the cell size decides the layout inside the
		// ImageButton.
		faceTabButton.getImage().setSize(55, 61);
		faceTabButton.getImageCell().size(55, 61);
		faceTabActiveButton.getImage().setSize(77, 85);
		faceTabActiveButton.getImageCell().size(77, 85);
		clothesTabButton.getImage().setSize(61, 58);
		clothesTabButton.getImageCell().size(61, 58);
		clothesTabActiveButton.getImage().setSize(89, 85);
		clothesTabActiveButton.getImageCell().size(89, 85);
		ballTabButton.getImage().setSize(62, 62);
		ballTabButton.getImageCell().size(62, 62);
		ballTabActiveButton.getImage().setSize(85, 85);
		ballTabActiveButton.getImageCell().size(85, 85);
		starTabButton.getImage().setSize(61, 58);
		starTabButton.getImageCell().size(61, 58);
		starTabActiveButton.getImage().setSize(89, 85);
		starTabActiveButton.getImageCell().size(89, 85);
		closeButton = new Button(skin, "windowclosebutton");
		closeButton.setSize(78, 78);
		// touchDown notifies the listener as soon as the press starts, and clicked closes on
		// release. Returning super's result keeps ClickListener tracking the press; without it,
		// clicked would never fire.
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CustomizeCharacterWindow.this.listener.closeButtonPressed();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				CustomizeCharacterWindow.this.listener.closeButtonTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// Inactive tabs are 112x84 and active ones 112x100, so the selected tab stands taller in
		// the strip.
		faceTabButton.setSize(112, 84);
		clothesTabButton.setSize(112, 84);
		ballTabButton.setSize(112, 84);
		starTabButton.setSize(112, 84);
		faceTabButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_FACE);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				CustomizeCharacterWindow.this.listener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		clothesTabButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_CLOTHES);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				CustomizeCharacterWindow.this.listener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		ballTabButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_BALL);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				CustomizeCharacterWindow.this.listener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		starTabButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setActiveLabel(LABEL_STAR);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				CustomizeCharacterWindow.this.listener.tabTouchDown();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// These sizes are read by setActiveLabel when it puts an active button into a tab cell.
		faceTabActiveButton.setSize(112, 100);
		clothesTabActiveButton.setSize(112, 100);
		ballTabActiveButton.setSize(112, 100);
		starTabActiveButton.setSize(112, 100);
		
		// TABS INIT
		faceTabCell = tabTable.add().size(faceTabButton.getWidth(), faceTabButton.getHeight()).top().padLeft(20);
		clothesTabCell = tabTable.add().size(clothesTabButton.getWidth(), clothesTabButton.getHeight()).top().padLeft(20);
		ballTabCell = tabTable.add().size(ballTabButton.getWidth(), ballTabButton.getHeight()).top().padLeft(20);
		starTabCell = tabTable.add().size(starTabButton.getWidth(), starTabButton.getHeight()).top().padLeft(20);
		// expand lets the close button take the space left after the four tabs and pins it to the
		// top right.
		tabTable.add(closeButton).size(closeButton.getWidth(), closeButton.getHeight()).expand().top().right();
		
		// MAIN TABLE INIT
		add(tabTable).size(tabTable.getWidth(), tabTable.getHeight());
		row();
		add(mainTable).size(mainTable.getWidth(), mainTable.getHeight());
		
	}
	
	/**
	 * Builds a new CharacterGO with new slot objects holding the original's values, so edits here
	 * leave originalCharacter's slots unchanged until the listener acts on them.
	 */
	public void init(CharacterGO originalCharacter, int selectedMainCharacterIndex, int characterLevel, SpecialCharacterPiecesCollectionGO specialCharacterPieces, PurchasedItemsGO purchasedItems) {
		character = new CharacterGO();
		this.specialCharacterPieces = specialCharacterPieces;
		character.setCharacterIndex(originalCharacter.getCharacterIndex());
		character.setCharacterName(originalCharacter.getCharacterName());
		character.setSpecialCharacter(originalCharacter.isSpecialCharacter());
		character.setSpecialCharacterIndex(originalCharacter.getSpecialCharacterIndex());
		// Cleared before setActiveLabel below so that the first tab switch is not turned into a
		// warning.
		itemNotPurchased = false;
		
		List<CharacterSlotGO> characterSlots = new ArrayList<CharacterSlotGO>();
		List<CharacterSlotGO> ballSlots = new ArrayList<CharacterSlotGO>();
		for (int i = 0; i < originalCharacter.getCharacterSlots().size(); i++) {
			CharacterSlotGO characterSlot = new CharacterSlotGO();
			characterSlot.setAttachmentIndex(originalCharacter.getCharacterSlots().get(i).getAttachmentIndex());
			characterSlot.setColorIndex(originalCharacter.getCharacterSlots().get(i).getColorIndex());
			characterSlot.setSlotName(originalCharacter.getCharacterSlots().get(i).getSlotName());
			characterSlots.add(characterSlot);
		}
		for (int i = 0; i < originalCharacter.getBallSlots().size(); i++) {
			CharacterSlotGO characterSlot = new CharacterSlotGO();
			characterSlot.setAttachmentIndex(originalCharacter.getBallSlots().get(i).getAttachmentIndex());
			characterSlot.setColorIndex(originalCharacter.getBallSlots().get(i).getColorIndex());
			characterSlot.setSlotName(originalCharacter.getBallSlots().get(i).getSlotName());
			ballSlots.add(characterSlot);
		}
		character.setCharacterSlots(characterSlots);
		character.setBallSlots(ballSlots);
		this.selectedMainCharacterIdex = selectedMainCharacterIndex;
		slotsIndexMap.clear();
		colorsIndexMap.clear();
		for (int i = 0; i < originalCharacter.getCharacterSlots().size(); i++) {
			slotsIndexMap.put(originalCharacter.getCharacterSlots().get(i).getSlotName(), originalCharacter.getCharacterSlots().get(i).getAttachmentIndex());
			colorsIndexMap.put(originalCharacter.getCharacterSlots().get(i).getSlotName(), originalCharacter.getCharacterSlots().get(i).getColorIndex());
		}
		for (int i = 0; i < originalCharacter.getBallSlots().size(); i++) {
			slotsIndexMap.put(originalCharacter.getBallSlots().get(i).getSlotName(), originalCharacter.getBallSlots().get(i).getAttachmentIndex());
			colorsIndexMap.put(originalCharacter.getBallSlots().get(i).getSlotName(), originalCharacter.getBallSlots().get(i).getColorIndex());
		}
		
		// The tab is shown before the tables get their maps, so the face, clothes and ball tables
		// receive their data after one of them is placed. The star path also re-inits starTable as
		// special.
		if (!this.character.isSpecialCharacter()) {
			setActiveLabel(LABEL_FACE);
		} else {
			setActiveLabel(LABEL_STAR);
		}
		// The star table gets no slot maps; it is set up from the special-character state and the
		// pieces collection only.
		faceTable.init(slotsIndexMap, colorsIndexMap, characterLevel, purchasedItems);
		clothesTable.init(slotsIndexMap, colorsIndexMap, originalCharacter.getCharacterName(), characterLevel, purchasedItems);
		ballTable.init(slotsIndexMap, colorsIndexMap, originalCharacter.getCharacterName(), characterLevel, purchasedItems);
		starTable.init(this.character.isSpecialCharacter(), this.character.getSpecialCharacterIndex(), specialCharacterPieces);
	}
	
	/**
	 * Copies values position by position, so originalCharacter must have no more slots than the
	 * copy built in init, in the same order. Name, special state and itemNotPurchased are left as
	 * they are.
	 */
	public void resetCharacterSlots(CharacterGO originalCharacter) {
		for (int i = 0; i < originalCharacter.getCharacterSlots().size(); i++) {
			character.getCharacterSlots().get(i).setAttachmentIndex(originalCharacter.getCharacterSlots().get(i).getAttachmentIndex());
			character.getCharacterSlots().get(i).setColorIndex(originalCharacter.getCharacterSlots().get(i).getColorIndex());
			character.getCharacterSlots().get(i).setSlotName(originalCharacter.getCharacterSlots().get(i).getSlotName());
		}
		for (int i = 0; i < originalCharacter.getBallSlots().size(); i++) {
			character.getBallSlots().get(i).setAttachmentIndex(originalCharacter.getBallSlots().get(i).getAttachmentIndex());
			character.getBallSlots().get(i).setColorIndex(originalCharacter.getBallSlots().get(i).getColorIndex());
			character.getBallSlots().get(i).setSlotName(originalCharacter.getBallSlots().get(i).getSlotName());
		}
	}
	
	/**
	 * Each table restores its prior selection; the star table is not included. Clearing the flag
	 * lets tab switches go through again, but the working copy's slots are not touched, so
	 * resetCharacterSlots is separate.
	 */
	public void setPreviousSelection() {
		faceTable.setPreviousSelection();
		clothesTable.setPreviousSelection();
		ballTable.setPreviousSelection();
		this.itemNotPurchased = false;
	}
	
	/**
	 * Tab actions go through setActiveLabel, so with itemNotPurchased still true they raise the
	 * warning again. purchaseItem or setPreviousSelection must run first for the switch to take
	 * effect.
	 */
	public void executeAction(NextActionEnum nextAction) {
		if (nextAction == NextActionEnum.ACTION_CHARACTER_TAB) {
			this.setActiveLabel(LABEL_FACE);
		} else if (nextAction == NextActionEnum.ACTION_CLOTHES_TAB) {
			this.setActiveLabel(LABEL_CLOTHES);
		} else if (nextAction == NextActionEnum.ACTION_BALL_TAB) {
			this.setActiveLabel(LABEL_BALL);
		} else if (nextAction == NextActionEnum.ACTION_STARS_TAB) {
			this.setActiveLabel(LABEL_STAR);
		} else {
			// Any action that is not a tab switch goes only to the face and clothes tables.
			faceTable.executeAction(nextAction);
			clothesTable.executeAction(nextAction);
		}
	}
	
	/**
	 * Clears the unpaid flag and lets the face, clothes and ball tables mark the item as bought;
	 * the star table is not told.
	 */
	public void purchaseItem(String itemType, int index) {
		this.itemNotPurchased = false;
		faceTable.purchaseItem(itemType, index);
		clothesTable.purchaseItem(itemType, index);
		ballTable.purchaseItem(itemType, index);
	}
	
	/**
	 * Keeps the clothes table and the working copy in step, so the name sent with later callbacks
	 * matches what is shown.
	 */
	public void updateName(String newName) {
		clothesTable.updateName(newName);
		character.setCharacterName(newName);
	}
	
	/**
	 * Has two outcomes: with an unpaid item previewed, it only asks the listener to warn and the
	 * visible tab stays; otherwise it shows the requested tab.
	 */
	private void setActiveLabel(int tab) {
		// Each tab id maps to its NextActionEnum, with the face tab's action as fallback, so
		// executeAction can replay the switch after the warning is dealt with.
		if (itemNotPurchased) {
			NextActionEnum nextAction;
			switch (tab) {
			case LABEL_FACE:
				nextAction = NextActionEnum.ACTION_CHARACTER_TAB;
				break;
			case LABEL_CLOTHES:
				nextAction = NextActionEnum.ACTION_CLOTHES_TAB;
				break;
			case LABEL_BALL:
				nextAction = NextActionEnum.ACTION_BALL_TAB;
				break;
			case LABEL_STAR:
				nextAction = NextActionEnum.ACTION_STARS_TAB;
				break;
			default:
				nextAction = NextActionEnum.ACTION_CHARACTER_TAB;
				break;
			}
			listener.itemNotPurchasedWarning(itemType, itemIndex, nextAction);
		} else {
			// All four cells go back to their inactive buttons first, so exactly one active button
			// is left after the switch below. An unknown tab id leaves all four inactive and the
			// content unchanged.
			faceTabCell.setActor(faceTabButton).size(faceTabButton.getWidth(), faceTabButton.getHeight());
			clothesTabCell.setActor(clothesTabButton).size(clothesTabButton.getWidth(), clothesTabButton.getHeight());
			ballTabCell.setActor(ballTabButton).size(ballTabButton.getWidth(), ballTabButton.getHeight());
			starTabCell.setActor(starTabButton).size(starTabButton.getWidth(), starTabButton.getHeight());
			
			switch (tab) {
			case LABEL_FACE:
				faceTabCell.setActor(faceTabActiveButton).size(faceTabActiveButton.getWidth(), faceTabActiveButton.getHeight());
				mainTable.getCells().first().setActor(faceTable);
				// Face and clothes tabs leave special-character mode on the copy and tell the
				// listener; the ball tab keeps whatever state is set.
				character.setSpecialCharacter(false);
				listener.undoSpecialCharacter();
				break;
			case LABEL_CLOTHES:
				clothesTabCell.setActor(clothesTabActiveButton).size(clothesTabActiveButton.getWidth(), clothesTabActiveButton.getHeight());
				mainTable.getCells().first().setActor(clothesTable);
				character.setSpecialCharacter(false);
				listener.undoSpecialCharacter();
				break;
			case LABEL_BALL:
				ballTabCell.setActor(ballTabActiveButton).size(ballTabActiveButton.getWidth(), ballTabActiveButton.getHeight());
				mainTable.getCells().first().setActor(ballTable);
				break;
			case LABEL_STAR:
				starTabCell.setActor(starTabActiveButton).size(starTabActiveButton.getWidth(), starTabActiveButton.getHeight());
				mainTable.getCells().first().setActor(starTable);
				// The star table is re-inited as special with the current index. The copy turns
				// special again only if that index's button is enabled, and the index must lie
				// within starTable.buttons.
				starTable.init(true, character.getSpecialCharacterIndex(), specialCharacterPieces);
				if (starTable.buttons.get(character.getSpecialCharacterIndex()).isEnabled()) {
					character.setSpecialCharacter(true);
					listener.specialCharacterButtonPressed(character.getSpecialCharacterIndex());
				}
				break;
			}
		}
	}
	
	/**
	 * Used in the anonymous listener, where the itemType and index parameters shadow the fields,
	 * so the fields are reached through this reference.
	 */
	public CustomizeCharacterWindow getThis() {
		return this;
	}
	
}
