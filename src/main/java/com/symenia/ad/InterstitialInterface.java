/*
 * Contract the platform implements for interstitial ads: network interstitials report back through
 * the listener interfaces, while house interstitials work on a libGDX Stage passed in.
 */
package com.symenia.ad;

import com.badlogic.gdx.scenes.scene2d.Stage;

public interface InterstitialInterface {
	public void init();
	public void getInterstitialInterval(InterstitialIntervalListener listener);
	public void requestInterstitial(InterstitialRequestListener listener);
	public void showInterstitial(InterstitialListener listener);
	public void requestHouseInterstitial(Stage stage);
	public void showHouseInterstitial(Stage stage);
	public void cancelShowHouseInterstitial();
	public boolean isHouseInterstitialLoaded(Stage stage);
	public void closeHouseInterstitial();
}
