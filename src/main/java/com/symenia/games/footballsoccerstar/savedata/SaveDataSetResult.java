/*
 * Result codes passed to setResult: 0 success, 1 error.
 */
package com.symenia.games.footballsoccerstar.savedata;

public interface SaveDataSetResult {

	public static final int RESULT_ERROR = 1;
	public static final int RESULT_OK = 0;
	
	void setResult(int result);
	
}
