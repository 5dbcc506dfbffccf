/*
 * Callbacks the customisation widgets send back to their owner. The item and skin tables here call
 * okItemButtonClicked, notPurchasedItemButtonClicked, purchaseItemButtonClicked and
 * lockedItemButtonClicked; the other methods are not called by these tables.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen;

public interface ItemButtonListener {
    void okItemButtonClicked(String itemType, int index);

    void purchaseItemButtonClicked(String itemType, int index);

    void notPurchasedItemButtonClicked(String itemType, int index);

    void colorButtonClicked(String itemType, int color);

    void lockedItemButtonClicked(String itemType, int index);

    void nameLabelPressed();

    void specialCharacterButtonPressed(int index);

    void tabTouchDown();

    void buttonTouchDown();

    void itemNotPurchasedWarning(String itemType, int index, CharacterSelectScreen.NextActionEnum nextAction);
}
