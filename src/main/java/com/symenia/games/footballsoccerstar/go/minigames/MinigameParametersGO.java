/*
 * Groups one RequiredScoreMedalsGO per minigame, so each game's thresholds are reached through its
 * own field. Nothing here computes or checks them.
 */
package com.symenia.games.footballsoccerstar.go.minigames;

public class MinigameParametersGO {
	public RequiredScoreMedalsGO tapTheFaceGame;
	public RequiredScoreMedalsGO footballTacticsGame;
	public RequiredScoreMedalsGO freeKickGame;
	public RequiredScoreMedalsGO jumpStairsGame;
	public RequiredScoreMedalsGO runnerGame;
	public RequiredScoreMedalsGO jumpPlatformsGame;
	public RequiredScoreMedalsGO hooligansGame;
	public RequiredScoreMedalsGO morderBallGame;
	public RequiredScoreMedalsGO whackARefereeGame;
	public RequiredScoreMedalsGO dreamMagicGoalGame;
}
