/*
 * Callbacks a ColorPalleteWindow raises for close requests, swatch picks and touch-downs.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

public interface ColorPalleteWindowListener {
    public void closeButtonPressed();
    public void colorButtonChecked(int checkedColorIndex);
    public void buttonTouchDown();
}
