/*
 * Shows a native Android text-input dialog and toggles the soft keyboard, posting each request to
 * the activity's UI thread so callers on any thread can use them.
 */
package com.symenia.deviceui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeviceUIManager implements DeviceUIInterface {
	
	private Activity activity;
	
	public DeviceUIManager (Activity activity) {
		this.activity = activity;
	}

	@Override
	public void openInputDialog(final String dialogText, final String titleText, final String okButtonText, 
			final String cancelButtonText, final InputDialogListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String title;
				final EditText editText = new EditText(activity);
				InputFilter[] filterArray = new InputFilter[1];
				// Input is capped at 10 characters, and the input type below auto-capitalizes
				// words.
				filterArray[0] = new InputFilter.LengthFilter(10);
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				editText.setFilters(filterArray);
				if(dialogText != null) {
					editText.setText(dialogText);
				}

				if(titleText != null) {
					title = titleText;
				} else {
					title = "";
				}
				
				new AlertDialog.Builder(activity).setTitle(title)
				.setView(editText)
				.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read at click time, so the listener gets what the user typed
						// rather than the initial dialogText.
						listener.okButtonPressed(editText.getText().toString());
					}
				})
				.setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancelButtonPressed();
					}
				}).show();
			}
		});
	}

	@Override
	public void openNativeKeyboard() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips visibility, so calling this while the keyboard is showing
				// hides it.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
	}
}
