/*
 * Callbacks for a shown interstitial: when it closes and when tapped.
 */
package com.symenia.ad;

public interface InterstitialListener {
	public void interstitialClosed();
	public void interstitialClicked();
}
