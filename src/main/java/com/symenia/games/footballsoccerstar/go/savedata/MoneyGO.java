/*
 * Plain holder of a long money balance and a reset flag.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class MoneyGO {
    public long money;
    public boolean resetPending;
}
