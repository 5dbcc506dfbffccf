/*
 * Callback reporting whether an asynchronous save finished (saveOk) or failed (saveError).
 */
package com.symenia.games.cloudsave;

public interface CloudSaveDataListener {

	public abstract void saveOk();

	public abstract void saveError();

}
