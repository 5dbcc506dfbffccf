/*
 * Lets callers open a share dialog for a title, a message and a file path.
 */
package com.symenia.sharedialog;

public interface ShareDialogInterface {
	public void openShareDialog(String title, String message, String filePath);
}
