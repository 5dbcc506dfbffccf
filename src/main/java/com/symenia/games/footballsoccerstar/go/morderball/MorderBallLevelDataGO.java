/*
 * Plain record of one stage's machine spacing, machine count and shoot time.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

public class MorderBallLevelDataGO {
	public float machinesSeparation;
	public int machinesAmount;
	public float machinesShootTime;
}
