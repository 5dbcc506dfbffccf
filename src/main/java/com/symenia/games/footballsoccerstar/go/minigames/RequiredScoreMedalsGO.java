/*
 * Plain record of the numeric thresholds for one minigame: the level requirement, the three medal
 * scores and the other award values.
 */
package com.symenia.games.footballsoccerstar.go.minigames;

public class RequiredScoreMedalsGO {
	public int requiredLevel;
	public int goldMedal;
	public int silverMedal;
	public int bronzeMedal;
	public int goldenBall;
	public long cummulativeTrophee;
	public float goldenShoeTime;
	public int goldenShoeScore;
}
