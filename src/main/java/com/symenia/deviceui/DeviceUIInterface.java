package com.symenia.deviceui;

/**
 * Native UI the shared game code can ask the device for. Results come back through listeners, not
 * return values.
 */
public interface DeviceUIInterface {
	
	/**
	 * Allows the device to show an Input dialog with a text box
	 * @param dialogText (can be null)
	 * @param titleText (can be null)
	 * @param okButtonText
	 * @param cancelButtonText
	 * @param listener (when a button is pressed)
	 */
	public void openInputDialog(String dialogText, String titleText, String okButtonText, String cancelButtonText, InputDialogListener listener);

	/**
	 * Allows the device to show the native keyboard
	 */
	public void openNativeKeyboard();
}
