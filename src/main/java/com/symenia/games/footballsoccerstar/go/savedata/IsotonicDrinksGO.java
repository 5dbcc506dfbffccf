/*
 * Plain mutable holder pairing an isotonic drink count with a reset flag.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class IsotonicDrinksGO {
    public int isotonicDrinks;
    public boolean resetPending;
}
