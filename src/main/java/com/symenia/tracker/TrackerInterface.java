/*
 * Calls to a tracker: set it up, then send events and screen views.
 */
package com.symenia.tracker;

public interface TrackerInterface {
    public void initTracker ();
    public void sendEvent (String category, String action, String label, Long value);
    public void sendScreenView (String screenName);
}
