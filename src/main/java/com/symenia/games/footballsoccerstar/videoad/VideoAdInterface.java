/*
 * Contract for a video ad provider: set up, report readiness, and play an ad for a listener.
 */
package com.symenia.games.footballsoccerstar.videoad;

public interface VideoAdInterface {
	public void init ();
	public boolean canShowAds ();
	public void showAd ( VideoAdListener listener );
}
