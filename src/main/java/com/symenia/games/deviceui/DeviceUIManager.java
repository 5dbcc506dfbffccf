/*
 * Passes input-dialog and native-keyboard requests on to the DeviceUIInterface given at
 * construction. When that interface is null, both calls do nothing, so callers need no null check
 * of their own.
 */
package com.symenia.games.deviceui;

import com.symenia.deviceui.DeviceUIInterface;
import com.symenia.deviceui.InputDialogListener;

public class DeviceUIManager {
    private DeviceUIInterface uiInterface;

    public DeviceUIManager(DeviceUIInterface uiInterface) {
        this.uiInterface = uiInterface;
    }

    public void openInputDialog(String dialogText, String titleText, String okButtonText, String cancelButtonText,
                                InputDialogListener inputDialogListener) {
        if (uiInterface != null) {
            uiInterface.openInputDialog(dialogText, titleText, okButtonText, cancelButtonText, inputDialogListener);
        }
    }

    public void openNativeKeyboard() {
        if (uiInterface != null) {
            uiInterface.openNativeKeyboard();
        }
    }
}
