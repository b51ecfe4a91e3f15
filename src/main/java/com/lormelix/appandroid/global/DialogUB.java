/*
 * Shows a two-button question dialog. The overloads all end in the first showNotify and turn
 * string resource ids into text on the way.
 */
package com.lormelix.appandroid.global;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two buttons: cancel calls cancelDialog, OK calls okDialog.
 */
public class DialogUB {

    public interface DialogUBCallback {
        void cancelDialog();

        void okDialog();
    }

    public static void showNotify(Context context, String title, String message, String cancel,
                                  String ok, final DialogUBCallback callback) {
        // Either button closes the dialog after its callback runs; a back press cancels it without
        // calling either callback.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancelDialog();
                    }
                })
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.okDialog();
                    }
                })
                .show();
    }

    public static void showNotify(Context context, String message, String cancel, String ok,
                                  DialogUBCallback callback) {
        // Shows the dialog without a title.
        showNotify(context, null, message, cancel, ok, callback);
    }

    public static void showNotify(Context context, String message, int cancel, int ok,
                                  DialogUBCallback callback) {
        // The button labels come from string resources; the message is used as given.
        showNotify(context, null, message, context.getString(cancel), context.getString(ok), callback);
    }

    public static void showNotify(Context context, int message, int cancel, int ok,
                                  DialogUBCallback callback) {
        // Resolves the message here, then goes through the overload above, which resolves the
        // labels.
        showNotify(context, context.getString(message), cancel, ok, callback);
    }
}
