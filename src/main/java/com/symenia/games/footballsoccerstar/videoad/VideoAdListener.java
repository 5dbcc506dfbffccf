/*
 * Callbacks a caller receives as a video ad is shown, started, completed or closed.
 */
package com.symenia.games.footballsoccerstar.videoad;

public interface VideoAdListener {
	public void adClosed();
	public void adShown();
	public void videoCompleted(String videoId, boolean completed);
	public void videoStarted();
}
