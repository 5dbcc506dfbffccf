package com.symenia.games.footballsoccerstar.go.savedata;

/**
 * Main save record; facebookId and lastMinigamePlayed start null, and every number starts at zero
 * on a new instance.
 */
public class SaveDataGO {
    public long levelExperience;
    public int energy;
    public boolean resetPending;
    public boolean musicDisabled;
    public boolean soundDisabled;
    public String facebookId;
    // Flag used to know if the player rated or not the game
    public boolean gameRated;
    public long lastRateUsWindowTime;
    // The character level
    public int characterLevel;
    // The character level maximum experience
    public long levelMaxExperience;
    // The character total experience
    public long totalExperience;
    public String lastMinigamePlayed;
    public boolean unlimitedEnergyPurchased;
    public boolean doubleMoneyPurchased;
    // Selected main character
    public int selectedMainCharacter;

}
