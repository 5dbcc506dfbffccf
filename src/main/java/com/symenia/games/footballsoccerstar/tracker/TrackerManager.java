/*
 * Forwards tracker calls to the given TrackerInterface. When it was built with null, every call
 * does nothing, so callers can use it without checking for a tracker.
 */
package com.symenia.games.footballsoccerstar.tracker;

import com.symenia.tracker.TrackerInterface;

public class TrackerManager {
	TrackerInterface trackerInterface;
	
	public TrackerManager(TrackerInterface trackerInterface){
		this.trackerInterface = trackerInterface;
	}
	
	public void initTracker(){
		if (trackerInterface != null){
			trackerInterface.initTracker();
		}
	}
	
	public void sendEvent(String category, String action, String label, Long value){
		if (trackerInterface != null){
			trackerInterface.sendEvent(category, action, label, value);
		}
	}

	public void sendScreenView(String screenName){
		if (trackerInterface != null){
			trackerInterface.sendScreenView(screenName);
		}
	}
}
