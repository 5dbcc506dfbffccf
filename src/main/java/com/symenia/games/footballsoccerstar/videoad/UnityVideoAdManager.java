/*
 * Adapts the Unity Ads SDK to the game's video ad interface. init registers this object as the
 * SDK's listener, and showAd starts playback and keeps the caller's listener. The SDK's show,
 * start, completion and hide callbacks are then forwarded to that listener, and each forward is
 * skipped while none is stored.
 */
package com.symenia.games.footballsoccerstar.videoad;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityVideoAdManager implements VideoAdInterface, IUnityAdsListener {
	
	private Activity activity;
	private VideoAdListener listener;

	public UnityVideoAdManager (Activity p_activity) {
		activity = p_activity;
	}

	public void OnResume () {
		UnityAds.changeActivity( activity );
	}
	
	@Override
	public void init() {
		UnityAds.setDebugMode( false );
		UnityAds.setTestMode( false );
		UnityAds.init(activity, "YOUR_UNITY_GAME_ID", UnityVideoAdManager.this );
	}

	@Override
	public boolean canShowAds() {
		// An ad is offered only when both SDK readiness checks pass.
		return UnityAds.canShow() && UnityAds.canShowAds();
	}

	@Override
	public void showAd(VideoAdListener p_listener) {
		UnityAds.show();	
		listener = p_listener;
	}
	
	@Override
	public void onFetchCompleted() {
		
	}

	@Override
	public void onFetchFailed() {
	
	}

	@Override
	public void onHide() {
		if (listener != null) {
			listener.adClosed();
		}
	}

	@Override
	public void onShow() {
		if (listener != null) {
			listener.adShown();
		}
	}

	@Override
	public void onVideoCompleted(String videoId, boolean completed) {
		if (listener != null) {
			listener.videoCompleted( videoId, completed );
		}
	}

	@Override
	public void onVideoStarted() {
		if (listener != null) {
			listener.videoStarted();			
		}
	}

}
