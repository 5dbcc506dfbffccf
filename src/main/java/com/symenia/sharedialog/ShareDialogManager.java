/*
 * Shares a file by starting a send intent that carries the file, a title and a text, with the
 * launch posted to the activity's UI thread.
 */
package com.symenia.sharedialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareDialogManager implements ShareDialogInterface {

    private Activity activity;

    public ShareDialogManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openShareDialog(final String title, final String message, final String imageUrl) {

        // The intent is started on the UI thread, so this method can be called from any thread.
        activity.runOnUiThread(new Runnable()  {

            public void run() {

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/jpeg");

                // The path becomes a file URI sent as the stream, and its type is always declared
                // as JPEG.
                File f = new File(imageUrl);
                Uri screenshotUri = Uri.fromFile(f);

                i.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                i.putExtra(Intent.EXTRA_TITLE, title);
                i.putExtra(Intent.EXTRA_TEXT, message);

                activity.startActivity(i);
            }
        });
    }
}
