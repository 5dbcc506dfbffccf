/*
 * Public int fields holding starting values, limits and recovery settings, with no logic; each
 * stays zero until assigned.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class InitialParametersGO {
    public int energyBarMaxValue;
    public int initEnergy;
    public int initEnergyDrinks;
    public int initIsotonicDrinks;
    public int initLevel;
    public int initCurrency;
    public int energyDrinksRecovery;
    public int energyDrinksRecoveryTime;
}
