/*
 * A mutable data holder: public numeric settings plus a list of MoleSequenceGO entries, with no
 * logic or validation. Fields keep Java defaults (zero, null list) until they are assigned.
 */
package com.symenia.games.footballsoccerstar.go.whackamolego;

import java.util.List;

public class MoleDataGO {
	public int minBillAmount;
	public int maxBillAmount;
	public float billOdds;
	public float experienceFactor;
	public float specialPieceApparitionMinInterval;
	public float specialPieceApparitionMaxInterval;
	public float specialPieceApparitionChance;
	public float maxTime;
	public float energyRecoveryTime;
	public float maxGameTime;
	public float energyRefereeTimeFraction;
	public List<MoleSequenceGO> sequences;
}
