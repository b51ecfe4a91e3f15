/*
 * Reacts to broadcasts by reading the service-enable preference, with false as the default. When
 * it is true and the action is screen-off or boot completed, it starts LockScreenActivity unless
 * "lock_screen_launching" shows one is already up. When it is false, it stops LockScreenService.
 * Any exception is swallowed.
 */
package com.lormelix.appandroid.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {


            boolean isLock = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LockScreenService.SERVICE_ENABLE, false);
            if (isLock) {

                String actName = intent.getAction();
                // A null action throws here and is caught by the outer catch, so nothing is
                // launched.
                if (actName.equals(Intent.ACTION_SCREEN_OFF) || actName.equals(Intent.ACTION_BOOT_COMPLETED)) {
                    boolean isRun = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lock_screen_launching", false);

                    if (!isRun) {
                        Intent intentRun = new Intent(context.getApplicationContext(), LockScreenActivity.class);
                        // A new-task flag is needed to start an activity from a non-activity
                        // context.
                        intentRun.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intentRun);
                    }
                }
            } else {
                context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), LockScreenService.class));
            }
        } catch (Exception ex) {

        }
    }
}
