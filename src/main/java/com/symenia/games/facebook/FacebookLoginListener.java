package com.symenia.games.facebook;

/**
 * Listener to watch the facebook login requests
 */
public interface FacebookLoginListener {
    /**
     * Called when user login was finished
     * @param loginOk True if login was ok, false otherwise
     */
    void loginFinished (boolean loginOk);

    /**
     * Called when login failed for whatever reason
     * @param e Exception that triggers the error, may be null
     */
    void loginFailed (Exception e);

    /**
     * Called when the user id is obtained
     * @param userId facebook user id
     */
    void usedIdObtained (String userId);
}
