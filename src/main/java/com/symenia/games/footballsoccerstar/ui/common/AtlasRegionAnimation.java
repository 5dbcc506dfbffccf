package com.symenia.games.footballsoccerstar.ui.common;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Animation of atlas regions, so getKeyFrame returns the AtlasRegion with its packed and original
 * sizes.
 */
public class AtlasRegionAnimation extends Animation<TextureAtlas.AtlasRegion> {

    public AtlasRegionAnimation(float frameDuration, Array<TextureAtlas.AtlasRegion> keyFrames, PlayMode playMode) {
        super(frameDuration, keyFrames, playMode);
    }
}
