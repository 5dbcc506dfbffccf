/*
 * Plain data holder for free-kick settings: time limits, bill value bounds, experience factor,
 * special-piece appearance chance and interval range, energy recovery time and the per-level list.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

import java.util.List;

public class FreeKickDataGO {
	public float			maxTime;
	public float			ballMaxKickedTime;
	public int				billMaxValue;
	public int				billMinValue;
	public float			experienceFactor;
	public float				specialPieceApparitionChance;
	public int				specialPieceApparitionMinInterval;
	public int				specialPieceApparitionMaxInterval;
	public List<FreeKickLevelDataGO> levels;
	public float energyRecoveryTime;
	
}
