/*
 * Pairs a user id string with an integer score; the id starts null.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class MinigameScoreGO {
    public String userId;
    public int score;

}
