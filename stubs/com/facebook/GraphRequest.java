// Stand-in for the Facebook Android SDK 4.x (sign-in service): Graph requests answered from in-memory
// state (the signed-in user's friends and app requests, picture URLs on 127.0.0.1 for the users it
// knows), delivered at once.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** Port of the picture URLs that /{user-id}/picture answers with. */
    public static final int PICTURE_PORT = 8767;
    /** The signed-in user's friends, as Graph user objects: {"id", "name"}. */
    public static final List<JSONObject> friends = new ArrayList<JSONObject>();
    /**
     * The app requests sent to the signed-in user, as Graph request objects: {"id", "message",
     * "data" (a string), "from": {"id", "name"}, "to": {"id", "name"}}.
     */
    public static final List<JSONObject> appRequests = new ArrayList<JSONObject>();
    /** While set, every request answers with an error. */
    public static boolean failRequests;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
            Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response;
        try {
            response = answer();
        } catch (JSONException e) {
            response = error();
        }
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    private GraphResponse answer() throws JSONException {
        if (failRequests) {
            return error();
        }
        if (accessToken == null || accessToken.isExpired()) {
            return error(); // an active access token is required
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        if (httpMethod == HttpMethod.DELETE) {
            for (int i = 0; i < appRequests.size(); i++) {
                if (path.equals(appRequests.get(i).optString("id"))) {
                    appRequests.remove(i);
                    return new GraphResponse(new JSONObject().put("success", true), null);
                }
            }
            return error(); // no such request
        }
        if (path.equals("me/friends")) {
            return new GraphResponse(new JSONObject().put("data", new JSONArray(friends)), null);
        }
        if (path.equals("me/apprequests")) {
            return new GraphResponse(new JSONObject().put("data", new JSONArray(appRequests)), null);
        }
        String[] parts = path.split("/");
        if (parts.length == 2 && parts[1].equals("picture") && knownUser(parts[0])
                && parameters != null && !parameters.getBoolean("redirect", true)) {
            String width = parameters.getString("width");
            String height = parameters.getString("height");
            String url = "http://127.0.0.1:" + PICTURE_PORT + "/" + path + "?width=" + width + "&height=" + height;
            JSONObject data = new JSONObject().put("url", url).put("width", width).put("height", height);
            return new GraphResponse(new JSONObject().put("data", data), null);
        }
        return error(); // no such path
    }

    /** The signed-in user, a friend or the sender of an app request: the users that have a picture. */
    private boolean knownUser(String id) {
        if (id.equals(accessToken.getUserId())) {
            return true;
        }
        for (JSONObject friend : friends) {
            if (id.equals(friend.optString("id"))) {
                return true;
            }
        }
        for (JSONObject request : appRequests) {
            JSONObject from = request.optJSONObject("from");
            if (from != null && id.equals(from.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static GraphResponse error() {
        return new GraphResponse(null, new FacebookRequestError());
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
