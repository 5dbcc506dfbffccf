package com.symenia.games.facebook;

import com.symenia.games.facebook.go.InvitableFriendGO;

import java.util.List;

/**
 * Receives invitable friends data; FacebookManager always calls requestError here.
 */
public interface RequestInvitableFriendsDataListener {
    /**
     * Called when invitable friends data were obtained successfully
     * @param friends invitable friends list
     */
    void requestOk(List<InvitableFriendGO> friends);

    /**
     * Called when invitable friends couldn't obtained, for whatever reason
     */
    void requestError();
}
