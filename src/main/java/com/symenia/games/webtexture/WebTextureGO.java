/*
 * Groups a texture with a width and height stored beside it.
 */
package com.symenia.games.webtexture;

import com.badlogic.gdx.graphics.Texture;

class WebTextureGO {
	public Texture texture;
	public int originalWidth;
	public int originalHeight;
}
