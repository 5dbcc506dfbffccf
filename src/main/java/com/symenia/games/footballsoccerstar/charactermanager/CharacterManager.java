package com.symenia.games.footballsoccerstar.charactermanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.symenia.games.footballsoccerstar.asset.AssetManager;
import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.go.character.CharacterSlotGO;
import com.symenia.games.footballsoccerstar.go.characterassets.BallAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterAssetGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterFaceGO;
import com.symenia.games.footballsoccerstar.go.characterassets.CharacterUniformGO;
import com.symenia.games.footballsoccerstar.go.common.ColorGO;
import com.symenia.games.footballsoccerstar.go.savedata.MainCharactersGO;
import com.symenia.games.footballsoccerstar.savedata.SaveDataGetResult;
import com.symenia.games.footballsoccerstar.savedata.SaveDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This class is where the main characters are kept, so the player can access to
 * it in different screens and check how he is dressing. It also has an special
 * character for each main character, this character uses its own skeleton with
 * one of the special character skins.
 */
public class CharacterManager {

	public static final int		RESOLUTION_MD			= 1;
	public static final int		RESOLUTION_LD			= 2;
	public static final int		RESOLUTION_HD			= 0;
	public static final short	CHARACTER_ENTITY		= 1 << 0;

	private static final String	CHARACTER_SKELETON			= "character/character.json";
	private static final String	SPECIAL_CHARACTER_SKELETON	= "character/specialcharacter.json";

	private static final String		ASSETS_FILE_NAME		= "data/characterassets.json";
	private static final String		DEFAULT_CHARACTERS		= "data/defaultcharacters.json";
	private static final String		SHIRT_SLOT				= "shirt";

	public static final String[]	SPECIAL_CHARACTER_SKINS	= { "Cronaldo", "Ibrahimovic", "Maradona", "Messi", "Muller", "Neymar", "Pele", "Robben" };

	/**
	 * Matched exactly against attachment names of the normal character skeleton.
	 */
	public static final ArrayList<String>	colliderNames				= new ArrayList<String>() {
																			private static final long	serialVersionUID	= 1L;
																			{
																				add("arm_back_left");
																				add("arm_back_right");
																				add("arm_left");
																				add("arm_right");
																				add("head");
																				add("sneakers/foot_left");
																				add("sneakers/foot_right");
																				add("leg_back_left");
																				add("leg_back_right");
																				add("leg_left");
																				add("leg_right");
																			}
																		};
	/**
	 * Matched against the part of a special attachment name after the first slash.
	 */
	public static final ArrayList<String>	specialColliderNames		= new ArrayList<String>() {
																			private static final long	serialVersionUID	= 1L;
																			{
																				add("arm_up_L");
																				add("arm_up_R");
																				add("arm_low_R");
																				add("arm_low_L");
																				add("head");
																				add("head_special");
																				add("shoe_L");
																				add("shoe_R");
																				add("leg_low_R");
																				add("leg_up_R");
																				add("leg_low_L");
																				add("leg_up_L");
																			}
																		};

	// Resources
	private Json							json						= new Json();
	private Random							rand						= new Random();

	private SaveDataManager					saveDataManager;
	private AssetManager					assetManager;

	// Main Assets
	public SkeletonData						skeletonData;
	public SkeletonData						specialSkeletonData;
	public Skeleton[]						mainCharacterSkeletons;
	public Skeleton[]						specialMainCharacterSkeletons;
	public List<Skeleton>					secondaryCharacterSkeletons;
	public Skeleton							mainCharacterSkeleton;
	public Skeleton							popupSkeleton;

	// Asset data
	public MainCharactersGO					mainCharacters;
	private MainCharactersGO				defaultCharacters;
	/**
	 * Null when no preview is pending; otherwise the copy that undoCharacterChanges restores.
	 */
	public CharacterGO						cacheCharacter;
	public CharacterAssetGO					characterAssets;
	/**
	 * Snapshots of the first skeleton's draw order, filled once by generateDrawOrder.
	 */
	private Array<Slot>						originalDrawOrder;
	private Array<Slot>						specialOriginalDrawOrder;

	// Maps
	public Map<String, String[]>			characterAssetsMap;
	public Map<String, List<String>>		slotGroupsMap;
	public Map<String, List<String>>		colorGroupsMap;
	public Map<String, ColorGO[]>			characterColorsMap;

	// Aux data
	private String							slotCache;
	/**
	 * Scratch fields shared by several methods; each method overwrites them, so values do not
	 * carry between calls.
	 */
	private String							attachmentCache;
	private Iterator<String>				cacheIter;
	public int								selectedMainCharacterIndex;
	private List<String>					slotChilds;

	private TextureAtlas					characterAtlas;
	private TextureAtlas					specialCharacterAtlas;

	/**
	 * Constructor of the character manager
	 * 
	 * @param saveDataManager
	 *            The save data manager for get the main character data
	 * @param assetManager
	 *            The asset manager for get all the needed asset of the character
	 * 
	 * @param selectedCharacter
	 *            The selected character index, this is the current character
	 */
	public CharacterManager(SaveDataManager saveDataManager, AssetManager assetManager, int selectedCharacter) {
		this.saveDataManager = saveDataManager;
		this.assetManager = assetManager;
		selectedMainCharacterIndex = selectedCharacter;
		secondaryCharacterSkeletons = new ArrayList<Skeleton>();
		defaultCharacters = json.fromJson(MainCharactersGO.class, Gdx.files.internal(DEFAULT_CHARACTERS));
		// get the main characters from the save data, if the character does not
		// exists or it returns a error the character will be the default one
		saveDataManager.getMainCharacters(new SaveDataGetResult() {

			@Override
			public void getResult(Object object, int mode) {
				// Mode 0 means saved characters were returned. Any other mode falls back to the
				// defaults and writes them, so the next load finds saved data.
				if (mode == 0) {
					mainCharacters = (MainCharactersGO) object;
				} else {
					mainCharacters = defaultCharacters;
					saveMainCharacters();
				}
			}
		});
		// mainCharacters must already be set here, so this relies on getMainCharacters having
		// invoked the callback before returning. Both arrays get one slot per main character and
		// stay empty until initSkeletons fills them.
		mainCharacterSkeletons = new Skeleton[mainCharacters.mainCharacters.size()];
		specialMainCharacterSkeletons = new Skeleton[mainCharacters.mainCharacters.size()];
		characterAssets = json.fromJson(CharacterAssetGO.class, Gdx.files.internal(ASSETS_FILE_NAME));
		characterAssetsMap = new HashMap<String, String[]>();
		characterColorsMap = new HashMap<String, ColorGO[]>();

		int i;
		// Attachments and colours are keyed by slot name. If a slot name repeats, the later entry
		// replaces the earlier one.
		for (i = 0; i < characterAssets.getCharacterSlots().size(); i++) {
			List<ColorGO> colorPalletes = characterAssets.getColorPalleteType(characterAssets.getCharacterSlots().get(i).getColorPalletes());
			String[] attachments = new String[characterAssets.getCharacterSlots().get(i).getAttachments().size()];
			ColorGO[] colors = new ColorGO[colorPalletes.size()];
			characterAssets.getCharacterSlots().get(i).getAttachments().toArray(attachments);
			colorPalletes.toArray(colors);
			characterAssetsMap.put(characterAssets.getCharacterSlots().get(i).getSlotName(), attachments);
			characterColorsMap.put(characterAssets.getCharacterSlots().get(i).getSlotName(), colors);
		}
		// Ball slots only register colour palettes. Their attachments are read from
		// characterAssets in getBallAssets, not from characterAssetsMap.
		for (i = 0; i < characterAssets.getBallSlots().size(); i++) {
			List<ColorGO> colorPalletes = characterAssets.getColorPalleteType(characterAssets.getBallSlots().get(i).getColorPalletes());
			String[] attachments = new String[characterAssets.getBallSlots().get(i).getAttachments().size()];
			ColorGO[] colors = new ColorGO[colorPalletes.size()];
			characterAssets.getBallSlots().get(i).getAttachments().toArray(attachments);
			colorPalletes.toArray(colors);
			characterColorsMap.put(characterAssets.getBallSlots().get(i).getSlotName(), colors);
		}
		generateSlotGroupsMap();
		generateColorGroupsMap();
	}

	/**
	 * This method generates the slot group maps
	 */
	private void generateSlotGroupsMap() {
		slotGroupsMap = new HashMap<String, List<String>>();
		slotChilds = new ArrayList<String>();
		// Maps each parent slot to its children. slotChilds collects every child so
		// generateSecondaryCharacterSkeleton can skip slots that addSlotGroups fills.
		for (int i = 0; i < characterAssets.getSlotGroups().size(); i++) {
			slotGroupsMap.put(characterAssets.getSlotGroups().get(i).getParent(), characterAssets.getSlotGroups().get(i).getChilds());
			slotChilds.addAll(characterAssets.getSlotGroups().get(i).getChilds());
		}
	}

	/**
	 * This method generates the color group maps
	 */
	private void generateColorGroupsMap() {
		colorGroupsMap = new HashMap<String, List<String>>();
		for (int i = 0; i < characterAssets.getColorGroups().size(); i++) {
			colorGroupsMap.put(characterAssets.getColorGroups().get(i).getParent(), characterAssets.getColorGroups().get(i).getChilds());
		}
	}

	/**
	 * Copies, once, the draw order of the first skeleton of each kind into new arrays, so later
	 * swaps on a skeleton do not change the snapshot. It needs initSkeletons to have run and at
	 * least one main character.
	 */
	private void generateDrawOrder() {
		if (originalDrawOrder == null) {
			originalDrawOrder = new Array<Slot>();
			int i;
			for (i = 0; i < mainCharacterSkeletons[0].getDrawOrder().size; i++) {
				originalDrawOrder.add(mainCharacterSkeletons[0].getDrawOrder().get(i));
			}
			specialOriginalDrawOrder = new Array<Slot>();
			for (i = 0; i < specialMainCharacterSkeletons[0].getDrawOrder().size; i++) {
				specialOriginalDrawOrder.add(specialMainCharacterSkeletons[0].getDrawOrder().get(i));
			}
		}
	}

	/**
	 * This method loads the character and special character atlases and
	 * skeleton data the first time it is called, and creates one skeleton of
	 * each kind for every main character, plus the popup skeleton.
	 */
	public void initSkeletons() {
		// Atlases, skeleton data and skeletons are created only on the first call; later calls
		// leave them untouched.
		if (characterAtlas == null) {
			characterAtlas = assetManager.get("character/characterassets.atlas", TextureAtlas.class);
			// Attachments named in colliderNames become Box2dAttachment, so generateColliders can
			// find them by type. A region missing from the atlas throws instead of loading a blank
			// attachment.
			AtlasAttachmentLoader atlasLoader = new AtlasAttachmentLoader(characterAtlas) {
				@Override
				public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
					RegionAttachment attachment;
					if (colliderNames.contains(name)) {
						attachment = new Box2dAttachment(name);
					} else {
						attachment = new RegionAttachment(name);
					}
					TextureAtlas.AtlasRegion region = characterAtlas.findRegion(attachment.getName());
					if (region == null) {
						throw new RuntimeException("Region not found in atlas: " + attachment);
					}
					attachment.setRegion(region);

					return attachment;
				}
			};
			SkeletonJson json = new SkeletonJson(atlasLoader);
			// Scales Spine editor units into world units, e.g. a 200-unit-wide region becomes 1.0
			// wide.
			json.setScale(0.005f);
			skeletonData = json.readSkeletonData(Gdx.files.internal(CHARACTER_SKELETON));

			for (int i = 0; i < mainCharacters.mainCharacters.size(); i++) {
				Skeleton skeleton = new Skeleton(skeletonData);
				mainCharacterSkeletons[i] = skeleton;
			}
		}
		if (specialCharacterAtlas == null) {
			specialCharacterAtlas = assetManager.get("character/specialcharacterassets.atlas", TextureAtlas.class);
			AtlasAttachmentLoader atlasLoader = new AtlasAttachmentLoader(specialCharacterAtlas) {
				@Override
				public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
					RegionAttachment attachment;
					// Special-skeleton attachment names must contain a "/"; only the segment after
					// the first slash is matched against specialColliderNames, e.g. "x/head" is
					// checked as "head". A name without a slash makes split return one element, so
					// index 1 throws ArrayIndexOutOfBoundsException.
					if (specialColliderNames.contains(name.split("/")[1])) {
						attachment = new Box2dAttachment(name);
					} else {
						attachment = new RegionAttachment(name);
					}
					TextureAtlas.AtlasRegion region = specialCharacterAtlas.findRegion(attachment.getName());
					if (region == null) {
						throw new RuntimeException("Region not found in atlas: " + attachment);
					}
					attachment.setRegion(region);

					return attachment;
				}
			};
			SkeletonJson json = new SkeletonJson(atlasLoader);
			json.setScale(0.005f);
			specialSkeletonData = json.readSkeletonData(Gdx.files.internal(SPECIAL_CHARACTER_SKELETON));

			for (int i = 0; i < mainCharacters.mainCharacters.size(); i++) {
				Skeleton skeleton = new Skeleton(specialSkeletonData);
				// The saved special character index selects the skin and must be in
				// 0..SPECIAL_CHARACTER_SKINS.length - 1.
				skeleton.setSkin(SPECIAL_CHARACTER_SKINS[mainCharacters.mainCharacters.get(i).getSpecialCharacterIndex()]);
				specialMainCharacterSkeletons[i] = skeleton;
			}

			// The popup skeleton is created with no skin set here.
			popupSkeleton = new Skeleton(specialSkeletonData);
		}
	}

	/**
	 * This method resets the skeleton draw order to the original one when the
	 * shirt slot was moved to position 19 of the draw order.
	 */
	public void resetDrawOrder() {
		// Only plain characters are reordered, and only when the shirt sits at index 19. The
		// skeleton must have at least 25 slots in its draw order.
		if (mainCharacterSkeleton != null && !mainCharacters.getMainCharacters().get(selectedMainCharacterIndex).isSpecialCharacter()) {
			if (mainCharacterSkeleton.getDrawOrder().get(19).getData().getName().equals(SHIRT_SLOT)) {
				// With slots at 19..24 as shirt, X, a, b, c, d, the four swaps end as a, b, c, d,
				// shirt, X. The shirt goes back to 23, the slot after it to 24, and the four
				// between move up two places.
				mainCharacterSkeleton.getDrawOrder().swap(19, 21);
				mainCharacterSkeleton.getDrawOrder().swap(20, 22);
				mainCharacterSkeleton.getDrawOrder().swap(21, 23);
				mainCharacterSkeleton.getDrawOrder().swap(22, 24);
			}
		}
	}

	/**
	 * This method applies the slots specified by values (Map) to a skeleton.
	 * The slots should be the slot names that comes from the spine editor with
	 * the attachments you want to display. If you need to set a color just put
	 * the slot name in the colors Map and the selected color in libGDX Color.
	 * If you don't set it, the color of the slot it's not going to be changed.
	 * 
	 * @param values
	 *            Map of slots that has the slot name as key and the attachment
	 *            as the value
	 * @param colors
	 *            Map of slots that has the slot name as key and the color of
	 *            that slot as the value, that color is a libGDX Color
	 * @param isMainCharacter
	 *            If true the main character skeleton is used, otherwise a new
	 *            secondary character skeleton is created
	 * @param mainCharacterIndex
	 *            The index of the main character skeleton to use
	 */

	private void getCharacterSkeleton(Map<String, String> values, Map<String, Color> colors, boolean isMainCharacter, int mainCharacterIndex) {

		Skeleton characterSkeleton;
		// Main characters are dressed in place in mainCharacterSkeletons, even special ones.
		// Otherwise a new skeleton is appended and mainCharacterIndex is ignored.
		if (isMainCharacter) {
			characterSkeleton = mainCharacterSkeletons[mainCharacterIndex];
		} else {
			characterSkeleton = new Skeleton(skeletonData);
			secondaryCharacterSkeletons.add(characterSkeleton);
		}
		cacheIter = values.keySet().iterator();
		while (cacheIter.hasNext()) {
			slotCache = cacheIter.next();
			attachmentCache = values.get(slotCache);
			characterSkeleton.setAttachment(slotCache, attachmentCache);
			// Slots without a colour entry keep their current colour.
			if (colors.get(slotCache) != null) {
				characterSkeleton.findSlot(slotCache).getColor().set(colors.get(slotCache));
			}
		}
	}

	/**
	 * This method generates a the selected character skeleton and applies all
	 * the changes that were made to this one.
	 */
	public void generateMainCharacterSkeleton() {
		Map<String, String> defaultMap = new HashMap<String, String>();
		Map<String, Color> colorMap = new HashMap<String, Color>();
		CharacterGO mainCharacter = mainCharacters.mainCharacters.get(selectedMainCharacterIndex);

		for (int i = 0; i < mainCharacter.getCharacterSlots().size(); i++) {
			slotCache = mainCharacter.getCharacterSlots().get(i).getSlotName();
			// Saved attachment and colour indices index the arrays built in the constructor; an
			// index out of range throws.
			attachmentCache = characterAssetsMap.get(slotCache)[mainCharacter.getCharacterSlots().get(i).getAttachmentIndex()];
			ColorGO color = characterColorsMap.get(slotCache)[mainCharacter.getCharacterSlots().get(i).getColorIndex()];
			// Only the first value per slot is kept. A child already filled by its parent's
			// addSlotGroups keeps the parent-driven attachment over its own entry, while colorMap
			// is overwritten on every pass.
			if (!defaultMap.containsKey(slotCache)) {
				defaultMap.put(slotCache, attachmentCache);
			}
			colorMap.put(slotCache, new Color(color.getR(), color.getG(), color.getB(), 1));
			addSlotGroups(slotCache, attachmentCache, defaultMap, colorMap, color);
		}
		getCharacterSkeleton(defaultMap, colorMap, true, selectedMainCharacterIndex);
		// A special character is dressed in the normal skeleton too, but the special skeleton is
		// the one shown.
		if (!mainCharacter.isSpecialCharacter()) {
			mainCharacterSkeleton = mainCharacterSkeletons[selectedMainCharacterIndex];
		} else {
			mainCharacterSkeleton = specialMainCharacterSkeletons[selectedMainCharacterIndex];

		}
		generateDrawOrder();
	}

	public void generateMainCharacterSkeletons() {
		Map<String, String> defaultMap;
		Map<String, Color> colorMap;
		CharacterGO mainCharacter;
		for (int characterIndex = 0; characterIndex < mainCharacters.mainCharacters.size(); characterIndex++) {
			defaultMap = new HashMap<String, String>();
			colorMap = new HashMap<String, Color>();
			mainCharacter = mainCharacters.mainCharacters.get(characterIndex);
			for (int i = 0; i < mainCharacter.getCharacterSlots().size(); i++) {
				slotCache = mainCharacter.getCharacterSlots().get(i).getSlotName();
				attachmentCache = characterAssetsMap.get(slotCache)[mainCharacter.getCharacterSlots().get(i).getAttachmentIndex()];
				ColorGO color = characterColorsMap.get(slotCache)[mainCharacter.getCharacterSlots().get(i).getColorIndex()];
				if (!defaultMap.containsKey(slotCache)) {
					defaultMap.put(slotCache, attachmentCache);
				}
				colorMap.put(slotCache, new Color(color.getR(), color.getG(), color.getB(), 1));
				addSlotGroups(slotCache, attachmentCache, defaultMap, colorMap, color);
			}
			getCharacterSkeleton(defaultMap, colorMap, true, characterIndex);
		}
		// selectedMainCharacterIndex must be valid for the current list before this runs.
		if (!mainCharacters.mainCharacters.get(selectedMainCharacterIndex).isSpecialCharacter()) {
			mainCharacterSkeleton = mainCharacterSkeletons[selectedMainCharacterIndex];
		} else {
			mainCharacterSkeleton = specialMainCharacterSkeletons[selectedMainCharacterIndex];

		}
		generateDrawOrder();
	}

	/**
	 * This method restores a character to the cached copy of it. It is called
	 * when the player does not save a character changes or if he goes back
	 * without saving one character that he changed.
	 * 
	 * @param characterIndex
	 *            The character to restore
	 */
	public void undoCharacterChanges(int characterIndex) {
		// Requires a cached copy from saveCacheCharacter; the cache is cleared once it has been
		// applied.
		mainCharacters.mainCharacters.set(characterIndex, cacheCharacter);
		Map<String, String> defaultMap = new HashMap<String, String>();
		Map<String, Color> colorMap = new HashMap<String, Color>();

		for (int i = 0; i < mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().size(); i++) {
			slotCache = mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getSlotName();
			attachmentCache = characterAssetsMap.get(slotCache)[mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getAttachmentIndex()];
			ColorGO color = characterColorsMap.get(slotCache)[mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getColorIndex()];
			if (!defaultMap.containsKey(slotCache)) {
				defaultMap.put(slotCache, attachmentCache);
			}
			colorMap.put(slotCache, new Color(color.getR(), color.getG(), color.getB(), 1));
			addSlotGroups(slotCache, attachmentCache, defaultMap, colorMap, color);
		}
		getCharacterSkeleton(defaultMap, colorMap, true, characterIndex);
		cacheCharacter = null;
	}

	/**
	 * This method change all the main character assets to different values. It
	 * can be used to set different assets only in the view or to set these new
	 * values also to the data character
	 * 
	 * @param characterGO
	 *            The character with the new attachments and colors to apply
	 * 
	 * @param characterIndex
	 *            The character to change
	 * @param saveChange
	 *            The option to save the change
	 */
	public void changeMainCharacterAttachments(CharacterGO characterGO, int characterIndex, boolean saveChange) {
		Map<String, String> defaultMap = new HashMap<String, String>();
		Map<String, Color> colorMap = new HashMap<String, Color>();

		// In preview mode (saveChange false) the original is cached only once, so several previews
		// in a row still undo back to the state before the first one.
		if (!saveChange && cacheCharacter == null) {
			saveCacheCharacter(characterIndex);
		}
		// Every ball layer is forced to layer 1's attachment index. An empty ball slot list throws
		// here.
		int ballIndex = characterGO.getBallSlots().get(0).getAttachmentIndex();
		for (int i = 0; i < characterGO.getBallSlots().size(); i++) {
			characterGO.getBallSlots().get(i).setAttachmentIndex(ballIndex);
		}
		for (int i = 0; i < characterGO.getCharacterSlots().size(); i++) {
			slotCache = characterGO.getCharacterSlots().get(i).getSlotName();
			attachmentCache = characterAssetsMap.get(slotCache)[characterGO.getCharacterSlots().get(i).getAttachmentIndex()];
			ColorGO color = characterColorsMap.get(slotCache)[characterGO.getCharacterSlots().get(i).getColorIndex()];
			if (!defaultMap.containsKey(slotCache)) {
				defaultMap.put(slotCache, attachmentCache);
			}
			colorMap.put(slotCache, new Color(color.getR(), color.getG(), color.getB(), 1));
			addSlotGroups(slotCache, attachmentCache, defaultMap, colorMap, color);
		}
		getCharacterSkeleton(defaultMap, colorMap, true, characterIndex);
		// The given object is stored by reference, so later edits to characterGO change the stored
		// character.
		mainCharacters.mainCharacters.set(characterIndex, characterGO);
		// Committing drops the old snapshot and takes a new one, so a later undo returns to this
		// state. Save data is only written by saveMainCharacters.
		if (saveChange) {
			cacheCharacter = null;
			saveCacheCharacter(characterIndex);
		}
	}

	/**
	 * This method create a copy of the character into a <code>CharacterGO</code>
	 * it is used to cache a character when you selected a different one for
	 * change it or another reason.
	 * 
	 * @param characterIndex
	 *            The character to copy
	 */
	public void saveCacheCharacter(int characterIndex) {
		List<CharacterSlotGO> listCacheCharacter = new ArrayList<CharacterSlotGO>();
		List<CharacterSlotGO> listCacheBall = new ArrayList<CharacterSlotGO>();
		CharacterSlotGO cacheSlot;

		for (int i = 0; i < mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().size(); i++) {
			cacheSlot = new CharacterSlotGO();
			cacheSlot.setAttachmentIndex(mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getAttachmentIndex());
			cacheSlot.setColorIndex(mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getColorIndex());
			cacheSlot.setSlotName(mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getSlotName());
			listCacheCharacter.add(cacheSlot);
		}

		for (int i = 0; i < mainCharacters.mainCharacters.get(characterIndex).getBallSlots().size(); i++) {
			cacheSlot = new CharacterSlotGO();
			cacheSlot.setAttachmentIndex(mainCharacters.mainCharacters.get(characterIndex).getBallSlots().get(i).getAttachmentIndex());
			cacheSlot.setColorIndex(mainCharacters.mainCharacters.get(characterIndex).getBallSlots().get(i).getColorIndex());
			cacheSlot.setSlotName(mainCharacters.mainCharacters.get(characterIndex).getBallSlots().get(i).getSlotName());
			listCacheBall.add(cacheSlot);
		}
		// The cached copy carries only index, name, special flag and index, character slots and
		// ball slots, each slot copied field by field.
		cacheCharacter = new CharacterGO();
		cacheCharacter.setCharacterIndex(characterIndex);
		cacheCharacter.setCharacterName(mainCharacters.mainCharacters.get(characterIndex).getCharacterName());
		cacheCharacter.setSpecialCharacter(mainCharacters.mainCharacters.get(characterIndex).isSpecialCharacter());
		cacheCharacter.setSpecialCharacterIndex(mainCharacters.mainCharacters.get(characterIndex).getSpecialCharacterIndex());
		cacheCharacter.setCharacterSlots(listCacheCharacter);
		cacheCharacter.setBallSlots(listCacheBall);
	}

	/**
	 * This method changes only the color of an attachment. If the slot name is
	 * one of the ball layers, only the color index of that ball layer is
	 * changed. The changes will be applied to the choosen character
	 * 
	 * @param slotName
	 *            The slot name or ball layer name
	 * @param colorIndex
	 *            The index of the color to apply
	 * @param characterIndex
	 *            The character to change
	 */
	public void changeMainCharacterAttachmentColor(String slotName, int colorIndex, int characterIndex) {
		CharacterGO characterGO = mainCharacters.mainCharacters.get(characterIndex);
		List<String> colorGroup = colorGroupsMap.get(slotName);
		// The colour is looked up before the branch, so slotName must be a key of
		// characterColorsMap even for ball layers. Ball layers are registered there by the
		// constructor.
		ColorGO color = characterColorsMap.get(slotName)[colorIndex];

		// Ball layer names map to fixed ball slot positions 0, 1 and 2. Only the data changes
		// here, since no skeleton slot is recoloured for the ball.
		if (slotName.equals("ballLayer1")) {
			mainCharacters.mainCharacters.get(characterIndex).getBallSlots().get(0).setColorIndex(colorIndex);
		} else if (slotName.equals("ballLayer2")) {
			mainCharacters.mainCharacters.get(characterIndex).getBallSlots().get(1).setColorIndex(colorIndex);
		} else if (slotName.equals("ballLayer3")) {
			mainCharacters.mainCharacters.get(characterIndex).getBallSlots().get(2).setColorIndex(colorIndex);
		} else {
			mainCharacterSkeletons[characterIndex].findSlot(slotName).getColor().set(color.getR(), color.getG(), color.getB(), 1);
			if (colorGroup != null) {
				for (int i = 0; i < colorGroup.size(); i++) {
					mainCharacterSkeletons[characterIndex].findSlot(colorGroup.get(i)).getColor().set(color.getR(), color.getG(), color.getB(), 1);
				}
			}
			for (int i = 0; i < characterGO.getCharacterSlots().size(); i++) {
				if (characterGO.getCharacterSlots().get(i).getSlotName().equals(slotName)) {
					characterGO.getCharacterSlots().get(i).setColorIndex(colorIndex);
				}
				if (colorGroup != null) {
					if (colorGroup.contains(characterGO.getCharacterSlots().get(i).getSlotName())) {
						characterGO.getCharacterSlots().get(i).setColorIndex(colorIndex);
					}
				}
			}
			for (int i = 0; i < characterGO.getBallSlots().size(); i++) {
				if (characterGO.getBallSlots().get(i).getSlotName().equals(slotName)) {
					characterGO.getBallSlots().get(i).setColorIndex(colorIndex);
				}
				if (colorGroup != null) {
					if (colorGroup.contains(characterGO.getBallSlots().get(i).getSlotName())) {
						characterGO.getBallSlots().get(i).setColorIndex(colorIndex);
					}
				}
			}
		}

		mainCharacters.mainCharacters.set(characterIndex, characterGO);
		// Colour edits to character slots are also written into the cached copy, so
		// undoCharacterChanges keeps them. Ball layer colours in the cache are left as they were.
		if (cacheCharacter != null) {

			for (int i = 0; i < cacheCharacter.getCharacterSlots().size(); i++) {
				if (cacheCharacter.getCharacterSlots().get(i).getSlotName().equals(slotName)) {
					cacheCharacter.getCharacterSlots().get(i).setColorIndex(colorIndex);
				}
				if (colorGroupsMap.containsKey(slotName)) {
					if (colorGroupsMap.get(slotName).contains(cacheCharacter.getCharacterSlots().get(i).getSlotName())) {
						cacheCharacter.getCharacterSlots().get(i).setColorIndex(colorIndex);
					}
				}
			}
		}

	}

	/**
	 * Replace the character for the special character with the selected
	 * special character skin.
	 * 
	 * @param characterIndex
	 *            The index of the main character
	 * @param specialCharacterIndex
	 *            The special character skin index
	 */
	public void setSpecialCharacter(int characterIndex, int specialCharacterIndex) {
		// This only updates memory and the special skeleton's skin; nothing is saved here.
		mainCharacters.mainCharacters.get(characterIndex).setSpecialCharacter(true);
		mainCharacters.mainCharacters.get(characterIndex).setSpecialCharacterIndex(specialCharacterIndex);
		specialMainCharacterSkeletons[characterIndex].setSkin(SPECIAL_CHARACTER_SKINS[specialCharacterIndex]);

	}

	/**
	 * Marks the character as a classic character again instead of a special
	 * character.
	 * 
	 * @param characterIndex
	 *            The index of the main character
	 * 
	 */
	public void undoSpecialCharacter(int characterIndex) {
		// Only the flag changes; the special character index and skin are kept.
		mainCharacters.mainCharacters.get(characterIndex).setSpecialCharacter(false);
	}

	/**
	 * Generates a secondary skeleton character with the given uniform and
	 * face, the remaining slots get random attachments and colors.
	 * 
	 * @param characterModel
	 *            The uniform to apply
	 * @param characterFace
	 *            The face to apply
	 * @return The index of the new skeleton in the secondary character
	 *         skeletons list
	 */
	public int generateSecondaryCharacterSkeleton(int resolution, CharacterUniformGO characterModel, CharacterFaceGO characterFace) {
		Map<String, String> defaultMap = new HashMap<String, String>();
		Map<String, Color> defaultColorMap = new HashMap<String, Color>();
		cacheIter = characterAssetsMap.keySet().iterator();
		while (cacheIter.hasNext()) {
			slotCache = cacheIter.next();
			// Both characterModel and characterFace must be non-null, because their assetsMap is
			// read for every slot. Each colorsMap needs an entry for every key of its assetsMap.
			// The uniform takes priority over the face, and the face over random picks.
			if (characterModel.assetsMap.containsKey(slotCache)) {
				defaultMap.put(slotCache, characterModel.assetsMap.get(slotCache));
				ColorGO colorGO = characterModel.colorsMap.get(slotCache);
				Color color = new Color();
				color.set(colorGO.getR(), colorGO.getG(), colorGO.getB(), 1);
				defaultColorMap.put(slotCache, color);
			} else {
				if (characterFace.assetsMap.containsKey(slotCache)) {
					defaultMap.put(slotCache, characterFace.assetsMap.get(slotCache));
					ColorGO colorGO = characterFace.colorsMap.get(slotCache);
					Color color = new Color();
					color.set(colorGO.getR(), colorGO.getG(), colorGO.getB(), 1);
					defaultColorMap.put(slotCache, color);
				} else {
					// Child slots are skipped because addSlotGroups fills them from their parent's
					// attachment index and colour.
					if (!slotChilds.contains(slotCache)) {
						ColorGO color;
						if (characterModel != null && characterModel.assetsMap.containsKey(slotCache)) {
							attachmentCache = characterModel.assetsMap.get(slotCache);
							color = characterModel.colorsMap.get(slotCache);
						} else {
							if (characterFace != null && characterFace.assetsMap.containsKey(slotCache)) {
								attachmentCache = characterFace.assetsMap.get(slotCache);
								color = characterFace.colorsMap.get(slotCache);
							} else {
								// Slots covered by neither uniform nor face get an attachment and
								// a colour drawn uniformly from that slot's lists.
								attachmentCache = characterAssetsMap.get(slotCache)[rand.nextInt(characterAssetsMap.get(slotCache).length)];
								color = characterColorsMap.get(slotCache)[rand.nextInt(characterColorsMap.get(slotCache).length)];
							}
						}
						if (!defaultMap.containsKey(slotCache)) {
							defaultMap.put(slotCache, attachmentCache);
							Color newColor = new Color();
							newColor.set(color.getR(), color.getG(), color.getB(), 1);
							if (!defaultColorMap.containsKey(slotCache)) {
								defaultColorMap.put(slotCache, newColor);
							}
							if (colorGroupsMap.containsKey(slotCache)) {
								List<String> colorActual = colorGroupsMap.get(slotCache);
								for (int i = 0; i < colorActual.size(); i++) {
									defaultColorMap.put(colorActual.get(i), newColor);
								}
							}
						}
						addSlotGroups(slotCache, attachmentCache, defaultMap, defaultColorMap, color);
					}
				}
			}
		}
		getCharacterSkeleton(defaultMap, defaultColorMap, false, 0);
		// The index is the new skeleton's position in secondaryCharacterSkeletons. It stays valid
		// until clearSecondaryCharacterSkeletons is called.
		return secondaryCharacterSkeletons.size() - 1;
	}

	/**
	 * This method takes the uniform slots attachments and colors of a randomly
	 * picked main character (other than the selected one) and returns them in
	 * maps that have the slot name as key. The slots changed are only the ones
	 * needed to generate an uniform.
	 * 
	 * @return The uniform with the slot names, attachments and colors
	 */
	public CharacterUniformGO generateRandomUniform() {
		CharacterUniformGO generatedCharacter = new CharacterUniformGO();

		generatedCharacter.assetsMap = new HashMap<String, String>();
		generatedCharacter.colorsMap = new HashMap<String, ColorGO>();
		int tempRandomIndex = -1;
		// Needs at least two main characters. With one, the only index is the selected one and the
		// loop never ends. MathUtils.random includes both bounds, so every index from 0 to size -
		// 1 can be drawn.
		while (tempRandomIndex == -1 || tempRandomIndex == selectedMainCharacterIndex) {
			tempRandomIndex = MathUtils.random(0, mainCharacters.mainCharacters.size() - 1);
		}
		Map<String, CharacterSlotGO> tempCharacterSlotsMap = new HashMap<String, CharacterSlotGO>();
		int i;
		for (i = 0; i < mainCharacters.mainCharacters.get(tempRandomIndex).getCharacterSlots().size(); i++) {
			tempCharacterSlotsMap.put(mainCharacters.mainCharacters.get(tempRandomIndex).getCharacterSlots().get(i).getSlotName(), mainCharacters.mainCharacters.get(tempRandomIndex).getCharacterSlots().get(i));
		}
		for (i = 0; i < characterAssets.getUniformSlots().size(); i++) {
			String tempSlotName = characterAssets.getUniformSlots().get(i);
			// Every uniform slot must be among the chosen character's slots, otherwise this lookup
			// returns null.
			int tempAttachmentIndex = tempCharacterSlotsMap.get(tempSlotName).getAttachmentIndex();
			int tempColorIndex = tempCharacterSlotsMap.get(tempSlotName).getColorIndex();
			String tempAttachment = characterAssetsMap.get(tempSlotName)[tempAttachmentIndex];
			ColorGO tempColor = characterColorsMap.get(tempSlotName)[tempColorIndex];
			generatedCharacter.assetsMap.put(tempSlotName, tempAttachment);
			generatedCharacter.colorsMap.put(tempSlotName, tempColor);
			if (slotGroupsMap.containsKey(tempSlotName)) {
				List<String> tempChildsList = slotGroupsMap.get(tempSlotName);
				for (int j = 0; j < tempChildsList.size(); j++) {
					String tempChildSlotName = tempChildsList.get(j);
					// A child slot reuses its parent's attachment index, so child attachment lists
					// must line up with the parent's and be at least as long. E.g. parent index 3
					// picks each child's fourth attachment.
					String tempChildAttachment = characterAssetsMap.get(tempChildSlotName)[tempAttachmentIndex];
					generatedCharacter.assetsMap.put(tempChildSlotName, tempChildAttachment);
					generatedCharacter.colorsMap.put(tempChildSlotName, tempColor);
				}
			}
		}
		// The second pass applies colour groups after slot groups, so colour group children end
		// with the parent's colour.
		for (i = 0; i < characterAssets.getUniformSlots().size(); i++) {
			String tempSlotName = characterAssets.getUniformSlots().get(i);
			int tempColorIndex = tempCharacterSlotsMap.get(tempSlotName).getColorIndex();
			if (colorGroupsMap.containsKey(tempSlotName)) {
				ColorGO tempColor = characterColorsMap.get(tempSlotName)[tempColorIndex];
				tempColorIndex = tempCharacterSlotsMap.get(tempSlotName).getColorIndex();
				tempColor = characterColorsMap.get(tempSlotName)[tempColorIndex];
				List<String> tempChildsList = colorGroupsMap.get(tempSlotName);
				for (int j = 0; j < tempChildsList.size(); j++) {
					generatedCharacter.colorsMap.put(tempChildsList.get(j), tempColor);
				}
				generatedCharacter.colorsMap.put(tempSlotName, tempColor);
			}
		}
		return generatedCharacter;
	}

	/**
	 * This method takes the face slots attachments and colors of the given
	 * main character and returns them in maps that have the slot name as key.
	 * The slots changed are only the ones needed to generate a face.
	 * 
	 * @param characterIndex
	 *            The main character whose face is used
	 * @return The face with the slot names, attachments and colors
	 */
	public CharacterFaceGO generateRandomFace(int characterIndex) {
		// Copies the face of the given character rather than drawing a random one. Every face slot
		// must be among that character's slots.
		CharacterFaceGO generatedCharacter = new CharacterFaceGO();
		generatedCharacter.assetsMap = new HashMap<String, String>();
		generatedCharacter.colorsMap = new HashMap<String, ColorGO>();
		Map<String, CharacterSlotGO> tempCharacterSlotsMap = new HashMap<String, CharacterSlotGO>();
		int i;
		for (i = 0; i < mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().size(); i++) {
			tempCharacterSlotsMap.put(mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i).getSlotName(), mainCharacters.mainCharacters.get(characterIndex).getCharacterSlots().get(i));
		}
		for (i = 0; i < characterAssets.getFaceSlots().size(); i++) {
			String tempSlotName = characterAssets.getFaceSlots().get(i);
			int tempAttachmentIndex = tempCharacterSlotsMap.get(tempSlotName).getAttachmentIndex();
			int tempColorIndex = tempCharacterSlotsMap.get(tempSlotName).getColorIndex();
			String tempAttachment = characterAssetsMap.get(tempSlotName)[tempAttachmentIndex];
			ColorGO tempColor = characterColorsMap.get(tempSlotName)[tempColorIndex];
			generatedCharacter.assetsMap.put(tempSlotName, tempAttachment);
			generatedCharacter.colorsMap.put(tempSlotName, tempColor);
			if (slotGroupsMap.containsKey(tempSlotName)) {
				List<String> tempChildsList = slotGroupsMap.get(tempSlotName);
				for (int j = 0; j < tempChildsList.size(); j++) {
					String tempChildSlotName = tempChildsList.get(j);
					String tempChildAttachment = characterAssetsMap.get(tempChildSlotName)[tempAttachmentIndex];
					generatedCharacter.assetsMap.put(tempChildSlotName, tempChildAttachment);
					generatedCharacter.colorsMap.put(tempChildSlotName, tempColor);
				}
			}
		}
		for (i = 0; i < characterAssets.getFaceSlots().size(); i++) {
			String tempSlotName = characterAssets.getFaceSlots().get(i);
			int tempColorIndex = tempCharacterSlotsMap.get(tempSlotName).getColorIndex();
			if (colorGroupsMap.containsKey(tempSlotName)) {
				ColorGO tempColor = characterColorsMap.get(tempSlotName)[tempColorIndex];
				tempColorIndex = tempCharacterSlotsMap.get(tempSlotName).getColorIndex();
				tempColor = characterColorsMap.get(tempSlotName)[tempColorIndex];
				List<String> tempChildsList = colorGroupsMap.get(tempSlotName);
				for (int j = 0; j < tempChildsList.size(); j++) {
					generatedCharacter.colorsMap.put(tempChildsList.get(j), tempColor);
				}
				generatedCharacter.colorsMap.put(tempSlotName, tempColor);
			}
		}
		return generatedCharacter;
	}

	/**
	 * Clears the secondary characters skeleton list, dropping all the
	 * secondary character skeletons created so far
	 */
	public void clearSecondaryCharacterSkeletons() {
		secondaryCharacterSkeletons.clear();
	}

	/**
	 * This method checks if an attachment is parent of other
	 * 
	 * @param slotName
	 *            The slot name of the parent attachment
	 * @param attachment
	 *            The name of the parent attachment to check
	 * @param defaultMap
	 *            The applied attachments map with the final ones
	 * @param colorMap
	 *            The applied color map with the final ones for every slot
	 * @param color
	 *            The current color to check if all the childs needs a change of
	 *            color
	 */
	private void addSlotGroups(String slotName, String attachment, Map<String, String> defaultMap, Map<String, Color> colorMap, ColorGO color) {
		if (slotGroupsMap.containsKey(slotName)) {
			// If the attachment name is not in the parent's list, the index stays 0 and every
			// child gets its first attachment. If the parent slot appears more than once, the last
			// match wins.
			int attachmentIndex = 0;
			int a, b;
			for (a = 0; a < characterAssets.getCharacterSlots().size(); a++) {
				if (slotName.equals(characterAssets.getCharacterSlots().get(a).getSlotName())) {
					for (b = 0; b < characterAssets.getCharacterSlots().get(a).getAttachments().size(); b++) {
						if (attachment.equals(characterAssets.getCharacterSlots().get(a).getAttachments().get(b))) {
							attachmentIndex = b;
							break;
						}
					}
				}
			}
			List<String> childs = slotGroupsMap.get(slotName);
			for (a = 0; a < childs.size(); a++) {
				for (b = 0; b < characterAssets.getCharacterSlots().size(); b++) {
					if (childs.get(a).equals(characterAssets.getCharacterSlots().get(b).getSlotName())) {
						// This overwrites the shared slotCache and attachmentCache fields. Callers
						// must not read them after this call within the same iteration.
						slotCache = childs.get(a);
						attachmentCache = characterAssets.getCharacterSlots().get(b).getAttachments().get(attachmentIndex);
						defaultMap.put(slotCache, attachmentCache);
						colorMap.put(slotCache, new Color(color.getR(), color.getG(), color.getB(), 1));
					}
				}
			}

		}
	}

	/**
	 * Gets the ball attachments data for a specific character to apply in the
	 * ball, considering if the ball is colorable or not.
	 * 
	 * @param characterIndex
	 *            The index of the character which we want to use as the bal
	 *            model
	 * @return The ball attachments and colors of the three ball layers
	 */
	public BallAssetGO getBallAssets(int characterIndex) {
		BallAssetGO result = new BallAssetGO();
		CharacterGO character = mainCharacters.mainCharacters.get(characterIndex);
		int ballLayer1Index = character.getBallSlots().get(0).getAttachmentIndex();
		int ballLayer1Color = character.getBallSlots().get(0).getColorIndex();
		int ballLayer2Index = character.getBallSlots().get(1).getAttachmentIndex();
		int ballLayer2Color = character.getBallSlots().get(1).getColorIndex();
		int ballLayer3Index = character.getBallSlots().get(2).getAttachmentIndex();
		int ballLayer3Color = character.getBallSlots().get(2).getColorIndex();
		result.setLayer1Attachment(characterAssets.getBallSlots().get(0).getAttachments().get(ballLayer1Index));
		result.setLayer2Attachment(characterAssets.getBallSlots().get(1).getAttachments().get(ballLayer2Index));
		result.setLayer3Attachment(characterAssets.getBallSlots().get(2).getAttachments().get(ballLayer3Index));
		// Only layer 1's attachment index decides whether all three layers are coloured. The
		// character needs at least three ball slots.
		if (characterAssets.getColoreableBalls().contains(ballLayer1Index)) {
			ColorGO color = characterAssets.getColorPalleteType(characterAssets.getBallSlots().get(0).getColorPalletes()).get(ballLayer1Color);
			result.setLayer1Color(new Color(color.getR(), color.getG(), color.getB(), 1));
			color = characterAssets.getColorPalleteType(characterAssets.getBallSlots().get(1).getColorPalletes()).get(ballLayer2Color);
			result.setLayer2Color(new Color(color.getR(), color.getG(), color.getB(), 1));
			color = characterAssets.getColorPalleteType(characterAssets.getBallSlots().get(2).getColorPalletes()).get(ballLayer3Color);
			result.setLayer3Color(new Color(color.getR(), color.getG(), color.getB(), 1));
		} else {
			// The shared Color.WHITE constant is returned, so callers should not modify these
			// colours in place.
			result.setLayer1Color(Color.WHITE);
			result.setLayer2Color(Color.WHITE);
			result.setLayer3Color(Color.WHITE);
		}
		return result;
	}

	/**
	 * Gets the ball attachments data for the current character to apply in the
	 * ball, considering if the ball is colorable or not.
	 * 
	 * @return The ball attachments and colors of the three ball layers
	 */
	public BallAssetGO getBallAssets() {
		return getBallAssets(selectedMainCharacterIndex);
	}

	/**
	 * This method generates the colliders for a character skeleton, every
	 * collider is a static box body created for a slot with a collider
	 * attachment, and it has the slot name as user data
	 * 
	 * @param skeleton
	 *            The skeleton to generate the collider
	 * @return The collection of colliders bodies of the skeleton
	 */
	public List<Body> generateColliders(Skeleton skeleton, World world) {
		List<Body> result = new ArrayList<Body>();
		for (Slot slot : skeleton.getSlots()) {
			if (slot.getAttachment() instanceof Box2dAttachment) {
				PolygonShape boxPoly = new PolygonShape();

				Box2dAttachment attachment = (Box2dAttachment) slot.getAttachment();
				// Half extents come from the region size times the root bone scale. E.g. a 0.6 by
				// 0.2 region at scale 1 gives a 0.6 by 0.2 box. The body gets no rotation here;
				// updateColliders sets it on each update.
				boxPoly.setAsBox(attachment.getWidth() / 2 * skeleton.getRootBone().getScaleX(), attachment.getHeight() / 2 * skeleton.getRootBone().getScaleY());
				FixtureDef fix = new FixtureDef();
				fix.shape = boxPoly;
				// All collider fixtures share the CHARACTER_ENTITY category so contact filtering
				// can recognise character parts.
				fix.filter.categoryBits = CHARACTER_ENTITY;

				BodyDef bodyDef = new BodyDef();
				bodyDef.position.x = slot.getBone().getWorldX();
				bodyDef.position.y = slot.getBone().getWorldY();
				bodyDef.type = BodyDef.BodyType.StaticBody;

				attachment.body = world.createBody(bodyDef);
				attachment.body.createFixture(fix);
				// The slot name is the body's user data, which is how contacts tell which body
				// part was hit.
				attachment.body.setUserData(slot.getData().getName());
				result.add(attachment.body);
				// A box taller than wide is marked rotated, so updateColliders adds 90 degrees to
				// line it up with the bone.
				if (attachment.getWidth() < attachment.getHeight()) {
					attachment.rotated = true;
				} else {
					attachment.rotated = false;
				}
				// The fixture has already been created from the shape, so the native shape can be
				// released here.
				boxPoly.dispose();
			}
		}
		return result;
	}

	/**
	 * This method updates the colliders position and rotation, so it can follow
	 * the animation of the character
	 * 
	 * @param skeleton
	 *            The skeleton with the new data to apply to the colliders
	 */
	public void updateColliders(Skeleton skeleton) {
		for (Slot slot : skeleton.getSlots()) {
			if (slot.getAttachment() instanceof Box2dAttachment) {
				Box2dAttachment attachment = (Box2dAttachment) slot.getAttachment();

				if (attachment.body != null) {
					float x = slot.getBone().getWorldX();
					float y = slot.getBone().getWorldY();
					// Spine 3.6 world values already hold the skeleton's position and flip.
					float rotation = slot.getBone().getWorldRotationX();
					// The body is placed at the bone's midpoint. E.g. a bone of length 0.4 at
					// rotation 0 with root scale 1 gives xOffset 0.4, so the body sits 0.2 from
					// the bone origin.
					float xOffset = (float) (slot.getBone().getData().getLength() * skeleton.getRootBone().getScaleX() * Math.cos(MathUtils.degRad * (rotation)));
					float yOffset = (float) (slot.getBone().getData().getLength() * skeleton.getRootBone().getScaleY() * Math.sin(MathUtils.degRad * (rotation)));

					// the body sits at the middle of the bone
					attachment.body.setTransform(x + xOffset / 2, y + yOffset / 2, MathUtils.degRad * ((rotation + (attachment.rotated ? 90 : 0))));
				}
			}
		}

	}

	/**
	 * Sets the characterIndex as the selected character
	 * 
	 * @param characterIndex
	 *            The index of the character to select
	 */
	public void setSelectedCharacter(int characterIndex) {
		selectedMainCharacterIndex = characterIndex;
	}

	public void setSkeletonScale(Skeleton skeleton, float scaleValue) {
		skeleton.getRootBone().setScale(scaleValue);
		// Bones missing from a skeleton are skipped, so the same call works on both skeleton
		// kinds.
		if (skeleton.findBone("arm_back_left") != null) {
			skeleton.findBone("arm_back_left").setScale(scaleValue);
		}
		if (skeleton.findBone("arm_back_right") != null) {
			skeleton.findBone("arm_back_right").setScale(scaleValue);
		}
		if (skeleton.findBone("neck") != null) {
			skeleton.findBone("neck").setScale(scaleValue);
		}

	}

	public void flipSkeleton(Skeleton skeleton, boolean flip) {
		float currX = skeleton.getRootBone().getScaleX();
		skeleton.setFlipX(flip);
		// The new scale is derived from the current one: true negates it, false leaves it as it
		// is. E.g. 0.8 becomes -0.8 with true.
		skeleton.getRootBone().setScaleX(flip ? -currX : currX);
		if (skeleton.findBone("arm_back_left") != null) {
			skeleton.findBone("arm_back_left").setScaleX(flip ? -currX : currX);
		}
		if (skeleton.findBone("arm_back_right") != null) {
			skeleton.findBone("arm_back_right").setScaleX(flip ? -currX : currX);
		}
		if (skeleton.findBone("neck") != null) {
			skeleton.findBone("neck").setScaleX(flip ? -currX : currX);
		}
		if (skeleton.findBone("short_numbers") != null) {
			skeleton.findBone("short_numbers").setScaleX(flip ? -currX : currX);
		}
	}

	public void resetMainCharacters() {
		// Skeletons are regenerated with the old selected index before it is reset to 0, so that
		// index must also be valid for the default list. The defaults are read afresh, since
		// defaultCharacters may be the list that was edited since.
		mainCharacters = json.fromJson(MainCharactersGO.class, Gdx.files.internal(DEFAULT_CHARACTERS));
		saveMainCharacters();
		generateMainCharacterSkeletons();
		selectedMainCharacterIndex = 0;
	}

	/**
	 * Saves the current state of the main characters
	 */
	public void saveMainCharacters() {
		// The save result is not handled, since no callback is passed.
		saveDataManager.setMainCharacters(mainCharacters, null);
	}

	/**
	 * Marks attachments that get a physics body. body is set by generateColliders, and rotated
	 * records that the box is taller than wide.
	 */
	public static class Box2dAttachment extends RegionAttachment {
		public Body		body;
		public boolean	rotated;

		public Box2dAttachment(String name) {
			super(name);
		}
	}

	public void dispose() {
	}

}
