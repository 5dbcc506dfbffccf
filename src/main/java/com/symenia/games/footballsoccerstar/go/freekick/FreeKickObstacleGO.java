/*
 * Plain holder for one obstacle's integer type and its x, y position.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

public class FreeKickObstacleGO {
	public int type;
	public float posX;
	public float posY;
}
