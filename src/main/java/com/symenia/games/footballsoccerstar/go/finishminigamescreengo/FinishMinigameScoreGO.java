/*
 * Holds one player's minigame result and sorts results by score, highest first.
 */
package com.symenia.games.footballsoccerstar.go.finishminigamescreengo;

public class FinishMinigameScoreGO implements Comparable<FinishMinigameScoreGO>{
    public String userId;
    public String userName;
    public int score;
    public String scoreUserId;

    @Override
    public int compareTo(FinishMinigameScoreGO finishMinigameScoreGO) {
        // The comparison is reversed: a lower score returns 1, so 5 sorts after 9, and ties return
        // 0.
        return this.score < finishMinigameScoreGO.score ? 1 : this.score > finishMinigameScoreGO.score ? -1:0;
    }
}
