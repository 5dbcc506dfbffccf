/*
 * Holds the tactics minigame's settings: time limit, stage layouts, reward range, experience
 * factor, kick and special-piece tuning, and energy recovery time.
 */
package com.symenia.games.footballsoccerstar.go.footballtacticsgo;

import java.util.List;

public class FootballTacticsDataGO {
    public float maxTime;
    public List<StageDataGO> stages;
    public int billMinValue;
    public int billMaxValue;
    public float experienceFactor;
    public float ballMaxKickTime;
    public float specialPieceApparitionChance;
    public int specialPieceApparitionMinLevel;
    public int specialPieceApparitionMaxLevel;
    public float energyRecoveryTime;
}
