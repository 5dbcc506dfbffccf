/*
 * Callbacks the character customization window raises to its owner. They cover close and
 * touch-down events, item selection, preview and purchase requests with their item type and index,
 * colour and special-character picks, name taps, and undoing a special character.
 */
package com.symenia.games.footballsoccerstar.ui.customizecharacterwindow;

import com.symenia.games.footballsoccerstar.go.character.CharacterGO;
import com.symenia.games.footballsoccerstar.screen.characterselect.CharacterSelectScreen;

public interface CustomizeCharacterWindowListener {
    public void closeButtonPressed();

    public void closeButtonTouchDown();

    public void tabTouchDown();

    public void buttonTouchDown();

    public void itemButtonPressed(CharacterGO currentCharacter, int characterLevel, String itemType, int index);

    public void notPurchasedItemButtonPressed(CharacterGO currentCharacter, int characterLevel, String itemType, int index);

    public void purchaseItemButtonPressed(String itemType, int index);

    /**
     * Passes a CharacterSelectScreen NextActionEnum along with the item the warning concerns.
     */
    public void itemNotPurchasedWarning(String itemType, int index, CharacterSelectScreen.NextActionEnum nextActionEnum);

    public void colorButtonPressed(String slotName, int index, int characterLevel);

    public void specialCharacterButtonPressed(int index);

    public void nameLabelPressed();

    public void undoSpecialCharacter();
}
