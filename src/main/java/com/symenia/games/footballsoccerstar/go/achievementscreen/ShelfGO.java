/*
 * One shelf: its number, title and the achievement strings it lists.
 */
package com.symenia.games.footballsoccerstar.go.achievementscreen;

import java.util.List;

public class ShelfGO {
	public int shelfNumber;
	public String shelfTitle;
	public List<String> shelfAchievements;
}
