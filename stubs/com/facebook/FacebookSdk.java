// Stand-in for the Facebook Android SDK 4.x (sign-in service): keeps the context it is initialised with.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
