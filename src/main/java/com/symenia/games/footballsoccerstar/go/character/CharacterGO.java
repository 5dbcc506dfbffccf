/*
 * Mutable bean for one saved character: an index and name, two lists of CharacterSlotGO entries
 * (character slots and ball slots) and a special-character flag with its own index. Each getter
 * and setter reads or writes its field directly, so a returned list is the stored reference and
 * changes made through it alter this object.
 */
package com.symenia.games.footballsoccerstar.go.character;

import java.util.List;

public class CharacterGO {
	private int characterIndex;
	private String characterName;
	private List<CharacterSlotGO> characterSlots;
	/**
	 * Ball slots reuse the same slot type as character slots, each pairing an attachment index
	 * with a color index.
	 */
	private List<CharacterSlotGO> ballSlots;
	private boolean isSpecialCharacter;
	private int specialCharacterIndex;
	
	public int getCharacterIndex() {
		return characterIndex;
	}
	public void setCharacterIndex(int characterIndex) {
		this.characterIndex = characterIndex;
	}
	public String getCharacterName() {
		return characterName;
	}
	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}
	public List<CharacterSlotGO> getCharacterSlots() {
		return characterSlots;
	}
	public void setCharacterSlots(List<CharacterSlotGO> characterSlots) {
		this.characterSlots = characterSlots;
	}
	public List<CharacterSlotGO> getBallSlots() {
		return ballSlots;
	}
	public void setBallSlots(List<CharacterSlotGO> ballSlots) {
		this.ballSlots = ballSlots;
	}
	/**
	 * The boolean accessor pair follows bean naming, so the setter drops the "is" prefix.
	 */
	public boolean isSpecialCharacter() {
		return isSpecialCharacter;
	}
	public void setSpecialCharacter(boolean isSpecialCharacter) {
		this.isSpecialCharacter = isSpecialCharacter;
	}
	public int getSpecialCharacterIndex() {
		return specialCharacterIndex;
	}
	public void setSpecialCharacterIndex(int specialCharacterIndex) {
		this.specialCharacterIndex = specialCharacterIndex;
	}
}
