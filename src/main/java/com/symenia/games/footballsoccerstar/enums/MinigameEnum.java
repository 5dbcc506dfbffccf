/*
 * Enumerates the ten minigame kinds; ordinal() follows declaration order, so inserting or
 * reordering constants shifts every later ordinal.
 */
package com.symenia.games.footballsoccerstar.enums;

public enum MinigameEnum {
    MINIGAME_DREAM_MAGIC_GOAL,
    MINIGAME_FREE_KICK,
    MINIGAME_RUNNER,
    MINIGAME_JUMPER,
    MINIGAME_WHACK_A_REFEREE,
    MINIGAME_HOOLIGANS,
    MINIGAME_TAP_THE_FACE,
    MINIGAME_FOOTBALL_TACTICS,
    MINIGAME_MORDER_BALL,
    MINIGAME_JUMP_PLATFORMS;

}
