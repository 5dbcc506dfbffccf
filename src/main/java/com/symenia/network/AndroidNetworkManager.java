/*
 * Reports whether the device is online by asking the activity's connectivity service about its
 * active network.
 */
package com.symenia.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public class AndroidNetworkManager implements NetworkInterface {
    Activity activity;

    public AndroidNetworkManager (Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isOnline () {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, and the null check runs before the second
        // lookup so that lookup never hits a null.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
}
