// Stand-in for the Facebook Android SDK 4.x (sign-in service): the result type of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
