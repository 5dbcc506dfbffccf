/*
 * Plain holder of eight float fields named like the prize slots of DailySpinPrizesGO; all start at
 * zero.
 */
package com.symenia.games.footballsoccerstar.go.dailyodds;

public class DailySpinOddsGO {
	public float money1;
	public float money2;
	public float money3;
	public float energy1;
	public float energy2;
	public float isotonic1;
	public float isotonic2;
	public float jackpot;
	
	public DailySpinOddsGO(){
		
	}
}
