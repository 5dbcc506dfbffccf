/*
 * Holds three int amounts (money, energy, isotonic), each starting at zero.
 */
package com.symenia.games.footballsoccerstar.go.dailyodds;

public class DailySpinPrizeGO {
	public int money;
	public int energy;
	public int isotonic;
	
	public DailySpinPrizeGO(){
	}
}
