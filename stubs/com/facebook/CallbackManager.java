// Stand-in for the Facebook Android SDK 4.x (sign-in service): results are handed to the callbacks directly by the
// login and dialogs, as there is no activity round trip, so this only stands for the registration target.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    private CallbackManager() {
    }

    /** Nothing comes back through activity results; returns false. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
