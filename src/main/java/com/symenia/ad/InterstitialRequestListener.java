/*
 * Callbacks telling whether an interstitial request loaded or failed.
 */
package com.symenia.ad;

public interface InterstitialRequestListener {
	public void interstitialLoaded();
	public void error();
}
