/*
 * Plain holder for one item's x and y position in a level.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

public class FreeKickItemGO {
	public float posX;
	public float posY;
}
