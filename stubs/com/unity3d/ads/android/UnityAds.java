// Stand-in for the Unity Ads 1.x SDK (video ad service): a static facade that is ready once initialised
// and "plays" a video by reporting show, start, completion (not skipped) and hide on the main looper.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    /** The item key reported with each completed video. */
    public static final String ITEM_KEY = "rewardedVideo";

    public static Activity activity;
    public static String gameId;
    public static boolean debugMode;
    public static boolean testMode;
    public static IUnityAdsListener listener;
    /** Set by init; a test may clear it to have no ad available. */
    public static boolean ready;
    /** Videos shown so far. */
    public static int shownCount;

    public static void changeActivity(Activity newActivity) {
        activity = newActivity;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public static void init(Activity initActivity, String initGameId, IUnityAdsListener initListener) {
        activity = initActivity;
        gameId = initGameId;
        listener = initListener;
        ready = true;
        listener.onFetchCompleted();
    }

    public static boolean canShow() {
        return ready;
    }

    public static boolean canShowAds() {
        return ready;
    }

    /** Plays a video. The listener is called later, on the main looper, as the ad screen would. */
    public static boolean show() {
        if (!ready) {
            return false;
        }
        shownCount++;
        final IUnityAdsListener shownTo = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shownTo.onShow();
                shownTo.onVideoStarted();
                shownTo.onVideoCompleted(ITEM_KEY, false);
                shownTo.onHide();
            }
        });
        return true;
    }
}
