/*
 * Plain data holder for a list of level entries, each read as a LevelGO.
 */
package com.symenia.games.footballsoccerstar.go.levelconfig;

import java.util.List;

public class LevelConfigGO {
	public List<LevelGO> levels;
}
