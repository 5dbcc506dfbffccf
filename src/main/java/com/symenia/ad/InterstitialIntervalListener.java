/*
 * Callback that hands back the interstitial interval as an int.
 */
package com.symenia.ad;

public interface InterstitialIntervalListener {
	public void interstitialIntervalObtained(int value);
}
