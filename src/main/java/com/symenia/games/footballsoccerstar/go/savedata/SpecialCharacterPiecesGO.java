/*
 * Six independent booleans, one per numbered piece, each false until set; nothing here counts
 * them.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class SpecialCharacterPiecesGO {
    public boolean piece1Obtained;
    public boolean piece2Obtained;
    public boolean piece3Obtained;
    public boolean piece4Obtained;
    public boolean piece5Obtained;
    public boolean piece6Obtained;

}
