/*
 * Plain record of one sequence's number, duration and projectile interval.
 */
package com.symenia.games.footballsoccerstar.go.hooligansgo;

public class HooligansSequenceDataGO {
    public int sequenceNumber;
    public float sequenceTime;
    public float projectilesInterval;
}
