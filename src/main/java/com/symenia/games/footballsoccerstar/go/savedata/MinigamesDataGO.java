/*
 * Groups ten MinigameSaveDataGO records, one per named field, with a shared resetPending flag. The
 * constructor fills each field with its own fresh record, so none starts null and no two fields
 * share an instance.
 */
package com.symenia.games.footballsoccerstar.go.savedata;

public class MinigamesDataGO {
    /**
     * Separate from the resetScorePending flag inside each record; nothing here links the two.
     */
    public boolean resetPending;
    public MinigameSaveDataGO dreamMagicGoalSaveData;
    public MinigameSaveDataGO freeKickSaveData;
    public MinigameSaveDataGO runnerSaveData;
    public MinigameSaveDataGO tapTheFaceSaveData;
    public MinigameSaveDataGO whackAMoleSaveData;
    public MinigameSaveDataGO jumpStairsSaveData;
    public MinigameSaveDataGO hooligansSaveData;
    public MinigameSaveDataGO footballTacticsSaveData;
    public MinigameSaveDataGO morderBallSaveData;
    public MinigameSaveDataGO jumpPlatformsSaveData;

    /**
     * Each field needs its own instance; assigning one object to two fields would make their
     * scores and flags change together.
     */
    public MinigamesDataGO() {
        dreamMagicGoalSaveData = new MinigameSaveDataGO();
        freeKickSaveData = new MinigameSaveDataGO();
        runnerSaveData = new MinigameSaveDataGO();
        tapTheFaceSaveData = new MinigameSaveDataGO();
        whackAMoleSaveData = new MinigameSaveDataGO();
        jumpStairsSaveData = new MinigameSaveDataGO();
        hooligansSaveData = new MinigameSaveDataGO();
        footballTacticsSaveData = new MinigameSaveDataGO();
        morderBallSaveData = new MinigameSaveDataGO();
        jumpPlatformsSaveData = new MinigameSaveDataGO();
    }
}
