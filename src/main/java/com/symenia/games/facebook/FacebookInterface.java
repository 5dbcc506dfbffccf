package com.symenia.games.facebook;

import com.symenia.games.facebook.go.FacebookAdditionalDataGO;
import com.symenia.games.facebook.go.FacebookRequestGO;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.facebook.go.InvitableFriendGO;

import java.util.List;

/**
 * Platform-neutral Facebook operations. Most calls are asynchronous and report through the
 * listener they are given. The Direct methods and getDirectRequests return data cached by the last
 * refreshFacebookData, without a network call. In sendRequest, the friend ids are joined with
 * commas and additionalData is serialized to JSON. When getRequests reads requests back, that JSON
 * is decoded into the same class, and requests without it are dropped. In getUserImage, a width or
 * height of zero or less falls back to a default size.
 */
public interface FacebookInterface {
    /**
     * Initializes the facebook integration
     */
    void init ();

    /**
     * Login into facebook.
     * @param permissions list with the facebook permissions needed
     * @param loginListener listener to watch the login result
     */
    void login (List<String> permissions, FacebookLoginListener loginListener);

    /**
     * Logout from Facebook
     */
    void logout ();

    /**
     * Request user data to the backend
     * @param listener listener to watch the request result
     */
    void requestUserData (FacebookUserRequestListener listener);

    /**
     * Request friends data to the backend. It returns where was registered in the game.
     * @param listener listener to watch the request result
     */
    void requestFriendsData (FacebookUserRequestListener listener);

    /**
     * Request friends data to the backend. It returns invitable friends.
     * @param limit number of invitable friends to return
     * @param listener listener to watch the request result
     */
    void requestInvitableFriendsData (RequestInvitableFriendsDataListener listener, int limit);

    /**
     * Send request to the desired friendIds
     * @param friendIds friends facebook ids to send the request
     * @param message message to send with the request
     * @param additionalData additional data to send to the server
     * @param listener listener to watch the request result
     */
    void sendRequest (List<String> friendIds, String message, FacebookAdditionalDataGO additionalData, FacebookInviteFriendsListener listener);

    /**
     * Send invitation to the user to download the game, using an app invite dialog
     * @param appLinkUrl link of the play store URL for example
     * @param previewImageUrl image to display in the request
     * @param listener listener to watch the request result
     */
    void sendInvitation (String appLinkUrl, String previewImageUrl, FacebookInviteFriendsListener listener);

    /**
     * Returns the current request the user is viewing
     * @param listener listener to watch the request result
     */
    void getCurrentRequest (FacebookRequestListener listener);

    /**
     * Delete the desired request
     * @param requestId facebook request id
     * @param listener listener to watch the request result
     */
    void deleteRequest (String requestId, FacebookRequestListener listener);

    /**
     * Obtain all direct requests sent to the user
     * @param listener listener to watch the request result
     */
    void getRequests (FacebookRequestListener listener);

    /**
     * Get a user profile picture
     * @param userId facebook user id
     * @param width preferred image width
     * @param height preferred image height
     * @param listener listener to watch the result
     */
    void getUserImage (String userId, int width, int height, FacebookImageListener listener);

    /**
     * Check if the user is logged in facebook
     * @return True if the user is logged in, false otherwise
     */
    boolean isLoggedIn ();

    /**
     * Obtain the facebook user id
     * @return facebook user id
     */
    String getUserId ();

    /**
     * Force a facebook data refresh
     */
    void refreshFacebookData ();

    /**
     * Obtain the current list of direct game friends.
     * @return current list of direct game friends
     */
    List<FacebookUserGO> requestDirectFriendsData ();

    /**
     * Obtain the current list of direct invitable friends.
     * @return current list of direct invitable friends
     */
    List<InvitableFriendGO> requestDirectInvitableFriendsData ();

    /**
     * Obtain the current list of direct requests.
     * @return current list of direct requests
     */
    List<FacebookRequestGO> getDirectRequests ();

    /**
     * Share an object in facebook
     * @param name object name
     * @param caption caption of the share
     * @param description description of the object
     * @param link url link of the object
     * @param picture url of the object image
     * @param listener listener to watch the result
     */
    void share (String name, String caption, String description, String link, String picture, com.symenia.games.footballsoccerstar.facebook.FacebookManager.FacebookShareListener listener);
    /**
     * Sets the listener that receives the user id after a successful login. Only one listener is
     * kept, so a later call replaces it. A session restored from an existing token does not
     * trigger it.
     */
    void setFacebookGetUserIdListener (com.symenia.games.footballsoccerstar.facebook.FacebookManager.FacebookGetUserIdListener faceboo);
}
