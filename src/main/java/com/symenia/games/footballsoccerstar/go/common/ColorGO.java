package com.symenia.games.footballsoccerstar.go.common;

/**
 * A color read from JSON as {r, g, b}, each from 0 to 1. Alpha is not stored; callers use 1.
 */
public class ColorGO {
	private float r;
	private float g;
	private float b;
	
	public float getR() {
		return r;
	}
	public float getG() {
		return g;
	}
	public float getB() {
		return b;
	}
}
