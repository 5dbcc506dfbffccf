package com.symenia.games.facebook;

import java.util.List;

/**
 * Listener to watch a facebook invitation request result
 */
public interface FacebookInviteFriendsListener {
    /**
     * Called when a request was made successfully
     * @param recipientList list of invited friends ids
     */
    void invitationOk(List<String> recipientList);

    /**
     * Called when a request was dismissed
     */
    void invitationCancelled ();

    /**
     * Called when a request couldn't be made
     */
    void invitationError ();
}
