package com.symenia.games.footballsoccerstar.go.characterassets;

import java.util.List;

/**
 * One skeleton slot that can be customized: the attachments it can show and the key of its color
 * pallete, one of the type keys accepted by CharacterAssetGO.getColorPalleteType.
 */
public class CharacterSlotGO {
	private String slotName;
	private String colorPalletes;
	private List<String> attachments;
	
	public String getSlotName() {
		return slotName;
	}
	public String getColorPalletes() {
		return colorPalletes;
	}
	public List<String> getAttachments() {
		return attachments;
	}
}
