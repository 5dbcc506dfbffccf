/*
 * Shows the main characters in a row of world-space slots and lets the player scroll among them,
 * select one and open a customize window with its purchase popups. A single integer `state` drives
 * render(): scrolling states move the camera toward `targetXPos`, and the customize transition
 * slides it toward `targetCustomizeXPos` before adding the window. show() must run before the
 * first frame that draws. It builds the Spine animation states and ball layers, rebuilds the HUD
 * through buildStage() and only then sets `screenLoaded`. Window listeners share the fields
 * `currPosIndex`, `itemNotPurchased`, `itemType`, `itemIndex` and `nextAction`.
 */
package com.symenia.games.footballsoccerstar.screen.characterselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.symenia.deviceui.InputDialogListener;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.asset.Assets;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.input.CharacterSelectScreenInputProcessor;
import com.symenia.games.footballsoccerstar.savedata.SaveDataSetResult;
import com.symenia.games.footballsoccerstar.screen.Screen;
import com.symenia.games.footballsoccerstar.screen.title.LoadAssetsTitleScreen;
import com.symenia.games.footballsoccerstar.tracker.TrackerValues;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.ColorPalleteWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.CustomizeCharacterWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.CustomizeCharacterWindowListener;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.ItemNotPurchasedWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.NotEnoughMoneyWindow;
import com.symenia.games.footballsoccerstar.ui.customizecharacterwindow.UnlockItemWindow;
import com.symenia.games.footballsoccerstar.ui.statusbar.StatusBar;
import com.symenia.iap.IAPPurchaseListener;
import com.symenia.iap.ProductGO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen subclass whose anonymous listeners all close over the shared fields below, so any change
 * to those fields affects popups, render and saving together.
 */
public class CharacterSelectScreen extends Screen{
	/**
	 * Ball edge lengths in world units; the unselected size is 0.8 times the selected one (0.64 *
	 * 0.8 = 0.512), matching SCALE_UNSELECTED_CHARACTER.
	 */
	private static final float BALL_SIZE_1 = 0.64F, BALL_SIZE_2 = 0.512F;
	/**
	 * Camera speed in world units per second; the 1.96-unit gap between adjacent slots takes about
	 * 0.196 s to cross, and the 3-unit customize shift about 0.3 s.
	 */
	private static final int SCROLLING_SPEED = 10;
	private static final float POS_Y_SELECTED_CHARACTER = 1, POS_Y_UNSELECTED_CHARACTER = 1.25f;
	private static final float SCALE_SELECTED_CHARACTER = 1, SCALE_UNSELECTED_CHARACTER = 0.8F;
	/**
	 * Values of `state`; render() branches on them and moves between them when the camera reaches
	 * its target.
	 */
	public static final int STATE_STILL = 0, STATE_SCROLLING_LEFT = 1, STATE_SCROLLING_RIGHT = 2, STATE_CUSTOMIZE_TRANSITION = 3, STATE_SELECT_TRANSITION = 4, STATE_CUSTOMIZE = 5;
	/**
	 * Slot positions of the five characters, spaced 1.96 units apart on x; their count bounds
	 * currPosIndex and sizes the animation-state arrays.
	 */
	private static final Vector2[] characterPositions = {new Vector2(6.63F, POS_Y_SELECTED_CHARACTER), new Vector2(8.59F, POS_Y_SELECTED_CHARACTER), new Vector2(10.55F, POS_Y_SELECTED_CHARACTER), new Vector2(12.51F, POS_Y_SELECTED_CHARACTER), new Vector2(14.47F, POS_Y_SELECTED_CHARACTER)};
	/**
	 * Name anchors lie 1 unit left of each slot; text is centered in a 1.85-wide box, so a name's
	 * center lands at slot x minus 0.075 (for example, 5.63 + 0.925 = 6.555 against 6.63).
	 */
	private static final Vector2[] characterNamePositions = {new Vector2(5.63F, 5.7F), new Vector2(7.59F, 5.7F), new Vector2(9.55F, 5.7F), new Vector2(11.51F, 5.7F), new Vector2(13.47F, 5.7F)};
	
	private TextureAtlas imagesAtlas, backgroundAtlas;
	private Skin skin, windowSkin, popupSkin;
	
	private Button backButton, scrollLeftButton, scrollRightButton, customizeButton;
	private BitmapFont font;
	private CharacterSelectScreenBackground background;
	/**
	 * Index of the slot the camera rests on or moves toward, kept in 0..characterPositions.length
	 * - 1 by the scroll actions.
	 */
	private int currPosIndex;
	private AnimationState animationStates[];
	private AnimationState specialAnimationStates[];
	private SkeletonRenderer skeletonRenderer;
	/**
	 * Public so it can be read or set outside this class; it must hold one of the STATE_ constants
	 * for render() to move the camera.
	 */
	public int state;
	/**
	 * Camera x targets: the selected slot's x, and that x plus 3 for the customize view.
	 */
	private float targetXPos, targetCustomizeXPos;
	/**
	 * Per-character ball layer regions, filled by setBallAssets() in main-character order and read
	 * by render() with the skeleton index.
	 */
	private List<TextureRegion> ballLayer1Region = new ArrayList<TextureRegion>(), ballLayer2Region = new ArrayList<TextureRegion>(), ballLayer3Region = new ArrayList<TextureRegion>(); 
	private List<Color> ballLayer1Color = new ArrayList<Color>(), ballLayer2Color = new ArrayList<Color>(), ballLayer3Color = new ArrayList<Color>();
	private StatusBar statusBar;
	private Sound buttonSound, backButtonSound, characterChangeSound, itemChangeSound, purchaseSound, popupOpenSound, tabSound;
	/**
	 * One size vector per main character, filled with real values by updateCharacters().
	 */
	private Vector2[] ballSizes = new Vector2[game.characterManager.mainCharacters.mainCharacters.size()];
	private CharacterSelectScreenInputProcessor listener;
	private TextureAtlas ballAtlas;
	
	private CustomizeCharacterWindow customizeWindow;
	/**
	 * True while the character shows a previewed item the player does not own; closing the window
	 * then raises a warning instead of leaving.
	 */
	private boolean itemNotPurchased;
	/**
	 * Type and index of the last previewed item, written by the item listeners and read when the
	 * not-purchased warning or the post-IAP popup is built.
	 */
	private String itemType;
	private int itemIndex;
	private UnlockItemWindow unlockItemWindow;
	private NotEnoughMoneyWindow notEnoughMoneyWindow;
	private ItemNotPurchasedWindow itemNotPurchasedWindow;
	
	/**
	 * The four HUD buttons removed during customizing and restored once the camera is back at the
	 * selected slot.
	 */
	private Actor stillStateActors[];
	/**
	 * Action to resume after the player chooses to leave an unpurchased item, set by
	 * itemNotPurchasedWarning().
	 */
	private NextActionEnum nextAction;
	
	/**
	 * What the player was doing when the not-purchased warning interrupted them;
	 * ACTION_CLOSE_POPUP slides back to selection, and every other value is passed back to
	 * customizeWindow.executeAction().
	 */
	public enum NextActionEnum{
		ACTION_CLOSE_POPUP,
		ACTION_CHARACTER_TAB,
		ACTION_CLOTHES_TAB,
		ACTION_BALL_TAB,
		ACTION_STARS_TAB,
		ACTION_SKIN_BUTTON,
		ACTION_HAIR_BUTTON,
		ACTION_BEARD_BUTTON,
		ACTION_EYEBROWS_BUTTON,
		ACTION_EYES_BUTTON,
		ACTION_NOSE_BUTTON,
		ACTION_MOUTH_BUTTON,
		ACTION_TATTOO_BUTTON,
		ACTION_NUMBER_BUTTON,
		ACTION_SHIRT_BUTTON,
		ACTION_SHORTS_BUTTON,
		ACTION_SOCKS_BUTTON,
		ACTION_SHOES_BUTTON,
		ACTION_EMBLEM_BUTTON,
	}
		
	/**
	 * Creates one empty ball-size vector per main character and the input processor for this
	 * screen. The ball atlas must already be loaded in the asset manager, because get() is called
	 * here.
	 */
	public CharacterSelectScreen(FootballSoccerStarGame game) {
		super(game, 0);
		for(int i = 0; i < game.characterManager.mainCharacters.mainCharacters.size(); i++){
			ballSizes[i] = new Vector2();
		}
		listener = new CharacterSelectScreenInputProcessor(getThis());
		ballAtlas = game.assetManager.get("character/ballassets.atlas", TextureAtlas.class);
	}

	/**
	 * Loads sounds and skins and builds the customize window, its three popups, the HUD buttons
	 * and the status bar. Runs on every show() through showHudStage(), so each show gets new
	 * widgets.
	 */
	@Override
	public void buildStage() {
		buttonSound = game.assetManager.get("sound/button" + Assets.getSoundSuffix(), Sound.class);
		backButtonSound = game.assetManager.get("sound/button_back" + Assets.getSoundSuffix(), Sound.class);
		tabSound = game.assetManager.get("sound/tab" + Assets.getSoundSuffix(), Sound.class);
		characterChangeSound = game.assetManager.get("sound/characterselectscreen/character_change" + Assets.getSoundSuffix(), Sound.class);
		itemChangeSound = game.assetManager.get("sound/characterselectscreen/item_change" + Assets.getSoundSuffix(), Sound.class);
		purchaseSound = game.assetManager.get("sound/characterselectscreen/purchase" + Assets.getSoundSuffix(), Sound.class);
		popupOpenSound = game.assetManager.get("sound/popup_open" + Assets.getSoundSuffix(), Sound.class);
		backgroundAtlas = game.assetManager.get("atlas/characterselectbg.atlas", TextureAtlas.class);
		skin = game.assetManager.get("skin/characterselectscreenui.json", Skin.class);
		windowSkin = game.assetManager.get("skin/charactercustomizescreenui.json", Skin.class);
		popupSkin = game.assetManager.get("skin/popupsui.json", Skin.class);
		imagesAtlas = game.assetManager.get("skin/shop_items.atlas", TextureAtlas.class);
		// Linear filtering on every font texture of the three skins keeps scaled glyphs smooth
		// instead of blocky.
		Iterator<BitmapFont> iter = skin.getAll(BitmapFont.class).values().iterator();
		while(iter.hasNext()){
			BitmapFont value = iter.next();
			value.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		iter = windowSkin.getAll(BitmapFont.class).values().iterator();
		while(iter.hasNext()){
			BitmapFont value = iter.next();
			value.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		iter = popupSkin.getAll(BitmapFont.class).values().iterator();
		while(iter.hasNext()){
			BitmapFont value = iter.next();
			value.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		// This font draws names in world units rather than HUD pixels; at scale 0.0075 a glyph 40
		// pixels tall becomes 0.3 units. Integer positions are off because rounding would snap
		// text to whole world units.
		font = skin.getFont("default-font");
		font.getData().setScale(0.0075F);
		font.setColor(Color.BLACK);
		font.setUseIntegerPositions(false);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		background = new CharacterSelectScreenBackground(backgroundAtlas);
		// The customize window reports every user action through this listener. Most callbacks
		// play a sound, change the previewed character and refresh the ball layers so the drawn
		// ball matches.
		customizeWindow = new CustomizeCharacterWindow("", windowSkin, imagesAtlas, game.characterManager.characterAssets, game.purchasedItems, game.saveData.characterLevel, 
				game.textManager.getText("common.levelabbreviation"), game.textManager.getText("common.name"), game.textManager.getText("common.balls"), game.specialCharacterPieces, new CustomizeCharacterWindowListener(){

					@Override
					public void closeButtonPressed() {
						closeCustomizeWindowAction(false);
					}

					@Override
					public void itemButtonPressed(CharacterGO characterAssets, int selecteMainCharacterIndex, String itemType, int itemIndex) {
						game.soundManager.playSound(itemChangeSound);
						itemNotPurchased = false;
						Vector2 currPos = new Vector2(game.characterManager.mainCharacterSkeletons[selecteMainCharacterIndex].getX(), game.characterManager.mainCharacterSkeletons[selecteMainCharacterIndex].getY());
						game.characterManager.changeMainCharacterAttachments(characterAssets, selecteMainCharacterIndex, true);
						game.characterManager.mainCharacterSkeletons[selecteMainCharacterIndex].setPosition(currPos.x, currPos.y);
						getThis().itemType = itemType;
						getThis().itemIndex = itemIndex;
						// The ball may have changed, so the per-character ball regions and colors
						// are rebuilt.
						setBallAssets();
					}

					@Override
					public void colorButtonPressed(String itemType, int color, int selecteMainCharacterIndex) {
						game.soundManager.playSound(itemChangeSound);
						game.characterManager.changeMainCharacterAttachmentColor(itemType, color, selecteMainCharacterIndex);
						setBallAssets();
					}

					@Override
					public void purchaseItemButtonPressed(String itemType, int itemIndex) {
						int price = game.characterManager.characterAssets.getItemPrice(itemType, itemIndex);
						Sprite itemSprite = imagesAtlas.createSprite(itemType + itemIndex);
						if(game.money.money >= price){
							game.soundManager.playSound(popupOpenSound);
							unlockItemWindow.init(itemSprite, price, itemType, itemIndex);
							game.hudStage.addActor(unlockItemWindow);
							unlockItemWindow.init();
						} else{
							game.soundManager.playSound(popupOpenSound);
							notEnoughMoneyWindow.init(itemSprite, price);
							game.hudStage.addActor(notEnoughMoneyWindow);
							notEnoughMoneyWindow.init();
						}
					}

					@Override
					public void notPurchasedItemButtonPressed(CharacterGO characterAssets, int selecteMainCharacterIndex, String itemType, int itemIndex) {
						game.soundManager.playSound(itemChangeSound);
						itemNotPurchased = true;
						Vector2 currPos = new Vector2(game.characterManager.mainCharacterSkeletons[selecteMainCharacterIndex].getX(), game.characterManager.mainCharacterSkeletons[selecteMainCharacterIndex].getY());
						game.characterManager.changeMainCharacterAttachments(characterAssets, selecteMainCharacterIndex, false);
						game.characterManager.mainCharacterSkeletons[selecteMainCharacterIndex].setPosition(currPos.x, currPos.y);
						getThis().itemType = itemType;
						getThis().itemIndex = itemIndex;
						setBallAssets();
					}

					@Override
					public void nameLabelPressed() {
						game.deviceUIManager.openInputDialog(game.characterManager.mainCharacters.getMainCharacters().get(currPosIndex).getCharacterName(), 
								game.textManager.getText("characterselectscreen.entername"),
								game.textManager.getText("common.ok"),
								game.textManager.getText("common.cancel"),
								new InputDialogListener() {
									
									@Override
									public void okButtonPressed(String input) {
										game.characterManager.mainCharacters.getMainCharacters().get(currPosIndex).setCharacterName(input);
										if(game.characterManager.cacheCharacter != null)
											game.characterManager.cacheCharacter.setCharacterName(input);
										game.saveDataManager.setMainCharacters(game.characterManager.mainCharacters, null);
										customizeWindow.updateName(input);
										game.trackerManager.sendEvent("Customize Character Screen", "Character Name Changed", "", TrackerValues.VALUE_NULL);
									}
									
									@Override
									public void cancelButtonPressed() {
									}
								});
					}

					@Override
					public void itemNotPurchasedWarning(String itemType, int itemIndex, NextActionEnum action) {
						// getThis() reaches the outer private method, whose parameters match this
						// callback's.
						getThis().itemNotPurchasedWarning(itemType, itemIndex, action);
					}

					@Override
					public void specialCharacterButtonPressed(int specialCharacterIndex) {
						game.characterManager.setSpecialCharacter(currPosIndex, specialCharacterIndex);
						game.trackerManager.sendEvent("Customize Character Screen", "Special Character Selected", "", TrackerValues.VALUE_NULL);
					}

					@Override
					public void undoSpecialCharacter() {
						game.characterManager.undoSpecialCharacter(currPosIndex);
					}

					@Override
					public void buttonTouchDown() {
						game.soundManager.playSound(buttonSound);
						
					}

					@Override
					public void tabTouchDown() {
						game.soundManager.playSound(tabSound);
					}
					
					@Override
					public void closeButtonTouchDown() {
						game.soundManager.playSound(backButtonSound);
					}
				
		}, game.textManager.getText("characterselectscreen.buy"));
		unlockItemWindow = new UnlockItemWindow(game.textManager.getText("characterselectscreen.buyconfirmation"), popupSkin, new UnlockItemWindow.UnlockItemWindowListener() {
			
			@Override
			public void okButtonPressed(String itemType, int itemIndex, int price) {
				itemNotPurchased = false;
				purchaseItem(itemType, itemIndex, price);
				game.characterManager.saveCacheCharacter(currPosIndex);
			}

			@Override
			public void cancelButtonPressed() {
				unlockItemWindow.end();
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}

			@Override
			public void cancelButtonTouchDown() {
				game.soundManager.playSound(backButtonSound);
			}
		});
		// Popups are centered in the HUD: x = (hudWidth - width) * 0.5, and the same for y.
		unlockItemWindow.setPosition((hudWidth - unlockItemWindow.getWidth()) * 0.5f, (hudHeight - unlockItemWindow.getHeight()) * 0.5f);
		// The money pack product is looked up once here so the not-enough-money popup can show it.
		ProductGO product = game.iapManager.getProduct("com.symenia.games.footballsoccerstar.iap.money1");
		notEnoughMoneyWindow = new NotEnoughMoneyWindow(game.textManager.getText("characterselectscreen.notenoughmoneypopup.title"), 
						game.textManager.getText("characterselectscreen.notenoughmoneypopup.ok"),
						game.textManager.getText("characterselectscreen.notenoughmoneypopup.get"), popupSkin, product, new NotEnoughMoneyWindow.NotEnoughMoneyWindowListener() {
			
			@Override
			public void purchaseButtonPressed() {
				game.iapManager.purchaseProduct("com.symenia.games.footballsoccerstar.iap.money1", true, new IAPPurchaseListener() {
					
					@Override
					public void purchaseOk(String sku) {
						int money = game.iapManager.shopItemsConfig.moneySku1;
						game.money.money += money;
						game.saveDataManager.addMoney(money, null);
						statusBar.addMoney(money);
						Sprite itemSprite;
						String itemImage;
						notEnoughMoneyWindow.end();
						itemImage = CharacterAssetGO.getItemImage(itemType);
						itemSprite = imagesAtlas.createSprite(itemImage + itemIndex);
						itemNotPurchasedWindow.init(itemSprite, notEnoughMoneyWindow.price, itemImage, itemIndex);
						game.hudStage.addActor(itemNotPurchasedWindow);
						itemNotPurchasedWindow.init();
					}
					
					@Override
					public void purchaseError() {
					}
				});
			}
			
			@Override
			public void okButtonPressed() {
				notEnoughMoneyWindow.end();
			}

			@Override
			public void buttonTouchDown() {
				game.soundManager.playSound(buttonSound);
			}
		});
		itemNotPurchasedWindow = new ItemNotPurchasedWindow(game.textManager.getText("characterselectscreen.itemnotpurchasedpopup.title"), game.textManager.getText("characterselectscreen.itemnotpurchasedpopup.leave"),
				game.textManager.getText("characterselectscreen.itemnotpurchasedpopup.purchase"), popupSkin, new ItemNotPurchasedWindow.ItemNotPurchasedListener(){

					@Override
					public void purchaseButtonPressed(String itemType, int itemIndex, int itemPrice) {
						itemNotPurchasedWindow.end();
						Sprite itemSprite;
						String itemImage;
						itemImage = CharacterAssetGO.getItemImage(itemType);
						itemSprite = imagesAtlas.createSprite(itemImage + itemIndex);
						if(game.money.money >= itemPrice){
							unlockItemWindow.init(itemSprite, itemPrice, itemImage, itemIndex);
							game.hudStage.addActor(unlockItemWindow);
							unlockItemWindow.init();
						} else{
							notEnoughMoneyWindow.init(itemSprite, itemPrice);
							game.hudStage.addActor(notEnoughMoneyWindow);
							notEnoughMoneyWindow.init();
						}
					}

					@Override
					public void leaveButtonPressed() {
						itemNotPurchasedWindow.end();
						itemNotPurchased = false;
						game.characterManager.undoCharacterChanges(currPosIndex);
						customizeWindow.resetCharacterSlots(game.characterManager.mainCharacters.mainCharacters.get(currPosIndex));
						setBallAssets();
						if(nextAction == NextActionEnum.ACTION_CLOSE_POPUP){
							customizeWindow.setPreviousSelection();
							itemNotPurchasedWindow.end();
							customizeWindow.remove();
							state = STATE_SELECT_TRANSITION;
						} else{
							customizeWindow.setPreviousSelection();
							customizeWindow.executeAction(nextAction);
						}
					}

					@Override
					public void buttonTouchDown() {
						game.soundManager.playSound(buttonSound);
					}

					@Override
					public void closeButtonTouchDown() {
						game.soundManager.playSound(backButtonSound);
					}
		});
		notEnoughMoneyWindow.setPosition((hudWidth - notEnoughMoneyWindow.getWidth()) * 0.5f, (hudHeight - notEnoughMoneyWindow.getHeight()) * 0.5f);
		// The customize window is centered horizontally between the bottom HUD corners and then
		// pushed 100 HUD units right. That leaves room for the character, which the camera shift
		// shows left of center.
		customizeWindow.setPosition(bottomLeftHudCoords.x + (bottomRightHudCoords.x - bottomLeftHudCoords.x - customizeWindow.getWidth()) * 0.5f + 100, bottomRightHudCoords.y + (hudHeight - customizeWindow.getHeight()) * 0.5f);
		itemNotPurchasedWindow.setPosition((hudWidth - itemNotPurchasedWindow.getWidth()) * 0.5f, (hudHeight - itemNotPurchasedWindow.getHeight()) * 0.5f);
		
		// The four buttons are 100x100 with a 20-unit margin from the HUD edges; the scroll
		// buttons are vertically centered at (hudHeight - 100) * 0.5.
		backButton = new Button(skin, "backbutton");
		backButton.setBounds(bottomLeftHudCoords.x + 20, bottomLeftHudCoords.y + 20, 100, 100);
		
		scrollLeftButton = new Button(skin, "scrollleftbutton");
		scrollLeftButton.setBounds(bottomLeftHudCoords.x + 20, bottomLeftHudCoords.y + (hudHeight - 100) * 0.5f, 100, 100);
		
		scrollRightButton = new Button(skin, "scrollrightbutton");
		scrollRightButton.setBounds(bottomRightHudCoords.x - 100 - 20, bottomRightHudCoords.y + (hudHeight - 100) * 0.5f, 100, 100);
		
		customizeButton = new Button(skin, "customizebutton");
		customizeButton.setBounds(bottomRightHudCoords.x - 100 - 20, bottomRightHudCoords.y + 20, 100, 100);
		
		backButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backButtonAction();
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.soundManager.playSound(backButtonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		scrollLeftButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				scrollLeftButtonAction();
			}
		});
		scrollRightButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				scrollRightButtonAction();
			}
		});
		customizeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				customizeButtonAction();
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.soundManager.playSound(buttonSound);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		Skin statusBarSkin = game.assetManager.get("skin/statusbarui.json", Skin.class);
		statusBar = new StatusBar(statusBarSkin, topRightHudCoords.x - topLeftHudCoords.x, game, new StatusBar.StatusBarListener() {
			@Override
			public void levelUp() {
			}

			@Override
			public void finishedAddingExperience() {
			}
		});
		// The status bar sits 75 units below the top of the HUD.
		statusBar.setPosition(topLeftHudCoords.x, bottomLeftHudCoords.y + hudHeight - 75);
		
		// The order only matters to the fixed indices in addStillActors() and removeStillActors().
		stillStateActors = new Actor[4];
		stillStateActors[0] = scrollLeftButton;
		stillStateActors[1] = scrollRightButton;
		stillStateActors[2] = backButton;
		stillStateActors[3] = customizeButton;
	}

	/**
	 * Gives every slot its own looping "idle" AnimationState. All main skeletons share the
	 * AnimationStateData built from skeleton 0, and all special skeletons share the one from
	 * special skeleton 0, so each group must use one skeleton data. Both skeleton arrays must hold
	 * at least characterPositions.length entries.
	 */
	private void buildCharacters(){
		skeletonRenderer = new SkeletonRenderer();
		AnimationStateData stateData = new AnimationStateData(game.characterManager.mainCharacterSkeletons[0].getData());
		AnimationStateData specialStateData = new AnimationStateData(game.characterManager.specialMainCharacterSkeletons[0].getData());
		animationStates = new AnimationState[characterPositions.length];
		specialAnimationStates = new AnimationState[characterPositions.length];
		for(int i = 0; i < animationStates.length; i++){
			animationStates[i] = new AnimationState(stateData);
			animationStates[i].setTimeScale(1);
			animationStates[i].setAnimation(0, "idle", true);
		}
		for(int i = 0; i < specialAnimationStates.length; i++){
			specialAnimationStates[i] = new AnimationState(specialStateData);
			specialAnimationStates[i].setTimeScale(1);
			specialAnimationStates[i].setAnimation(0, "idle", true);
		}
		for(int i = 0; i < characterPositions.length; i++){
			game.characterManager.mainCharacterSkeletons[i].setPosition(characterPositions[i].x, characterPositions[i].y);
			game.characterManager.specialMainCharacterSkeletons[i].setPosition(characterPositions[i].x, characterPositions[i].y);
		}
	}
	
	/**
	 * Called when the camera settles at the selected slot. If a button is already on the stage,
	 * libGDX moves it instead of adding it twice.
	 */
	private void addStillActors(){
		game.hudStage.addActor(stillStateActors[0]);
		game.hudStage.addActor(stillStateActors[1]);
		game.hudStage.addActor(stillStateActors[2]);
		game.hudStage.addActor(stillStateActors[3]);
	}
	private void removeStillActors(){
		stillStateActors[0].remove();
		stillStateActors[1].remove();
		stillStateActors[2].remove();
		stillStateActors[3].remove();
	}
	
	/**
	 * Saves the main characters and then returns to the title loading screen.
	 */
	private void backButtonAction(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				game.characterManager.saveMainCharacters();
			}
		}).run();
		game.setScreen(new LoadAssetsTitleScreen(game));
	}
	
	/**
	 * Only the index range is checked, so scrolling can be retargeted mid-scroll. The leaving
	 * character is reset to its setup pose because render() stops applying its idle animation once
	 * it is no longer selected.
	 */
	private void scrollLeftButtonAction(){
		if(currPosIndex > 0){
			game.soundManager.playSound(characterChangeSound);
			state = STATE_SCROLLING_LEFT;
			game.characterManager.mainCharacterSkeletons[currPosIndex].setBonesToSetupPose();
			game.characterManager.mainCharacterSkeletons[currPosIndex].updateWorldTransform();
			currPosIndex--;
			targetXPos = characterPositions[currPosIndex].x;
			// Resizes and lifts or lowers all slots at once so the new selection grows before the
			// camera arrives.
			updateCharacters();
		}
		
	}
	
	private void scrollRightButtonAction(){
		if(currPosIndex < characterPositions.length - 1){
			game.soundManager.playSound(characterChangeSound);
			state = STATE_SCROLLING_RIGHT;
			game.characterManager.mainCharacterSkeletons[currPosIndex].setBonesToSetupPose();
			game.characterManager.mainCharacterSkeletons[currPosIndex].updateWorldTransform();
			currPosIndex++;
			targetXPos = characterPositions[currPosIndex].x;
			updateCharacters();
		}
	}

	/**
	 * Ignored unless the camera is at rest; the still buttons are hidden while the camera slides
	 * to the customize view.
	 */
	private void customizeButtonAction(){
		if(state == STATE_STILL){
			setTargetCustomizeXPos();
			state = STATE_CUSTOMIZE_TRANSITION;
			removeStillActors();
		}
	}
	
	/**
	 * Selects the character the camera settled on: the index is written into the save data first,
	 * and the character manager is switched only when saving reports result 0.
	 */
	private void selectButtonAction(){
		if(state == STATE_STILL){
			game.saveData.selectedMainCharacter = currPosIndex;
			game.saveDataManager.setSaveData(game.saveData, new SaveDataSetResult() {
				
				@Override
				public void setResult(int result) {
					if(result == 0)
						game.characterManager.setSelectedCharacter(currPosIndex);
				}
			});
		}
		
	}
	
	@Override
	public void render(float delta) {
		if(screenLoaded){
			super.render(delta);
			game.stage.act(delta);
			game.hudStage.act(delta);
			game.stage.draw();
			animationStates[currPosIndex].update(delta);
			specialAnimationStates[currPosIndex].update(delta);
			// Each moving state translates the camera, then snaps it exactly onto the target once
			// it reaches or passes it. The overshoot of one frame (at most SCROLLING_SPEED *
			// delta) is therefore never shown.
			if(state == STATE_SCROLLING_LEFT){
				camera.translate(-SCROLLING_SPEED * delta, 0);
				camera.update();
				if(camera.position.x <= targetXPos){
					camera.position.set(targetXPos, camera.position.y, camera.position.z);
					state = STATE_STILL;
					addStillActors();
					// Reaching a slot by scrolling also selects and saves it.
					selectButtonAction();
				}
			} else if(state == STATE_SCROLLING_RIGHT){
				camera.translate(SCROLLING_SPEED * delta, 0);
				camera.update();
				if(camera.position.x >= targetXPos){
					camera.position.set(targetXPos, camera.position.y, camera.position.z);
					state = STATE_STILL;
					addStillActors();
					selectButtonAction();
				}
			} else if(state == STATE_CUSTOMIZE_TRANSITION){
				camera.translate(SCROLLING_SPEED * delta, 0);
				camera.update();
				if(camera.position.x >= targetCustomizeXPos){
					camera.position.set(targetCustomizeXPos, camera.position.y, camera.position.z);
					state = STATE_CUSTOMIZE;
					game.soundManager.playSound(popupOpenSound);
					game.hudStage.addActor(customizeWindow);
					game.characterManager.saveCacheCharacter(currPosIndex);
					// The cache character is saved before the window shows the current character,
					// so the state before customizing is kept for undoCharacterChanges().
					customizeWindow.init(game.characterManager.mainCharacters.mainCharacters.get(currPosIndex), currPosIndex, game.saveData.characterLevel, game.specialCharacterPieces, game.purchasedItems);
				}
			} else if(state == STATE_SELECT_TRANSITION){
				camera.translate(-SCROLLING_SPEED * delta, 0);
				camera.update();
				if(camera.position.x <= targetXPos){
					camera.position.set(targetXPos, camera.position.y, camera.position.z);
					state = STATE_STILL;
					addStillActors();
				}
			}
			// Only the current slot gets animation applied; the others keep their setup pose, but
			// every world transform is recomputed so scale and position changes from
			// updateCharacters() show.
			for(int i = 0; i < game.characterManager.mainCharacterSkeletons.length; i++){
				if(i == currPosIndex){
					animationStates[currPosIndex].apply(game.characterManager.mainCharacterSkeletons[i]);
					specialAnimationStates[currPosIndex].apply(game.characterManager.specialMainCharacterSkeletons[i]);
				}
				game.characterManager.mainCharacterSkeletons[i].updateWorldTransform();
				game.characterManager.specialMainCharacterSkeletons[i].updateWorldTransform();
			}
	        game.batcher.setProjectionMatrix(camera.combined);
	        game.batcher.begin();
	        background.draw(game.batcher);
	        for(int i = 0; i < game.characterManager.mainCharacters.getMainCharacters().size(); i++){
	        	font.draw(game.batcher, game.characterManager.mainCharacters.getMainCharacters().get(i).getCharacterName(), characterNamePositions[i].x, characterNamePositions[i].y, 1.85f, Align.center, true);
	        }
	        for(int i = 0; i < game.characterManager.mainCharacterSkeletons.length; i++){
	        	// Every slot is drawn while the camera is at rest or scrolling, but only the
	        	// current one during the customize states, so the others do not appear beside the
	        	// window.
	        	if(state == STATE_STILL || state == STATE_SCROLLING_LEFT || state == STATE_SCROLLING_RIGHT 
	        			|| (currPosIndex == i && (state == STATE_CUSTOMIZE_TRANSITION || state == STATE_SELECT_TRANSITION || state == STATE_CUSTOMIZE))){
		        	// A slot marked as special draws its special skeleton instead of the regular
		        	// one; either way the ball is placed using the regular skeleton's position.
		        	if(!game.characterManager.mainCharacters.mainCharacters.get(i).isSpecialCharacter())
		        		skeletonRenderer.draw(game.batcher, game.characterManager.mainCharacterSkeletons[i]);
		        	else skeletonRenderer.draw(game.batcher, game.characterManager.specialMainCharacterSkeletons[i]);
		        	// The ball is three stacked tinted layers drawn 0.2 units below the skeleton's
		        	// origin. The batch color is reset to white afterwards so later draws are not
		        	// tinted.
		        	game.batcher.setColor(ballLayer1Color.get(i));
		        	game.batcher.draw(ballLayer1Region.get(i), game.characterManager.mainCharacterSkeletons[i].getX(), game.characterManager.mainCharacterSkeletons[i].getY() - 0.2f, ballSizes[i].x, ballSizes[i].y);
		        	game.batcher.setColor(ballLayer2Color.get(i));
		        	game.batcher.draw(ballLayer2Region.get(i), game.characterManager.mainCharacterSkeletons[i].getX(), game.characterManager.mainCharacterSkeletons[i].getY() - 0.2f, ballSizes[i].x, ballSizes[i].y);
		        	game.batcher.setColor(ballLayer3Color.get(i));
		        	game.batcher.draw(ballLayer3Region.get(i), game.characterManager.mainCharacterSkeletons[i].getX(), game.characterManager.mainCharacterSkeletons[i].getY() - 0.2f, ballSizes[i].x, ballSizes[i].y);
		        	game.batcher.setColor(Color.WHITE);
	        	}
	        }
	        game.batcher.end();
	        game.hudStage.draw();
	        updateScreenState(delta);
		}
		
		game.notificationStage.act(delta);
		game.notificationStage.draw();
	}

	@Override
	public void init() {
        state = STATE_STILL;
        if(game.characterManager.mainCharacterSkeleton != null){
        	game.characterManager.resetDrawOrder();
        	game.characterManager.mainCharacterSkeleton.setBonesToSetupPose();
        	game.characterManager.mainCharacterSkeleton.setFlipX(false);
        	game.characterManager.mainCharacterSkeleton.updateWorldTransform();
        }
        currPosIndex = game.saveData.selectedMainCharacter;
        camera.position.set(characterPositions[currPosIndex].x, camera.position.y, camera.position.z);
        camera.update(true);
        targetXPos = characterPositions[currPosIndex].x;
        updateCharacters();
	}
	
	/**
	 * Back-style close that dismisses one layer at a time: any color, purchase, money or
	 * not-purchased popup is removed first. Only when none was open does it warn about an unowned
	 * preview or remove the window and slide back to selection.
	 */
	public void closeCustomizeWindowAction (boolean playSound){
		if(playSound)
			game.soundManager.playSound(backButtonSound);
		boolean hasColorWindow = false, hasPurchaseWindow = false, hasNotEnoughMoneyWindow = false, hasItemNotPurchasedWindow = false;
		// Walks backwards so remove does not shift actors that have not been checked yet.
		for(int i = game.hudStage.getActors().size - 1; i >= 0; i--){
			if(game.hudStage.getActors().get(i) instanceof ColorPalleteWindow){
				hasColorWindow = true;
				game.hudStage.getActors().get(i).remove();
			} else if(game.hudStage.getActors().get(i) instanceof UnlockItemWindow){
				hasPurchaseWindow = true;
				game.hudStage.getActors().get(i).remove();
			} else if(game.hudStage.getActors().get(i) instanceof NotEnoughMoneyWindow){
				hasNotEnoughMoneyWindow = true;
				game.hudStage.getActors().get(i).remove();
			} else if(game.hudStage.getActors().get(i) instanceof ItemNotPurchasedWindow){
				hasItemNotPurchasedWindow = true;
				game.hudStage.getActors().get(i).remove();
			}
		}
		if(!hasColorWindow && !hasPurchaseWindow && !hasNotEnoughMoneyWindow && !hasItemNotPurchasedWindow){
			if(itemNotPurchased)
				itemNotPurchasedWarning(itemType, itemIndex, NextActionEnum.ACTION_CLOSE_POPUP);
			else{
				customizeWindow.remove();
				state = STATE_SELECT_TRANSITION;
			}
		}
	}
	
	/**
	 * Shows the not-purchased warning for an item. The type is mapped to its image name, which is
	 * used both for the price lookup and for the sprite (for example image name plus index 3). The
	 * pending action is kept for leaveButtonPressed.
	 */
	private void itemNotPurchasedWarning(String itemType, int itemIndex, NextActionEnum nextAction){
		String itemImage = CharacterAssetGO.getItemImage(itemType);
		int price = game.characterManager.characterAssets.getItemPrice(itemImage, itemIndex);
		Sprite itemSprite = imagesAtlas.createSprite(itemImage + itemIndex);
		game.soundManager.playSound(popupOpenSound);
		itemNotPurchasedWindow.init(itemSprite, price, itemType, itemIndex);
		game.hudStage.addActor(itemNotPurchasedWindow);
		itemNotPurchasedWindow.init();
		this.nextAction = nextAction;
	}
	
	/**
	 * Lays out all slots for the current selection: the selected one at y 1, scale 1 with a 0.64
	 * ball, and the others at y 1.25, scale 0.8 with a 0.512 ball.
	 */
	private void updateCharacters(){
        for(int i = 0; i < game.characterManager.mainCharacterSkeletons.length; i++){
        	if(i == currPosIndex){
        		game.characterManager.mainCharacterSkeletons[i].setY(POS_Y_SELECTED_CHARACTER);
        		game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[i], SCALE_SELECTED_CHARACTER);
        		game.characterManager.specialMainCharacterSkeletons[i].setY(POS_Y_SELECTED_CHARACTER);
        		game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[i], SCALE_SELECTED_CHARACTER);
        		ballSizes[i].set(BALL_SIZE_1, BALL_SIZE_1);
        		game.characterManager.specialMainCharacterSkeletons[i].updateWorldTransform();
        	} else{
        		game.characterManager.mainCharacterSkeletons[i].setY(POS_Y_UNSELECTED_CHARACTER);
        		game.characterManager.setSkeletonScale(game.characterManager.mainCharacterSkeletons[i], SCALE_UNSELECTED_CHARACTER);
        		game.characterManager.specialMainCharacterSkeletons[i].setY(POS_Y_UNSELECTED_CHARACTER);
        		game.characterManager.setSkeletonScale(game.characterManager.specialMainCharacterSkeletons[i], SCALE_UNSELECTED_CHARACTER);
        		ballSizes[i].set(BALL_SIZE_2, BALL_SIZE_2);
        		game.characterManager.specialMainCharacterSkeletons[i].updateWorldTransform();
        	}
        }
	}
	
	/**
	 * Marks the item owned in the list matching its type and counts type-specific achievements
	 * (eyebrows, eyes, mouth and nose have none here). It then deducts the price, saves both the
	 * owned items and the money delta, and tells the window the item is bought.
	 */
	private void purchaseItem(String itemType, int index, int price){
		unlockItemWindow.end();
		if(itemType.equals("ball")){
			game.purchasedItems.ball.set(index, true);
			game.achievementsManager.purchaseBall();
		}
		else if(itemType.equals("beard")){
			game.purchasedItems.beard.set(index, true);
			game.achievementsManager.purchaseBeard();
		}
		else if(itemType.equals("eyebrows")){
			game.purchasedItems.eyebrows.set(index, true);
		}
		else if(itemType.equals("eyes")){
			game.purchasedItems.eyes.set(index, true);
		}
		else if(itemType.equals("hair")){
			game.purchasedItems.hair.set(index, true);
			game.achievementsManager.purchaseHair();
		}
		else if(itemType.equals("mouth")){
			game.purchasedItems.mouth.set(index, true);
		}
		else if(itemType.equals("nose")){
			game.purchasedItems.nose.set(index, true);
		}
		else if(itemType.equals("shirt")){
			game.purchasedItems.shirt.set(index, true);
			game.achievementsManager.purchaseShirt();
		}
		else if(itemType.equals("shoes")){
			game.purchasedItems.shoes.set(index, true);
			game.achievementsManager.purchaseShoes();
		}
		else if(itemType.equals("short")){
			game.purchasedItems.shorts.set(index, true);
			game.achievementsManager.purchaseShort();
		}
		else if(itemType.equals("socks")){
			game.purchasedItems.socks.set(index, true);
			game.achievementsManager.purchaseSocks();
		}
		else if(itemType.equals("tattoo")){
			game.purchasedItems.tattoo.set(index, true);
			game.achievementsManager.purchaseTattoo();
		}
		else if(itemType.equals("emblem")){
			game.purchasedItems.emblem.set(index, true);
			game.achievementsManager.purchaseEmblem();
		}
		// The money is lowered locally and shown as an absolute value, while the save manager
		// receives the change as a negative delta.
		game.money.money -= price;
		statusBar.setMoney(game.money.money);
		game.saveDataManager.setPurchasedItems(game.purchasedItems, null);
		game.saveDataManager.addMoney(-price, null);
		customizeWindow.purchaseItem(itemType, index);
		game.achievementsManager.purchaseItem(game.hudStage, itemType);
		game.soundManager.playSound(purchaseSound);
		game.trackerManager.sendEvent("Customize Character Screen", "Character Item Purchased", "", TrackerValues.VALUE_NULL);
	}

	
	/**
	 * Rebuilds all six lists from scratch in main-character order, so index i matches skeleton i
	 * in render(). It must run after any change to a character's ball and before the first frame
	 * draws.
	 */
	private void setBallAssets(){
		ballLayer1Region.clear();
		ballLayer2Region.clear();
		ballLayer3Region.clear();
		ballLayer1Color.clear();
		ballLayer2Color.clear();
		ballLayer3Color.clear();
		BallAssetGO assets;
		for(int i = 0; i < game.characterManager.mainCharacters.mainCharacters.size(); i++){
			assets = game.characterManager.getBallAssets(i);
			ballLayer1Region.add(ballAtlas.findRegion(assets.getLayer1Attachment()));
			ballLayer2Region.add(ballAtlas.findRegion(assets.getLayer2Attachment()));
			ballLayer3Region.add(ballAtlas.findRegion(assets.getLayer3Attachment()));
			ballLayer1Color.add(assets.getLayer1Color());
			ballLayer2Color.add(assets.getLayer2Color());
			ballLayer3Color.add(assets.getLayer3Color());
		}
	}
	
	/**
	 * The camera moves 3 units right of the selected slot, which places the character 3 units left
	 * of center beside the customize window.
	 */
	private void setTargetCustomizeXPos(){
		targetCustomizeXPos = targetXPos + 3;
	}
	
	@Override
	public void show() {
        buildCharacters();
        setBallAssets();
		super.show();
	    game.stage.setViewport(viewport);
	    game.hudStage.setViewport(hudViewport);
	    Gdx.input.setInputProcessor(listener);
	    game.trackerManager.sendScreenView("Customize Character Screen");
	    for(int i = 0; i < characterPositions.length; i++){
			game.characterManager.mainCharacterSkeletons[i].setPosition(characterPositions[i].x, characterPositions[i].y);
			game.characterManager.specialMainCharacterSkeletons[i].setPosition(characterPositions[i].x, characterPositions[i].y);
		}
	    showHudStage();
	    updateCharacters();
	    screenLoaded = true;
	}
	
	/**
	 * The HUD stage is cleared and every widget is rebuilt, so no actor from an earlier show
	 * stays.
	 */
	private void showHudStage(){
		game.hudStage.clear();
		buildStage();
	    game.hudStage.addActor(backButton);
	    game.hudStage.addActor(scrollLeftButton);
	    game.hudStage.addActor(scrollRightButton);
	    game.hudStage.addActor(customizeButton);
	    game.hudStage.addActor(statusBar);
	    statusBar.addButtons(game.hudStage);
	    statusBar.syncData();
	}
	
	/**
	 * Gives the anonymous listeners the outer instance, where their own `this` would mean the
	 * listener and parameters named itemType and itemIndex hide the fields.
	 */
	private CharacterSelectScreen getThis(){
		return this;
	}
	
	@Override
	public void dispose(){
		
	}

	@Override
	public void setEnergy(int energy) {
		statusBar.setEnergy(energy);
	}

	@Override
	public void initEnergyBar() {
		statusBar.initEnergyBar(game.saveData.energy, game.energyDrinkManager.energyTime);
	}

}
