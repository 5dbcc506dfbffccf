package com.symenia.games.webtexture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;

/**
 * Downloads an image and turns it into a texture. The image is copied into the top-left corner
 * of a power-of-two texture, and the listener gets the image size so it can cut the region back
 * out. A failed download never calls the listener.
 */
public class WebTexture {

    public WebTexture(String url, final WebTextureListener listener) {
        HttpRequest request = new HttpRequest(HttpMethods.GET);
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new HttpResponseListener() {
            @Override
            public void handleHttpResponse(HttpResponse httpResponse) {
                // The body must be read here, on the network thread. The texture is made on the
                // render thread, where the GL context lives.
                int statusCode = httpResponse.getStatus().getStatusCode();
                if (statusCode < 200 || statusCode >= 300) {
                    return;
                }
                final byte[] bytes = httpResponse.getResult();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                        Pixmap potPixmap = new Pixmap(MathUtils.nextPowerOfTwo(pixmap.getWidth()), MathUtils.nextPowerOfTwo(pixmap.getHeight()), pixmap.getFormat());
                        potPixmap.drawPixmap(pixmap, 0, 0);
                        Texture texture = new Texture(potPixmap);
                        listener.webTextureLoaded(texture, pixmap.getWidth(), pixmap.getHeight());
                        pixmap.dispose();
                        potPixmap.dispose();
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void cancelled() {
            }
        });
    }
}
