// Stand-in for the Facebook Android SDK 4.x (sign-in service): an app invite dialog that records the invite and
// reports success to the registered callback at once.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.List;

public class AppInviteDialog {
    /** Every invite sent, in order. */
    public static final List<AppInviteContent> sentInvites = new ArrayList<AppInviteContent>();

    private FacebookCallback<Result> callback;

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(AppInviteContent content) {
        sentInvites.add(content);
        if (callback != null) {
            callback.onSuccess(new Result());
        }
    }

    public static class Result {
    }
}
