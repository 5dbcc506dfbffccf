package com.symenia.games.facebook;

/**
 * Receives the outcome of getUserImage: either a picture URL string, or an error with no details.
 */
public interface FacebookImageListener {
    /**
     * Called when user image was obtained successfully
     * @param imageUrl url of the user image
     */
    void imageOk (String imageUrl);

    /**
     * Called when user image couldn't be obtained
     */
    void imageError ();
}
