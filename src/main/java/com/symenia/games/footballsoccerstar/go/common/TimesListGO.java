/*
 * Holds a list of long values that starts empty on construction.
 */
package com.symenia.games.footballsoccerstar.go.common;

import java.util.ArrayList;
import java.util.List;

public class TimesListGO {
	public List<Long> times;
	
	public TimesListGO(){
		times=new ArrayList<Long>();
	}
	
}
