/*
 * Wraps a list of CharacterGO behind a public field plus a getter and setter; the list starts
 * null.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

import com.symenia.games.footballsoccerstar.go.character.CharacterGO;

import java.util.List;

public class MainCharactersGO {
    public List<CharacterGO> mainCharacters;

    public List<CharacterGO> getMainCharacters() {
        return mainCharacters;
    }

    public void setMainCharacters(List<CharacterGO> mainCharacters) {
        // Stores the caller's list itself, so later changes made to that list show through here.
        this.mainCharacters = mainCharacters;
    }

}
