/*
 * Android entry point: onCreate builds the Android version of each platform service, passes them
 * to the game and starts libGDX with initialize. Three services are kept in fields because later
 * Activity callbacks forward results and lifecycle events to them; the others get no calls from
 * this class after onCreate.
 */
package com.symenia.games.footballsoccerstar.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.symenia.ad.MasterFileManager;
import com.symenia.ad.StandInInterstitialManager;
import com.symenia.deviceui.DeviceUIManager;
import com.symenia.games.cloudsave.ParseCloudSaveManager;
import com.symenia.games.facebook.FacebookManager;
import com.symenia.games.footballsoccerstar.FootballSoccerStarGame;
import com.symenia.games.footballsoccerstar.R;
import com.symenia.games.footballsoccerstar.videoad.UnityVideoAdManager;
import com.symenia.iap.GooglePlayIAPManager;
import com.symenia.network.AndroidNetworkManager;
import com.symenia.sharedialog.ShareDialogManager;
import com.symenia.tracker.GoogleAnalyticsTrackerManager;

/**
 * Android start. It builds the Android side of every platform service, hands them to the game and
 * passes the Activity's results and lifecycle on to the services that ask for them.
 */
public class AndroidLauncher extends AndroidApplication {
	GooglePlayIAPManager iapManager;
	FacebookManager facebookManager;
	UnityVideoAdManager videoAdManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iapManager = new GooglePlayIAPManager(this);
		facebookManager = new FacebookManager(this, null);
		// savedInstanceState is null on a fresh start and holds what onSaveInstanceState stored
		// when the Activity is recreated.
		facebookManager.init(savedInstanceState);
		ParseCloudSaveManager cloudSaveManager = new ParseCloudSaveManager(this);
		videoAdManager = new UnityVideoAdManager(this);
		MasterFileManager masterFileManager = new MasterFileManager(this);
		// The master file is requested before the game is built; the same manager object is then
		// given to the interstitial wrapper.
		masterFileManager.obtainMasterFile();

		FootballSoccerStarGame game = new FootballSoccerStarGame(iapManager, facebookManager, cloudSaveManager,
				new AndroidNetworkManager(this), new GoogleAnalyticsTrackerManager(getString(R.string.analytics_tracker_id), this),
				videoAdManager, new StandInInterstitialManager(masterFileManager), new ShareDialogManager(this),
				new DeviceUIManager(this));
		initialize(game, new AndroidApplicationConfiguration());
		// Reads the initial parameters through Gdx.files, which initialize sets.
		cloudSaveManager.init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookManager.onActivityResult(requestCode, resultCode, data);
		// Facebook gets every result; the store gets only results that carry an Intent.
		if (data != null) iapManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume goes to Facebook and video ads, while pause goes only to Facebook.
		facebookManager.onResume();
		videoAdManager.OnResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		facebookManager.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		facebookManager.onDestroy();
		// The store wrapper is released after Facebook's onDestroy, once super.onDestroy has run.
		iapManager.destroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebookManager.onSaveInstanceState(outState);
	}
}
