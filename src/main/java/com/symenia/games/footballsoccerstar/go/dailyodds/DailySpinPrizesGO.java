/*
 * Groups a long wait value with eight DailySpinPrizeGO slots whose names match the float fields of
 * DailySpinOddsGO; the constructor leaves every slot null.
 */
package com.symenia.games.footballsoccerstar.go.dailyodds;

public class DailySpinPrizesGO {
	public long spinWaitTime;
	public DailySpinPrizeGO money1;
	public DailySpinPrizeGO money2;
	public DailySpinPrizeGO money3;
	public DailySpinPrizeGO energy1;
	public DailySpinPrizeGO energy2;
	public DailySpinPrizeGO isotonic1;
	public DailySpinPrizeGO isotonic2;
	public DailySpinPrizeGO jackpot;
	
	public DailySpinPrizesGO(){
		
	}
}
