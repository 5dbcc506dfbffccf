/*
 * Plain mutable holder pairing an energy drink count with a reset flag.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class EnergyDrinksGO {
    public int energyDrinks;
    public boolean resetPending;
}
