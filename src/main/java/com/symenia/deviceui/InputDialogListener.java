/*
 * Receives an input dialog's outcome: the entered text or a cancel.
 */
package com.symenia.deviceui;

public interface InputDialogListener {
	
	public void okButtonPressed(String text);
	public void cancelButtonPressed();
}
