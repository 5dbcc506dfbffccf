// Stand-in for the Facebook Android SDK 4.x (sign-in service): signs in one in-memory user and reports
// the result to the registered callback at once; a test may make the next login cancel or fail.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    /** Id of the user that signs in. */
    public static String userId = "100001";
    /** When set, the next login is cancelled (and the switch cleared). */
    public static boolean cancelNextLogin;
    /** When set, the next login fails with an error (and the switch cleared). */
    public static boolean failNextLogin;

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (cancelNextLogin) {
            cancelNextLogin = false;
            if (callback != null) {
                callback.onCancel();
            }
        } else if (failNextLogin) {
            failNextLogin = false;
            if (callback != null) {
                callback.onError(new FacebookException("Login failed"));
            }
        } else {
            AccessToken.currentAccessToken = new AccessToken(userId);
            if (callback != null) {
                callback.onSuccess(new LoginResult(AccessToken.currentAccessToken));
            }
        }
    }

    public void logOut() {
        AccessToken.currentAccessToken = null;
    }
}
