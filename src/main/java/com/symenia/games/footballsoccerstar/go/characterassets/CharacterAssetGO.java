/*
 * Asset catalogue for character customization: it holds slot and color groups, color palettes,
 * item prices and locks, special characters, ball slots, resolution prefixes and attachment
 * affixes, and maps between two naming schemes. IMAGE_* keys name items for images and pricing,
 * while ATTACHMENT_* strings name attachments. getItemImage turns an attachment name, or an image
 * key, into an image key, which is the form getItemPrice expects together with an index into the
 * matching ItemPricesGO list. getColorPalleteType picks one ColorPalletesGO list by a type string.
 */
package com.symenia.games.footballsoccerstar.go.characterassets;

import com.symenia.games.footballsoccerstar.go.common.ColorGO;

import java.util.ArrayList;
import java.util.List;

public class CharacterAssetGO {
	
	/**
	 * Image keys; most equal an ItemPricesGO field name, except "short" and "number", which
	 * getItemPrice maps to the shorts and numbers lists.
	 */
	public static final String IMAGE_BEARD = "beard";
	public static final String IMAGE_EYEBROWS = "eyebrows";
	public static final String IMAGE_EYES = "eyes";
	public static final String IMAGE_HAIR = "hair";
	public static final String IMAGE_MOUTH = "mouth";
	public static final String IMAGE_NOSE = "nose";
	public static final String IMAGE_TATTOO = "tattoo";
	public static final String IMAGE_SHIRT = "shirt";
	public static final String IMAGE_SHORT = "short";
	public static final String IMAGE_SOCKS = "socks";
	public static final String IMAGE_SHOES = "shoes";
	public static final String IMAGE_EMBLEM = "emblem";
	public static final String IMAGE_NUMBER = "number";
	
	/**
	 * IMAGE_BALL and IMAGE_NUMBER are not in itemImages, so getItemImage returns them only for the
	 * ballLayer1 and one_number attachments.
	 */
	public static final String IMAGE_BALL = "ball";

	/**
	 * Attachment names; beard and hair equal their image keys, so getItemImage returns them
	 * through the itemImages check before the attachment chain runs. The ball layer 2 and 3 names
	 * and the two-number names have no image mapping.
	 */
	public static final String ATTACHMENT_BEARD = "beard";
	public static final String ATTACHMENT_EYEBROWS = "leftEyebrowLayer1";
	public static final String ATTACHMENT_EYES = "leftEyeLayer1";
	public static final String ATTACHMENT_HAIR = "hair";
	public static final String ATTACHMENT_MOUTH = "mouthLayer1";
	public static final String ATTACHMENT_NOSE = "noseLayer1";
	public static final String ATTACHMENT_TATTOO = "rightArmTattoo";
	public static final String ATTACHMENT_SHIRT = "shirtLayer1";
	public static final String ATTACHMENT_SHORT = "hipLayer1";
	public static final String ATTACHMENT_SOCKS = "sockLeftLayer1";
	public static final String ATTACHMENT_SHOES = "leftShoeLayer1";
	public static final String ATTACHMENT_EMBLEM = "Emblem";
	public static final String ATTACHMENT_ONE_NUMBER = "one_number";
	public static final String ATTACHMENT_TWO_NUMBERS_1 = "two_numbers_1";
	public static final String ATTACHMENT_TWO_NUMBERS_2 = "two_numbers_2";
	public static final String ATTACHMENT_BALL_LAYER_1 = "ballLayer1";
	public static final String ATTACHMENT_BALL_LAYER_2 = "ballLayer2";
	public static final String ATTACHMENT_BALL_LAYER_3 = "ballLayer3";
	
	public static final String ATTACHMENT_HEAD = "head";
	
	/**
	 * Type strings accepted by getColorPalleteType, each selecting one list in ColorPalletesGO.
	 */
	private static final String TYPE_HAIR = "hairColors";
	private static final String TYPE_SKIN = "skinColors";
	private static final String TYPE_CLOTHES = "clothesColors";
	private static final String TYPE_EYES = "eyesColors";
	private static final String TYPE_BLANK = "blank";
	private static final String TYPE_BALL = "ballColors";
	
	
	/**
	 * slotGroups and colorGroups share the SlotGroupGO type but are kept as separate lists with
	 * separate accessors.
	 */
	private List<SlotGroupGO> slotGroups;
	private List<SlotGroupGO> colorGroups;
	private ColorPalletesGO colorPalletes;
	private ItemPricesGO itemPrices;
	private ItemLocksGO itemLocks;
	private List<String> uniformSlots;
	private List<String> faceSlots;
	private ArrayList<Integer> coloreableBalls;
	
	private List<SpecialCharacterAssetGO> specialCharacters;
	
	private ArrayList<CharacterSlotGO> ballSlots;
	
	/**
	 * Image keys that getItemImage returns unchanged. Double-brace initialization creates an
	 * anonymous ArrayList subclass, which is why it declares a serialVersionUID; the list is
	 * static, so all instances share it.
	 */
	private static final List<String> itemImages = new ArrayList<String>(){
		private static final long serialVersionUID = 1L;
		{
			add(IMAGE_BEARD);
			add(IMAGE_EYEBROWS);
			add(IMAGE_EYES);
			add(IMAGE_HAIR);
			add(IMAGE_MOUTH);
			add(IMAGE_NOSE);
			add(IMAGE_TATTOO);
			add(IMAGE_SHIRT);
			add(IMAGE_SHORT);
			add(IMAGE_SOCKS);
			add(IMAGE_SHOES);
			add(IMAGE_EMBLEM);
		}
	};

	/**
	 * Stored and returned as given; no method in this class builds paths from these prefixes.
	 */
	private String hdPrefix, mdPrefix, ldPrefix;
	
	/**
	 * Stored as given; no method here applies them to attachment names.
	 */
	private String attachmentPrefix;
	private String attachmentSuffix;
	
	private ArrayList<CharacterSlotGO> characterSlots;
	
	public String getAttachmentPrefix() {
		return attachmentPrefix;
	}
	public void setAttachmentPrefix(String attachmentPrefix) {
		this.attachmentPrefix = attachmentPrefix;
	}
	public String getAttachmentSuffix() {
		return attachmentSuffix;
	}
	public void setAttachmentSuffix(String attachmentSuffix) {
		this.attachmentSuffix = attachmentSuffix;
	}
	public ArrayList<CharacterSlotGO> getCharacterSlots() {
		return characterSlots;
	}
	public void setCharacterSlots(ArrayList<CharacterSlotGO> characterSlots) {
		this.characterSlots = characterSlots;
	}
	public String getHdPrefix() {
		return hdPrefix;
	}
	public void setHdPrefix(String hdPrefix) {
		this.hdPrefix = hdPrefix;
	}
	public String getLdPrefix() {
		return ldPrefix;
	}
	public void setLdPrefix(String ldPrefix) {
		this.ldPrefix = ldPrefix;
	}
	public String getMdPrefix() {
		return mdPrefix;
	}
	public void setMdPrefix(String mdPrefix) {
		this.mdPrefix = mdPrefix;
	}
	public List<SlotGroupGO> getSlotGroups() {
		return slotGroups;
	}
	public void setSlotGroups(List<SlotGroupGO> slotGroups) {
		this.slotGroups = slotGroups;
	}
	public ColorPalletesGO getColorPalletes() {
		return colorPalletes;
	}
	public void setColorPalletes(ColorPalletesGO colorPalletes) {
		this.colorPalletes = colorPalletes;
	}
	public List<SlotGroupGO> getColorGroups() {
		return colorGroups;
	}
	public void setColorGroups(List<SlotGroupGO> colorGroups) {
		this.colorGroups = colorGroups;
	}
	public ItemPricesGO getItemPrices() {
		return itemPrices;
	}
	public void setItemPrices(ItemPricesGO itemPrices) {
		this.itemPrices = itemPrices;
	}
	public ItemLocksGO getItemLocks() {
		return itemLocks;
	}
	public void setItemLocks(ItemLocksGO itemLocks) {
		this.itemLocks = itemLocks;
	}
	public List<String> getUniformSlots() {
		return uniformSlots;
	}
	public void setUniformSlots(List<String> uniformSlots) {
		this.uniformSlots = uniformSlots;
	}
	public ArrayList<CharacterSlotGO> getBallSlots() {
		return ballSlots;
	}
	public void setBallSlots(ArrayList<CharacterSlotGO> ballSlots) {
		this.ballSlots = ballSlots;
	}
	public ArrayList<Integer> getColoreableBalls() {
		return coloreableBalls;
	}
	public void setColoreableBalls(ArrayList<Integer> coloreableBalls) {
		this.coloreableBalls = coloreableBalls;
	}
	public List<SpecialCharacterAssetGO> getSpecialCharacters() {
		return specialCharacters;
	}
	public void setSpecialCharacters(List<SpecialCharacterAssetGO> specialCharacters) {
		this.specialCharacters = specialCharacters;
	}
	public List<String> getFaceSlots() {
		return faceSlots;
	}
	public void setFaceSlots(List<String> faceSlots) {
		this.faceSlots = faceSlots;
	}
	
	/**
	 * Compares type against each TYPE_* string in turn and returns the matching ColorPalletesGO
	 * list itself, e.g. "hairColors" gives getHairColors(). An unrecognized type returns null, a
	 * null type throws NullPointerException at the first equals, and colorPalletes must be set
	 * before any recognized type is asked for.
	 */
	public List<ColorGO> getColorPalleteType(String type) {
		if (type.equals(TYPE_SKIN)){
			return colorPalletes.getSkinColors();
		}else if (type.equals(TYPE_HAIR)){
			return colorPalletes.getHairColors();
		}else if (type.equals(TYPE_CLOTHES)){
			return colorPalletes.getClothesColors();
		}else if (type.equals(TYPE_EYES)){
			return colorPalletes.getEyesColors();
		}else if (type.equals(TYPE_BLANK)){
			return colorPalletes.getBlank();
		}else if (type.equals(TYPE_BALL)){
			return colorPalletes.getBallColors();
		}
		return null;
	}
	
	/**
	 * Static, so it needs no instance. An argument already in itemImages, such as "shirt", comes
	 * back unchanged; otherwise it is checked against the ATTACHMENT_* names, e.g.
	 * "leftShoeLayer1" gives "shoes" and "ballLayer1" gives "ball". Any unmatched name, such as
	 * "ballLayer2" or "two_numbers_1", returns the empty string. A null argument passes contains,
	 * which yields false, then throws NullPointerException at the first equals.
	 */
	public static String getItemImage(String itemType){
		//Returns the name of the item image to apply the price to. itemType must be the attachment of the item
		if (itemImages.contains(itemType)){
			return itemType;
		}else{
			String itemImage = "";
			if (itemType.equals(ATTACHMENT_BEARD)){
				itemImage = IMAGE_BEARD;
			}else if (itemType.equals(ATTACHMENT_EYEBROWS)){
				itemImage = IMAGE_EYEBROWS;
			}else if (itemType.equals(ATTACHMENT_EYES)){
				itemImage = IMAGE_EYES;
			}else if (itemType.equals(ATTACHMENT_HAIR)){
				itemImage = IMAGE_HAIR;
			}else if (itemType.equals(ATTACHMENT_MOUTH)){
				itemImage = IMAGE_MOUTH;
			}else if (itemType.equals(ATTACHMENT_NOSE)){
				itemImage = IMAGE_NOSE;
			}else if (itemType.equals(ATTACHMENT_TATTOO)){
				itemImage = IMAGE_TATTOO;
			}else if (itemType.equals(ATTACHMENT_SHIRT)){
				itemImage = IMAGE_SHIRT;
			}else if (itemType.equals(ATTACHMENT_SHORT)){
				itemImage = IMAGE_SHORT;
			}else if (itemType.equals(ATTACHMENT_SOCKS)){
				itemImage = IMAGE_SOCKS;
			}else if (itemType.equals(ATTACHMENT_SHOES)){
				itemImage = IMAGE_SHOES;
			}else if (itemType.equals(ATTACHMENT_BALL_LAYER_1)){
				itemImage = IMAGE_BALL;
			}else if (itemType.equals(ATTACHMENT_EMBLEM)){
				itemImage = IMAGE_EMBLEM;
			}else if (itemType.equals(ATTACHMENT_ONE_NUMBER)){
				itemImage = IMAGE_NUMBER;
			}
			return itemImage;
		}
	}
	
	/**
	 * Picks the ItemPricesGO list whose field matches the image key and returns the element at
	 * index, e.g. getItemPrice("shoes", 2) reads getItemPrices().shoes.get(2), and "short" reads
	 * the shorts list. An unrecognized key leaves prices null and throws NullPointerException at
	 * the get; so does a null itemPrices or a null list, and an index outside the list throws
	 * IndexOutOfBoundsException. The Integer is unboxed on return, so a null element also throws.
	 */
	public int getItemPrice(String itemType, int index){
		//itemType must be the key of the item
		List<Integer> prices = null;
		if (itemType.equals(IMAGE_BEARD)){
			prices = getItemPrices().beard;
		}else if (itemType.equals(IMAGE_EYEBROWS)){
			prices = getItemPrices().eyebrows;
		}else if (itemType.equals(IMAGE_EYES)){
			prices = getItemPrices().eyes;
		}else if (itemType.equals(IMAGE_HAIR)){
			prices = getItemPrices().hair;
		}else if (itemType.equals(IMAGE_MOUTH)){
			prices = getItemPrices().mouth;
		}else if (itemType.equals(IMAGE_NOSE)){
			prices = getItemPrices().nose;
		}else if (itemType.equals(IMAGE_TATTOO)){
			prices = getItemPrices().tattoo;
		}else if (itemType.equals(IMAGE_SHIRT)){
			prices = getItemPrices().shirt;
		}else if (itemType.equals(IMAGE_SHOES)){
			prices = getItemPrices().shoes;
		}else if (itemType.equals(IMAGE_SHORT)){
			prices = getItemPrices().shorts;
		}else if (itemType.equals(IMAGE_SOCKS)){
			prices = getItemPrices().socks;
		}else if (itemType.equals(IMAGE_BALL)){
			prices = getItemPrices().ball;
		}else if (itemType.equals(IMAGE_EMBLEM)){
			prices = getItemPrices().emblem;
		}else if (itemType.equals(IMAGE_NUMBER)){
			prices = getItemPrices().numbers;
		}
		return prices.get(index);
	}
}
