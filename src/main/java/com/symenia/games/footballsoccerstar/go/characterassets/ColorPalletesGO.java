/*
 * Holds six palettes of ColorGO values, one list each for skin, hair, clothes, eyes, blank and
 * ball. CharacterAssetGO.getColorPalleteType selects one of them by its type string. The getters
 * return the stored lists themselves, so edits made through a returned list change the palette,
 * and a palette that was never set reads as null.
 */
package com.symenia.games.footballsoccerstar.go.characterassets;

import com.symenia.games.footballsoccerstar.go.common.ColorGO;

import java.util.List;

public class ColorPalletesGO {
	private List<ColorGO> skinColors;
	private List<ColorGO> hairColors;
	private List<ColorGO> clothesColors;
	private List<ColorGO> eyesColors;
	/**
	 * blank is a palette like the others, reached through the "blank" type string.
	 */
	private List<ColorGO> blank;
	private List<ColorGO> ballColors;

	public List<ColorGO> getSkinColors() {
		return skinColors;
	}

	public void setSkinColors(List<ColorGO> skinColors) {
		this.skinColors = skinColors;
	}

	public List<ColorGO> getHairColors() {
		return hairColors;
	}

	public void setHairColors(List<ColorGO> hairColors) {
		this.hairColors = hairColors;
	}

	public List<ColorGO> getClothesColors() {
		return clothesColors;
	}

	public void setClothesColors(List<ColorGO> clothesColors) {
		this.clothesColors = clothesColors;
	}

	public List<ColorGO> getEyesColors() {
		return eyesColors;
	}

	public void setEyesColors(List<ColorGO> eyesColors) {
		this.eyesColors = eyesColors;
	}

	public List<ColorGO> getBlank() {
		return blank;
	}

	public void setBlank(List<ColorGO> blank) {
		this.blank = blank;
	}

	public List<ColorGO> getBallColors() {
		return ballColors;
	}

	public void setBallColors(List<ColorGO> ballColors) {
		this.ballColors = ballColors;
	}
}
