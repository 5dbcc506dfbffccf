/*
 * Holds a list of SpecialCharacterPiecesGO, prefilled by the constructor with eight entries, plus
 * a reset flag.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

import java.util.ArrayList;
import java.util.List;

public class SpecialCharacterPiecesCollectionGO {
    public List<SpecialCharacterPiecesGO> specialCharacterPieces;
    public boolean resetPending;

    public SpecialCharacterPiecesCollectionGO() {
        // Eight separate instances are added, so valid indexes run from 0 to 7 and each entry
        // starts with all pieces false; adding or removing an add call changes that range.
        specialCharacterPieces = new ArrayList<SpecialCharacterPiecesGO>();
        // One entry per special character
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
        specialCharacterPieces.add(new SpecialCharacterPiecesGO());
    }
}
