/*
 * Public-field record of tuning numbers for the platform minigame, with no logic of its own; every
 * field stays 0 until something fills it.
 */
package com.symenia.games.footballsoccerstar.go.jumpplatforms;

public class JumpPlatformsDataGO {

    public float energyRecoveryTime;
    public int minBillValue;
    public int maxBillValue;
    public float experienceFactor;
    public float jumpTime;
    public float fallTime;
    public float fallSpeed;
    public float specialPieceApparitionChance;
    public int specialPieceApparitionMinInterval;
    public int specialPieceApparitionMaxInterval;
    
    /** Level data **/
    public float maxTime;
    public int stairTypesInterval;
    public int minBillInterval;
    public int maxBillInterval;
    public int minWaterInterval;
    public int maxWaterInterval;
}
