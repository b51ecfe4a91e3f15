/*
 * Shows one blocking loading dialog with an indeterminate spinner and closes it from any thread.
 */
package com.lormelix.appandroid.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

public class DialogLoading {

    /**
     * Only the latest dialog is kept, so cancel closes the one shown last.
     */
    private static ProgressDialog dialog;

    public static void showLoading(Activity activity, String text) {
        // The last argument makes it not cancelable by the user, so only cancel closes it.
        dialog = ProgressDialog.show(activity, null, text, true, false);
    }

    /**
     * Closes the loading dialog on the main thread, so any thread may call it.
     */
    public static void cancel() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }
}
