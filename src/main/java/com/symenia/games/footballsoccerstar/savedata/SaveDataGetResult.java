/*
 * Result codes passed to getResult: 0 success, 1 error, 2 no stored data.
 */
package com.symenia.games.footballsoccerstar.savedata;

public interface SaveDataGetResult {

	public static final int RESULT_ERROR = 1;
	public static final int RESULT_OK = 0;
	public static final int RESULT_DATA_NOT_FOUND = 2;
	
	void getResult(Object object, int result);
	
}
