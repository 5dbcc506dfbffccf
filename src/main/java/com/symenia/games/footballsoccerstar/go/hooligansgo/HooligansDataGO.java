/*
 * Plain holder of the minigame's tuning values, with public fields and no behaviour: intervals,
 * amounts, chances and timings, plus a list of per-sequence settings. Nothing here checks that
 * each minimum is below its maximum.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

import java.util.List;

public class HooligansDataGO {
    public float minBillInterval;
    public float maxBillInterval;
    public int minBillAmount;
    public int maxBillAmount;
    public float specialPieceApparitionMinInterval;
    public float specialPieceApparitionMaxInterval;
    public float specialPieceApparitionChance;
    public float characterSpeed;
    public float projectilesInterval;
    public float experienceFactor;
    public float energyRecoveryTime;
    public float dizinessTime;
    public float maxTime;
    public float energyInterval;

    public List<HooligansSequenceDataGO> sequences;
}
