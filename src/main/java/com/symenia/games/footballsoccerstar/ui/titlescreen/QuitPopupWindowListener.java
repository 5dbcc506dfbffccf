package com.symenia.games.footballsoccerstar.ui.titlescreen;

/**
 * Receives QuitPopupWindow's button events: a click callback and a press-down callback for each
 * button.
 */
public interface QuitPopupWindowListener {
	public void okButtonPressed();
	public void cancelButtonPressed();
	public void buttonPressDown();
	public void cancelButtonPressDown();
}
