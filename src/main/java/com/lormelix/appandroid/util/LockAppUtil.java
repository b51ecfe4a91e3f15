/*
 * Locks and unlocks tracked apps behind a numeric passcode kept in preferences, and checks the
 * passcode when a locked app comes to the front. One dialog serves both uses: change=true sets or
 * clears the lock and saves the shared list, while change=false only verifies. Callers get
 * onFinish after a success and onError after each wrong entry.
 */
package com.lormelix.appandroid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lormelix.appandroid.MessApplication;
import com.lormelix.appandroid.global.ToastUB;
import com.lormelix.appandroid.model.AppOpenItem;

import messenger.social.app.R;

public class LockAppUtil {

    public interface CallbackLockApp {
        void onFinish();

        void onError();
    }

    /**
     * Asks for the app's passcode, stored under "pass_" + package. With change, an unlocked app
     * takes the passcode as its own and a locked one is unlocked by its right passcode; without
     * change, the right passcode only closes the dialog. An empty or wrong passcode keeps the
     * dialog open. From a service the dialog shows over other apps. Returns the shown dialog.
     */
    public static AlertDialog setupDialogPin(final Context context, final AppOpenItem item,
                                             final CallbackLockApp callback, final boolean change) {
        // Example: package com.example.app is stored under pass_com.example.app.
        final String key = "pass_" + item.getPackageName();
        final EditText editText = new EditText(context);
        // Numeric password input: digits only, shown masked.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(item.getAppName())
                .setMessage(R.string.enter_passcode)
                .setView(editText)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses cancel, not dismiss, so a cancel listener added by the caller, such
                        // as the one in AppCheckService, runs.
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, null)
                .create();
        // A service context has no window of its own, so the dialog goes into an overlay window,
        // which needs the overlay permission.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
        // getButton returns the button only after show, so this call must come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passcode = editText.getText().toString().trim();
                if (TextUtils.isEmpty(passcode)) {
                    ToastUB.show(context, context.getString(R.string.passcode_empty));
                    return;
                }
                // Example with change=true: for an unlocked app, entry 1234 is stored and the app
                // is locked; later, entry 1234 clears the stored value and unlocks it, while 1111
                // shows the wrong-passcode toast and keeps the dialog open.
                if (change && !item.isLock()) {
                    SharedPreferencesDataAppUtil.setValue(context, key, passcode);
                    item.setLock(true);
                } else if (!passcode.equals(SharedPreferencesDataAppUtil.getValue(context, key))) {
                    ToastUB.show(context, context.getString(R.string.passcode_wrong));
                    callback.onError();
                    return;
                } else if (change) {
                    SharedPreferencesDataAppUtil.setValue(context, key, null);
                    item.setLock(false);
                }
                // Only a change alters the item, so only then is the shared list saved.
                if (change) {
                    ((MessApplication) context.getApplicationContext()).saveListAppOpen();
                }
                dialog.dismiss();
                callback.onFinish();
            }
        });
        return dialog;
    }
}
