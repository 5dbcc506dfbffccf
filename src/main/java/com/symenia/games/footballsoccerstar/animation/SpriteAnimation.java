package com.symenia.games.footballsoccerstar.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.utils.Array;

/**
 * Sprite frames shown for frameDuration seconds each. The frames keep their own position, size
 * and color, so the caller only draws the frame returned for its time.
 */
public class SpriteAnimation {

	/**
	 * NORMAL stops on the last frame, LOOP starts again from the first one.
	 */
	public enum PlayMode {
		NORMAL, LOOP
	}

	private float frameDuration;
	private Array<AtlasSprite> keyFrames;
	private PlayMode playMode;

	public SpriteAnimation(float frameDuration, Array<AtlasSprite> keyFrames, PlayMode playMode) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
		this.playMode = playMode;
	}

	/**
	 * With two frames of 0.125 s, a time of 0.3 gives frame 0 in LOOP (0.3 / 0.125 = 2, and 2 % 2
	 * = 0) and frame 1 in NORMAL.
	 */
	public AtlasSprite getKeyFrame(float stateTime) {
		int frameNumber = (int) (stateTime / frameDuration);
		if (playMode == PlayMode.LOOP) {
			frameNumber = frameNumber % keyFrames.size;
		} else {
			frameNumber = Math.min(keyFrames.size - 1, frameNumber);
		}
		return keyFrames.get(frameNumber);
	}
}
