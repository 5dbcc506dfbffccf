package com.symenia.games.facebook;

import com.symenia.games.facebook.go.FacebookRequestGO;

import java.util.List;

/**
 * Listener to watch a facebook request result
 */
public interface FacebookRequestListener {
    /**
     * Called when a facebook request operation finished successfully
     * @param requestList list of obtained requests. Null when the operation returns no requests
     */
    void requestOk (List<FacebookRequestGO> requestList);

    /**
     * Called when the request operation failed, for whatever reason
     */
    void requestError ();
}
