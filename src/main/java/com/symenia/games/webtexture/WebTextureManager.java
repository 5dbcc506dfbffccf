package com.symenia.games.webtexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every downloaded texture by its URL, so an image asked for again is answered without
 * downloading it. Two requests for a URL that is still downloading both download it.
 */
public class WebTextureManager {
    private Map<String, WebTextureGO> webTextures = new HashMap<String, WebTextureGO>();

    /**
     * Callers may be on another thread (the Facebook image callbacks run on the UI thread), so the
     * cache is read and the listener called on the render thread, as WebTexture does.
     */
    public void obtainWebTexture(final String url, final WebTextureListener listener) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                WebTextureGO webTexture = webTextures.get(url);
                if (webTexture != null) {
                    listener.webTextureLoaded(webTexture.texture, webTexture.originalWidth, webTexture.originalHeight);
                } else {
                    new WebTexture(url, new WebTextureListener() {
                        @Override
                        public void webTextureLoaded(Texture texture, int originalWidth, int originalHeight) {
                            WebTextureGO webTexture = new WebTextureGO();
                            webTexture.texture = texture;
                            webTexture.originalWidth = originalWidth;
                            webTexture.originalHeight = originalHeight;
                            webTextures.put(url, webTexture);
                            listener.webTextureLoaded(texture, originalWidth, originalHeight);
                        }
                    });
                }
            }
        });
    }
}
