/*
 * Stores one opponent's starting position for a stage.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

public class OpponentDataGO {
    public float posX;
    public float posY;
}
