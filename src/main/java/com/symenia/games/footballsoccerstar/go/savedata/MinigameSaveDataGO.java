/*
 * Per-minigame progress record holding scores, award flags, an instructions flag and a
 * pending-reset flag, with one method that clears progress.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class MinigameSaveDataGO {
    public int highScore;
    /**
     * Held as long, unlike the int highScore, so a running total can grow past the int range.
     */
    public long cummulativeScore;
    public boolean bronzeMedalObtained;
    public boolean silverMedalObtained;
    public boolean goldMedalObtained;
    public boolean goldenBallObtained;
    public boolean goldenShoeObtained;
    public boolean thropheeObtained;
    public boolean instructionsShown;
    public boolean resetScorePending;

    /**
     * Sets both scores to zero and every award and instructions flag to false, but sets
     * resetScorePending to true, so after a call the object differs from a freshly constructed
     * one, whose flag is false.
     */
    public void reset(){
        this.highScore = 0;
        this.cummulativeScore = 0l;
        this.bronzeMedalObtained = false;
        this.silverMedalObtained = false;
        this.goldMedalObtained = false;
        this.goldenBallObtained = false;
        this.goldenShoeObtained = false;
        this.thropheeObtained = false;
        this.instructionsShown = false;
        this.resetScorePending = true;
    }

}
