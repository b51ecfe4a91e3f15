/*
 * Turns one AppOpenItem's counters into a two-button dialog; the open button launches the app
 * through the package manager.
 */
package com.lormelix.appandroid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lormelix.appandroid.model.AppOpenItem;

import messenger.social.app.R;

public class DialogShowCountOpen {

    /**
     * How many times and how long the app was opened, with a button that opens it.
     */
    public static void show(final Activity activity, final AppOpenItem item) {
        new AlertDialog.Builder(activity)
                .setTitle(item.getAppName())
                .setMessage(activity.getString(R.string.count_open_message, item.getCountOpen(),
                        TimeUtil.secondsToString(item.getDurationOpen())))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.open_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                        // There is no launch intent when the app is not installed or has no
                        // launcher entry; the dialog then just closes.
                        if (intent != null) {
                            activity.startActivity(intent);
                        }
                    }
                })
                .show();
    }
}
