package com.lormelix.appandroid.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * While running, listens for screen-off (which the manifest can't declare) through
 * LockScreenReceiver.
 */
public class LockScreenService extends Service {

    /**
     * The default preference that turns the lock screen on.
     */
    public static final String SERVICE_ENABLE = "lock_screen_service_enable";
    /**
     * The broadcast that closes LockScreenActivity.
     */
    public static final String LOCKSCREEN_UNLOCK = "messenger.social.app.LOCKSCREEN_UNLOCK";

    private BroadcastReceiver lockScreenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lockScreenReceiver = new LockScreenReceiver();
        registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(lockScreenReceiver);
        super.onDestroy();
    }
}
