/*
 * Callback that receives a loaded texture with the width and height given alongside it.
 */
package com.symenia.games.webtexture;

import com.badlogic.gdx.graphics.Texture;

public interface WebTextureListener {
    public void webTextureLoaded(Texture texture, int originalWidth, int originalHeight);
}
