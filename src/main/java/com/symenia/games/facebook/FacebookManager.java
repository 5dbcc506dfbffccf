/*
 * Wraps the Facebook Android SDK for login, game requests, app invites, link shares and Graph API
 * reads of friends, app requests and profile pictures. init(Bundle) creates the single
 * CallbackManager that receives login, game-request, invite and share results, so it must run
 * before any other call, and the Activity must forward onActivityResult here. A successful login
 * records the user id and calls refreshFacebookData, which fetches friends and app requests into
 * gameFriendsList and requestList at most once per refresh interval. The direct getters return
 * those cached lists. Graph requests are built on the UI thread through runOnUiThread and run
 * asynchronously, and each result goes to the listener passed in.
 */
package com.symenia.games.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Timer;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.symenia.games.facebook.go.FacebookAdditionalDataGO;
import com.symenia.games.facebook.go.FacebookRequestGO;
import com.symenia.games.facebook.go.FacebookUserGO;
import com.symenia.games.facebook.go.InvitableFriendGO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that interacts with the facebook API
 */
public class FacebookManager implements FacebookInterface {
    /**
     * Delay, in seconds, handed to the libGDX Timer before another refresh is allowed.
     */
    private static final float DATA_REFRESH_INTERVAL = 60f; // seconds
    /**
     * Used in place of a requested width that is zero or negative.
     */
    private static final int DEFAULT_PICTURE_WIDTH = 50;
    private static final int DEFAULT_PICTURE_HEIGHT = 50;

    /**
     * Set by login and read by the login callback registered in init, so it holds the listener of
     * the most recent login call.
     */
    FacebookLoginListener loginListener;
    Activity activity;
    CallbackManager callbackManager;
    /**
     * Created once in init. Its callback reports to inviteFriendsListener rather than to a
     * per-call listener.
     */
    GameRequestDialog requestDialog;
    String userId;
    /**
     * Overwritten by each sendRequest, so only the latest caller hears the game-request dialog
     * result.
     */
    FacebookInviteFriendsListener inviteFriendsListener;
    /**
     * Ids from the constructor's comma-separated string. Stays null when no string was given.
     */
    String[] requestIds;
    Json json;
    List<FacebookRequestGO> facebookRequests;
    com.symenia.games.footballsoccerstar.facebook.FacebookManager.FacebookGetUserIdListener getUserIdListener;
    /**
     * Caches picture URLs under the key userId_width_height, for example "42_100_100". The key
     * uses the raw arguments, so widths 0 and -1 give different keys even though both request 50
     * px.
     */
    Map<String, String> userImagesMap;

    /**
     * Starts true. It is cleared when a refresh starts and set again by the timer, which throttles
     * refreshFacebookData.
     */
    boolean refreshDataAllowed;
    /**
     * Null until the first successful friends fetch. Each later success replaces the whole list,
     * and a failure keeps the previous one.
     */
    List<FacebookUserGO> gameFriendsList;
    /**
     * Null until the first successful app-request fetch. deleteRequest also removes entries from
     * it.
     */
    List<FacebookRequestGO> requestList;

    /**
     * The request id string is split on commas, so "a,b" becomes ["a","b"].
     */
    public FacebookManager(Activity activity, String requestIds) {
        this.activity = activity;
        if (requestIds != null) {
            this.requestIds = requestIds.split(",");
        }
        this.json = new Json();
        facebookRequests = new ArrayList<FacebookRequestGO>();
        userImagesMap = new HashMap<String, String>();
        this.refreshDataAllowed = true;
    }

    public void init(Bundle savedInstanceState) {
        // The SDK is initialized before the dialog and the callback manager are created, since
        // both depend on it.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());

        requestDialog = new GameRequestDialog(activity);
        callbackManager = CallbackManager.Factory.create();

        // A still-valid token from an earlier session fills userId without a new login.
        if (isLoggedIn()) {
            userId = AccessToken.getCurrentAccessToken().getUserId();
        }
        // Registered once. Every later login result flows through this callback and is routed to
        // the current loginListener.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The listener is told of success before userId is stored, so reading getUserId
                // inside loginFinished goes through the lazy lookup in getUserId.
                loginListener.loginFinished(true);
                userId = loginResult.getAccessToken().getUserId();
                if (getUserIdListener != null) {
                    getUserIdListener.userIdObtained(userId);
                }
                // Each successful login starts a data refresh, subject to the same throttle as
                // other callers.
                refreshFacebookData();
            }

            @Override
            public void onCancel() {
                // Cancel and error both report loginFailed(null), so the listener cannot tell them
                // apart or see the exception.
                loginListener.loginFailed(null);
            }

            @Override
            public void onError(FacebookException e) {
                loginListener.loginFailed(null);
            }
        });

        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // Passes on the recipient ids that the dialog reports.
                inviteFriendsListener.invitationOk(result.getRequestRecipients());
            }

            @Override
            public void onCancel() {
                inviteFriendsListener.invitationCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                inviteFriendsListener.invitationError();
            }
        });
    }

    public void onResume() {

    }

    /**
     * Without this forwarding, login, request, invite and share dialogs never reach their
     * callbacks. It needs init(Bundle) to have run first, because callbackManager is null before
     * that.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void init() {
      
    }

    /**
     * Throttled refresh. For example, a call at t=0 fetches, a call at t=30 is ignored, and once
     * the 60-second timer has fired the next call fetches again.
     */
    @Override
    public void refreshFacebookData() {
        if (refreshDataAllowed) {
            // The flag is cleared before the fetches start, so any call made while they are in
            // flight returns at once.
            refreshDataAllowed = false;
            obtainGameFriends();
            obtainRequests();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    refreshDataAllowed = true;
                }
            }, DATA_REFRESH_INTERVAL);
        }
    }

    /**
     * Fills gameFriendsList from requestFriendsData. A failure is ignored and leaves the old list
     * in place.
     */
    private void obtainGameFriends() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestFriendsData(new FacebookUserRequestListener() {
                    @Override
                    public void requestOk(List<FacebookUserGO> users) {
                        gameFriendsList = users;
                    }

                    @Override
                    public void requestFailed() {

                    }
                });
            }
        });
    }

    /**
     * Fills requestList from getRequests. An error is ignored and leaves the old list in place.
     */
    private void obtainRequests() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getRequests(new FacebookRequestListener() {
                    @Override
                    public void requestOk(List<FacebookRequestGO> requests) {
                        requestList = requests;
                    }

                    @Override
                    public void requestError() {

                    }
                });
            }
        });
    }

    @Override
    public void login(final List<String> permissions, final FacebookLoginListener loginListener) {
        this.loginListener = loginListener;
        // Asks only for read permissions. The result arrives later through callbackManager and the
        // login callback from init.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void requestUserData(final FacebookUserRequestListener listener) {
        listener.requestFailed();
    }

    /**
     * Reads /me/friends with the current access token and maps each entry's id and name to a
     * FacebookUserGO. An empty data array yields an empty list.
     */
    @Override
    public void requestFriendsData(final FacebookUserRequestListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GraphRequest request = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/friends",
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                if (response.getError() != null) {
                                    listener.requestFailed();
                                } else {
                                    try {
                                        // A missing "data" array, or an entry without id or name,
                                        // throws JSONException and is reported as requestFailed.
                                        JSONArray friendsArray = response.getJSONObject()
                                                .getJSONArray("data");
                                        List<FacebookUserGO> usersList = new ArrayList<FacebookUserGO>();
                                        for (int i = 0; i < friendsArray.length(); i++) {
                                            FacebookUserGO userGO = new FacebookUserGO();
                                            JSONObject obj = (JSONObject) friendsArray.get(i);
                                            userGO.setId(obj.getString("id"));
                                            userGO.setName(obj.getString("name"));
                                            usersList.add(userGO);
                                        }
                                        listener.requestOk(usersList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        listener.requestFailed();
                                    }
                                }
                            }
                        });
                request.executeAsync();
            }
        });
    }

    @Override
    public void requestInvitableFriendsData(final RequestInvitableFriendsDataListener listener, final int limit) {
        listener.requestError();
    }

    /**
     * The result is delivered through requestDialog's callback, not directly to this call.
     */
    @Override
    public void sendRequest(List<String> friendIds, String message, FacebookAdditionalDataGO additionalData,
                            FacebookInviteFriendsListener listener) {
        // Stored before the dialog is shown, so the shared callback reports to this listener.
        this.inviteFriendsListener = listener;
        String toString = "";
        if (friendIds != null) {
            // Joins the ids with commas, so ["1","2","3"] becomes "1,2,3". A null or empty list
            // gives "".
            for (int i = 0; i < friendIds.size(); i++) {
                toString += friendIds.get(i);
                if (i < friendIds.size() - 1) {
                    toString += ",";
                }
            }
        }
        // The additional data is serialized to a JSON string with libGDX Json and sent as the
        // request's data field, which jsonToRequest later reads back.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTo(toString)
                .setData(json.toJson(additionalData))
                .build();
        requestDialog.show(content);
    }

    @Override
    public void sendInvitation(String appLinkUrl, String previewImageUrl, final FacebookInviteFriendsListener listener) {
        // When the dialog cannot be shown, nothing is displayed and the listener receives no call
        // at all.
        if (AppInviteDialog.canShow()) {
            AppInviteDialog inviteDialog = new AppInviteDialog(activity);
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            // A new dialog and callback are registered on each call, so each invite reports to its
            // own listener.
            inviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    // Success passes null because this dialog does not hand recipient ids to the
                    // listener.
                    listener.invitationOk(null);
                }

                @Override
                public void onCancel() {
                    listener.invitationCancelled();
                }

                @Override
                public void onError(FacebookException error) {
                    listener.invitationError();
                }
            });
            inviteDialog.show(content);
        }
    }

    @Override
    public void getCurrentRequest(final FacebookRequestListener listener) {
        listener.requestError();
    }

    /**
     * Issues a Graph DELETE on the request id itself as the path.
     */
    @Override
    public void deleteRequest(final String requestId, final FacebookRequestListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        requestId,
                        null,
                        HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                if (response.getError() != null) {
                                    listener.requestError();
                                } else {
                                    // The listener is notified before the cache is pruned, so
                                    // reading getDirectRequests inside requestOk still shows the
                                    // deleted request.
                                    listener.requestOk(null);
                                    if (requestList != null) {
                                        // Iterating from the end keeps indexes valid after a
                                        // removal, and it removes every entry with the matching
                                        // id, duplicates included.
                                        for (int i = requestList.size() - 1; i >= 0; i--) {
                                            if (requestList.get(i).getRequestId().equals(requestId)) {
                                                requestList.remove(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                ).executeAsync();
            }
        });
    }

    /**
     * Reads /me/apprequests. Only requests that parse and carry additional data reach the
     * listener.
     */
    @Override
    public void getRequests(final FacebookRequestListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/me/apprequests",
                        null,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                if (response.getError() != null) {
                                    listener.requestError();
                                } else {
                                    try {
                                        JSONArray requestArray = response.getJSONObject()
                                                .getJSONArray("data");
                                        // This local list shadows the field. The cached
                                        // requestList is updated only by obtainRequests through
                                        // the listener.
                                        List<FacebookRequestGO> requestList = new ArrayList<FacebookRequestGO>();
                                        for (int i = 0; i < requestArray.length(); i++) {
                                            JSONObject obj = requestArray.getJSONObject(i);
                                            FacebookRequestGO facebookRequest = jsonToRequest(obj);
                                            // requests without additional data are skipped
                                            if (facebookRequest == null || facebookRequest.getAdditionalData() == null) {
                                                continue;
                                            }
                                            requestList.add(facebookRequest);
                                        }
                                        listener.requestOk(requestList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        listener.requestError();
                                    }
                                }
                            }
                        }
                ).executeAsync();
            }
        });
    }

    /**
     * Each field is copied only when its key is present, so missing keys leave that field unset
     * instead of failing. A JSONException makes the whole request come back null, and getRequests
     * then skips it.
     */
    private FacebookRequestGO jsonToRequest(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        try {
            FacebookRequestGO aux = new FacebookRequestGO();
            if (jsonObj.has("id"))
                aux.setRequestId(jsonObj.getString("id"));

            if (jsonObj.has("to")) {
                if (jsonObj.getJSONObject("to").has("id"))
                    aux.setToId(jsonObj.getJSONObject("to").getString("id"));
                if (jsonObj.getJSONObject("to").has("name"))
                    aux.setToName(jsonObj.getJSONObject("to").getString("name"));
            }

            if (jsonObj.has("message"))
                aux.setMessage(jsonObj.getString("message"));

            if (jsonObj.has("data"))
                aux.setAdditionalData(json.fromJson(FacebookAdditionalDataGO.class, jsonObj.getString("data")));

            if (jsonObj.has("from")) {
                if (jsonObj.getJSONObject("from").has("id"))
                    aux.setFromId(jsonObj.getJSONObject("from").getString("id"));

                if (jsonObj.getJSONObject("from").has("name"))
                    aux.setFromName(jsonObj.getJSONObject("from").getString("name"));
            }

            return aux;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }




    @Override
    public void getUserImage (final String userId, final int width, final int height, final FacebookImageListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cache hit answers immediately on the UI thread, with no network call.
                if (userImagesMap.containsKey(userId+"_"+width+"_"+height)) {
                    listener.imageOk(userImagesMap.get(userId+"_"+width+"_"+height));
                } else {
                    Bundle params = new Bundle();
                    // redirect=false makes the Graph API return JSON holding data.url instead of
                    // the image bytes.
                    params.putBoolean("redirect", false);
                    // Non-positive sizes fall back to 50, so width 0 requests width 50.
                    if (width > 0) {
                        params.putString("width", ""+width);
                    } else {
                        params.putString("width", ""+DEFAULT_PICTURE_WIDTH);
                    }
                    if (height > 0) {
                        params.putString("height", ""+height);
                    } else {
                        params.putString("height", ""+DEFAULT_PICTURE_HEIGHT);
                    }
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+userId+"/picture", params, HttpMethod.GET, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response.getError() != null) {
                                listener.imageError();
                            } else {
                                try {
                                    listener.imageOk(response.getJSONObject().getJSONObject("data").getString("url"));
                                    // The URL is cached only after the listener has been told, and
                                    // only on a successful parse.
                                    userImagesMap.put(userId + "_" + width + "_" + height, response.getJSONObject().getJSONObject("data").getString("url"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.imageError();
                                }
                            }
                        }
                    }).executeAsync();
                }
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        // A token that exists but has expired counts as logged out.
        return AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
    }

    @Override
    public String getUserId() {
        // Lazily fills userId from a valid token when login has not set it.
        if (userId == null && isLoggedIn()) {
            userId = AccessToken.getCurrentAccessToken().getUserId();
        }
        return userId;
    }

    @Override
    public List<FacebookUserGO> requestDirectFriendsData() {
        // May be null before the first successful friends fetch.
        return gameFriendsList;
    }

    @Override
    public List<InvitableFriendGO> requestDirectInvitableFriendsData() {
        return null;
    }

    @Override
    public List<FacebookRequestGO> getDirectRequests() {
        // May be null before the first successful request fetch. It reflects deletions made
        // through deleteRequest.
        return requestList;
    }

    @Override
    public void share(final String name,final  String caption,final String description, final String link, final String picture, final com.symenia.games.footballsoccerstar.facebook.FacebookManager.FacebookShareListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the share dialog cannot show link content, nothing is displayed and the
                // listener receives no call.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                    builder.setContentDescription(description);
                    builder.setContentTitle(name);
                    // A null picture or link leaves that field of the share unset.
                    if (picture != null) {
                        builder.setImageUrl(Uri.parse(picture));
                    }
                    if (link != null) {
                        builder.setContentUrl(Uri.parse(link));
                    }
                    ShareLinkContent content = builder.build();
                    ShareDialog dialog = new ShareDialog(activity);
                    // A fresh dialog is registered per share on the shared callbackManager, so
                    // results need onActivityResult forwarding.
                    dialog.registerCallback(callbackManager,  new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            listener.shareOk();
                        }

                        @Override
                        public void onCancel() {
                            listener.shareCancelled();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            listener.shareError();
                        }
                    });
                    dialog.show(content);
                }
            }
        });
    }
    @Override
    public void setFacebookGetUserIdListener(com.symenia.games.footballsoccerstar.facebook.FacebookManager.FacebookGetUserIdListener listener) {
        // This listener receives the user id on each successful login, as soon as the login
        // callback stores it.
        this.getUserIdListener = listener;
    }

}
