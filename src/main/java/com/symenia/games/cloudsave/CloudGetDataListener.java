/*
 * Callback for an asynchronous load: getOk receives the loaded value, getError signals failure.
 */
package com.symenia.games.cloudsave;

public interface CloudGetDataListener {

	public abstract void getOk(Object data);

	public abstract void getError();

}
