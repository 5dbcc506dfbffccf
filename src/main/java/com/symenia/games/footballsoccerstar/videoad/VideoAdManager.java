/*
 * Wraps an optional video ad provider and initializes it on construction. With no provider,
 * readiness reports true and showing an ad at once reports an unfinished video (null id, completed
 * false).
 */
package com.symenia.games.footballsoccerstar.videoad;

public class VideoAdManager { 

	private VideoAdInterface videoAdInterface;
	public int levelsCounter;

	public VideoAdManager (VideoAdInterface p_videoAdInterface) {
		videoAdInterface = p_videoAdInterface;
		init ();
	}

	public void init() {
		if (videoAdInterface != null) {
			videoAdInterface.init ();
		}
	}

	public void showVideoAd ( VideoAdListener listener ) {
		if (videoAdInterface != null) {
			videoAdInterface.showAd ( listener );
		} else {
			listener.videoCompleted ( null, false );
		}
	}
	
	public boolean canShowAd () {
		return videoAdInterface != null ? videoAdInterface.canShowAds () : true;
	}
	
}
