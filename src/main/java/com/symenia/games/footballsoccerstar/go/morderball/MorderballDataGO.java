/*
 * Plain record of the minigame's tuning values: speeds, timings, drink positions, bill value and
 * interval ranges, special piece chance and intervals, a time limit, and a list of per-stage
 * machine settings.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

import java.util.List;

public class MorderballDataGO {
	public float gameSpeed;
	public float isotonicDrinkRecoveryTime;
	public float ballSpeed;
	public List<Float> isotonicDrinksPositions;
	public float experienceFactor;
	public List<MorderBallLevelDataGO> stages;
	public int billMinValue;
	public int billMaxValue;
	public float billMinInterval;
	public float billMaxInterval;
	public float specialPieceApparitionChance;
	public float specialPieceApparitionMinInterval;
	public float specialPieceApparitionMaxInterval;
	public float maxTime;

}
