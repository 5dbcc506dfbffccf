/*
 * Lets callers ask whether the device is online without touching platform code.
 */
package com.symenia.network;

public interface NetworkInterface {
    public boolean isOnline();
}
