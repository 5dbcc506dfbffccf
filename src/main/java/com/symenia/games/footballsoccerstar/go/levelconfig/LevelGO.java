/*
 * Plain data record pairing an experience figure with a reward for one level.
 */
package com.symenia.games.footballsoccerstar.go.levelconfig;

public class LevelGO {
	public int experience;
	public int reward;
}
