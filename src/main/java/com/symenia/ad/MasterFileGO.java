package com.symenia.ad;

import com.badlogic.gdx.utils.Array;

/**
 * The master file, e.g. {"interstitial":[{"app":"com.example.game","interstitialInterval":300}]}:
 * for each app package, the seconds between interstitials.
 */
public class MasterFileGO {
	public Array<InterstitialGO> interstitial;

	public static class InterstitialGO {
		public String app;
		public int interstitialInterval;
	}
}
