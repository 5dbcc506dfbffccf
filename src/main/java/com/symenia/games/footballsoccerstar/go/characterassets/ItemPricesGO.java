/*
 * Price lists per item kind; getItemPrice selects one by image key, mapping "short" to shorts and
 * "number" to numbers, then reads a single index.
 */
package com.symenia.games.footballsoccerstar.go.characterassets;

import java.util.List;

public class ItemPricesGO {
	public List<Integer> beard;
	public List<Integer> eyebrows;
	public List<Integer> eyes;
	public List<Integer> hair;
	public List<Integer> mouth;
	public List<Integer> nose;
	public List<Integer> tattoo;
	public List<Integer> shirt;
	public List<Integer> shorts;
	public List<Integer> socks;
	public List<Integer> shoes;
	public List<Integer> emblem;
	public List<Integer> ball;
	public List<Integer> numbers;
}
