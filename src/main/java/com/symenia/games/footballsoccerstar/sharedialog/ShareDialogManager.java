/*
 * Forwards share requests to a platform share interface, doing nothing when none was supplied.
 */
package com.symenia.games.footballsoccerstar.sharedialog;

import com.symenia.sharedialog.ShareDialogInterface;

public class ShareDialogManager {

	private ShareDialogInterface shareInterface;

	public ShareDialogManager(ShareDialogInterface shareInterface){
		this.shareInterface = shareInterface;
	}
	
	/**
	 * Title, message and image URL are passed on unchanged.
	 */
	public void openShareDialog(String title, String message, String imageUrl){
		if(shareInterface != null)
			shareInterface.openShareDialog(title, message, imageUrl);
	}
	
	
}
