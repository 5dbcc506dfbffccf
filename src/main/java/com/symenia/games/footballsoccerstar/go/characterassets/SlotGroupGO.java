package com.symenia.games.footballsoccerstar.go.characterassets;

import java.util.List;

/**
 * A parent slot and the child slots that follow its attachment or color.
 */
public class SlotGroupGO {
	private String parent;
	private List<String> childs;
	
	public String getParent() {
		return parent;
	}
	public List<String> getChilds() {
		return childs;
	}
}
