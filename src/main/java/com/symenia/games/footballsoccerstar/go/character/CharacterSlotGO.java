/*
 * Mutable bean for one named slot, pairing a chosen attachment index with a color index; accessors
 * read and write the fields directly with no range checks.
 */
package com.symenia.games.footballsoccerstar.go.character;

public class CharacterSlotGO {
	private String slotName;
	private int attachmentIndex;
	private int colorIndex;
	
	public String getSlotName() {
		return slotName;
	}
	public void setSlotName(String slotName) {
		this.slotName = slotName;
	}
	public int getAttachmentIndex() {
		return attachmentIndex;
	}
	public void setAttachmentIndex(int attachmentIndex) {
		this.attachmentIndex = attachmentIndex;
	}
	public int getColorIndex() {
		return colorIndex;
	}
	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}
}
