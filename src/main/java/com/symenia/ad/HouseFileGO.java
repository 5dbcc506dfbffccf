package com.symenia.ad;

/**
 * The house file. Nothing in the game reads its content.
 */
public class HouseFileGO {
}
