/*
 * A holder of four float settings, each zero until assigned, with no logic.
 */
package com.symenia.games.footballsoccerstar.go.whackamolego;

public class MoleSequenceGO {
	public float duration;
	public float refereeInterval;
	public float refereeIdleTime;
	public float refereeShowCardTime;
}
