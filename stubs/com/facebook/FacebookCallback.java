// Stand-in for the Facebook Android SDK 4.x (sign-in service): the result callback of a login or dialog.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
