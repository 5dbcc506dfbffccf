/*
 * Plain record of one machine's horizontal position, shoot time, type and facing.
 */
package com.symenia.games.footballsoccerstar.go.morderball;

public class BallMachineCacheGO {
	public float posX;
	public float shootTime;
	public int type;
	public boolean flipped;
}
