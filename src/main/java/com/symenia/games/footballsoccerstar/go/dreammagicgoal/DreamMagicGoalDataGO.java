/*
 * Holds seventeen public numeric settings with no behaviour; several come as min and max pairs,
 * and all start at zero until assigned.
 */
package com.symenia.games.footballsoccerstar.go.dreammagicgoal;

public class DreamMagicGoalDataGO {
	public float initialTime;
	public float timeIncrement;
	public float speedChange;
	public float speedInterval;
	public float maxSpeed;
	public float minSpeed;
	public float goalInterval;
	public float goalSizeInterval;
	public float goalSizeChangePercentage;
	public int billMinInterval;
	public int billMaxInterval;
	public int billMinValue;
	public int billMaxValue;
	public int specialPieceApparitionMinInterval;
	public int specialPieceApparitionMaxInterval;
	public float specialPieceApparitionChance;
	public float experienceFactor;
}
