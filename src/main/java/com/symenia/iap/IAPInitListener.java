/*
 * Callbacks for the store connection: one on connecting, one on disconnecting.
 */
package com.symenia.iap;

public interface IAPInitListener {
	public void connected();
	public void disconnected();
}
