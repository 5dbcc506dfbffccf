package com.symenia.games.facebook;

import com.symenia.games.facebook.go.FacebookUserGO;

import java.util.List;

/**
 * Listener to watch user data request back ends actions
 */
public interface FacebookUserRequestListener {
    /**
     * Called when user data was obtained successfully
     * @param users user data
     */
    void requestOk (List<FacebookUserGO> users);

    /**
     * Called when user data couldn't be obtained, for whatever reason
     */
    void requestFailed ();
}
