// Stand-in for the Facebook Android SDK 4.x (sign-in service): the signed-in user's token, kept in memory.
// LoginManager sets it on login and clears it on logout; a test may set currentAccessToken itself.
package com.facebook;

public class AccessToken {
    /** The signed-in user's token, null when signed out. */
    public static AccessToken currentAccessToken;

    private final String userId;
    /** A test may set it to make the token count as expired. */
    public boolean expired;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expired;
    }
}
