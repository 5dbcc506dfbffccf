/*
 * Holds the list of shelves that configure the achievement screen.
 */
package com.symenia.games.footballsoccerstar.go.achievementscreen;

import java.util.List;

public class AchievementScreenConfigGO {
	public List<ShelfGO> shelfs;
}
