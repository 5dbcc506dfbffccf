/*
 * Holds one public float time, left at zero by the constructor.
 */
package com.symenia.games.footballsoccerstar.go.freekick;

public class AnimationTimeGO {
	public float time;
	
	public AnimationTimeGO(){
		super();
	}
}
