// Stand-in for an interstitial ad network (ad service), which the Android start has none of. An
// interstitial loads as soon as it is requested and closes as soon as it is shown; the interval
// between them comes from the master file. House interstitials are never loaded.
package com.symenia.ad;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class StandInInterstitialManager implements InterstitialInterface {
	/** Interstitials shown so far. */
	public int shownCount;

	private MasterFileManager masterFileManager;

	public StandInInterstitialManager(MasterFileManager masterFileManager) {
		this.masterFileManager = masterFileManager;
	}

	@Override
	public void init() {
	}

	@Override
	public void getInterstitialInterval(InterstitialIntervalListener listener) {
		masterFileManager.getInterstitialInterval(listener);
	}

	@Override
	public void requestInterstitial(InterstitialRequestListener listener) {
		listener.interstitialLoaded();
	}

	@Override
	public void showInterstitial(InterstitialListener listener) {
		shownCount++;
		listener.interstitialClosed();
	}

	@Override
	public void requestHouseInterstitial(Stage stage) {
	}

	@Override
	public void showHouseInterstitial(Stage stage) {
	}

	@Override
	public void cancelShowHouseInterstitial() {
	}

	@Override
	public boolean isHouseInterstitialLoaded(Stage stage) {
		return false;
	}

	@Override
	public void closeHouseInterstitial() {
	}
}
