/*
 * Mutable bean for one special character: a name and two ColorGO colors, stored and returned by
 * reference through plain accessors; CharacterAssetGO keeps a list of these.
 */
package com.symenia.games.footballsoccerstar.go.characterassets;

import com.symenia.games.footballsoccerstar.go.common.ColorGO;

public class SpecialCharacterAssetGO {
	private String name;
	private ColorGO color1;
	private ColorGO color2;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ColorGO getColor1() {
		return color1;
	}
	public void setColor1(ColorGO color1) {
		this.color1 = color1;
	}
	public ColorGO getColor2() {
		return color2;
	}
	public void setColor2(ColorGO color2) {
		this.color2 = color2;
	}
}
