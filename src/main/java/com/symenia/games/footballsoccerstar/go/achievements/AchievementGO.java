/*
 * Plain data holder for one achievement's text, unlock flag and incremental step counters.
 */
package com.symenia.games.footballsoccerstar.go.achievements;

public class AchievementGO {
	public String achievementId;
	public String achievementTitle;
	public String achievementDescription;
	public boolean achievementUnlocked;
	public boolean isIncremental;
	public int currStep;
	public int maxSteps;
}
