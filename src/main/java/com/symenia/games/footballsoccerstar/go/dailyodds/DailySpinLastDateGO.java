/*
 * Stores one long, lastSpinDate, which the constructor sets to zero.
 */
package com.symenia.games.footballsoccerstar.go.dailyodds;

public class DailySpinLastDateGO {
	public long lastSpinDate;

	public DailySpinLastDateGO() {
		lastSpinDate=0;
	}
}
