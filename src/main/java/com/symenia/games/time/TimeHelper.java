/*
 * Formats a millisecond duration as two-digit hours, minutes and seconds, reusing one buffer, so
 * the returned builder's text changes on the next call. Negative input is formatted by its
 * absolute value. Leading zero fields are dropped, but seconds always appear: 3723000 gives
 * "01:02:03", 65000 gives "01:05", and 5000 gives "05".
 */
package com.symenia.games.time;

import com.badlogic.gdx.utils.StringBuilder;

public class TimeHelper {
	
	private StringBuilder buf = new StringBuilder(20);
	private boolean putMinutesPrefix;
	private boolean putSecondsPrefix;
	
	/**
	 * @param val time in milliseconds
	 */
	public StringBuilder formatTime(long val) {
		
		if(val < 0)
			val = Math.abs(val);
		
		buf.setLength(0);
		
		putMinutesPrefix = append(buf, "", 2, val / 3600000L, true, false, false);
		
		putSecondsPrefix = append(buf, ":", 2, (val % 3600000L) / 60000L, true, putMinutesPrefix, putMinutesPrefix);
		
		append(buf, ":", 2, ((val % 3600000L) % 60000L) / 1000L, true, putSecondsPrefix, true);
		
		return buf;
	}
	
	/**
	 * Writes nothing and returns false for a zero value unless drawZeros is set; otherwise appends
	 * the prefix when asked, then the padded value.
	 */
	static boolean append (StringBuilder tgt, String pfx, int dgt, long val, boolean fillZeros, boolean putPrefix, boolean drawZeros) {
		if(val <= 0 && drawZeros == false)
			return false;
		
		if(putPrefix)
			tgt.append(pfx);
		
		if (dgt > 1) {
			int pad = dgt - 1;
			// Each digit above the first uses up one pad slot: with dgt 2, 5 becomes "05", 12
			// stays "12" and 123 prints as "123".
			for (long xa = val; xa > 9 && pad > 0; pad--) {
				xa /= 10;
			}
			if (fillZeros) {
				for (int i = 0; i < pad; i++) {
					tgt.append('0');
				}
			}
		}

		tgt.append(val);
		return true;
	}

}
