/*
 * Sends analytics events and screen views through one tracker built from the given tracker ID.
 * initTracker must run before either send method, because the tracker field stays null until then.
 */
package com.symenia.tracker;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTrackerManager implements TrackerInterface {
    String trackerId;
    Activity activity;
    Tracker tracker;
    GoogleAnalytics analytics;

    public GoogleAnalyticsTrackerManager (String trackerId, Activity activity) {
        this.trackerId = trackerId;
        this.activity = activity;
    }

    @Override
    public void initTracker () {
        analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
        // Locally queued hits are sent every 1800 seconds, which is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(trackerId);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void sendEvent (String category, String action, String label, Long value) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    @Override
    public void sendScreenView (String screenName) {
        tracker.setScreenName(screenName);
        // The screen name stays set on the tracker for later hits, and the empty view hit takes
        // that name when it is sent.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
