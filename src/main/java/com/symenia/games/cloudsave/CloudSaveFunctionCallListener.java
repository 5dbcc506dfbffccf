/*
 * Callback for a remote function call: either its raw result or a failure.
 */
package com.symenia.games.cloudsave;

public interface CloudSaveFunctionCallListener {

	public abstract void functionCallOk(Object object);

	public abstract void functionCallError();

}
