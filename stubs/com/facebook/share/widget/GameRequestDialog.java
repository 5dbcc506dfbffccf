// Stand-in for the Facebook Android SDK 4.x (sign-in service): a game request dialog that sends the request at
// once, records it and reports its recipients to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    /** Every request sent, in order. */
    public static final List<GameRequestContent> sentRequests = new ArrayList<GameRequestContent>();

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        sentRequests.add(content);
        List<String> recipients = new ArrayList<String>();
        if (content.to != null) {
            for (String id : content.to.split(",")) {
                if (!id.isEmpty()) {
                    recipients.add(id);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(new Result(recipients));
        }
    }

    public static class Result {
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
