/*
 * Polls the usage-event log from a Handler on the main looper and updates the tracked apps'
 * counters in MessApplication's shared list, saving the list after each change. The poll
 * reschedules itself; onStartCommand restarts it and onDestroy stops it. Without usage access each
 * poll returns at once, but the loop keeps running, so access granted later takes effect without a
 * restart. packageFront and timeQuery carry state from one poll to the next.
 */
package com.lormelix.appandroid.util;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lormelix.appandroid.MessApplication;
import com.lormelix.appandroid.activity.BaseActivity;
import com.lormelix.appandroid.model.AppOpenItem;

/**
 * About once a second, finds the app in front from the usage history. A tracked app that comes to
 * the front counts one open (and asks for its passcode when locked); each check that it stays in
 * front adds a second to its usage time.
 */
public class AppCheckService extends Service {

    /**
     * Poll period in milliseconds; also the window looked back over on the first poll.
     */
    private static final long TIME_CHECK = 1000;

    /**
     * The main looper lets askPasscode show its dialog from inside a poll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnableCheck = new Runnable() {
        @Override
        public void run() {
            checkAppFront();
            // Reposted after each check, so polls run about 1 s apart plus the time a check takes.
            handler.postDelayed(this, TIME_CHECK);
        }
    };
    private String packageFront;
    private long timeQuery;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first means a repeated start restarts the loop instead of running two loops
        // side by side.
        handler.removeCallbacks(runnableCheck);
        handler.post(runnableCheck);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnableCheck);
        super.onDestroy();
    }

    private void checkAppFront() {
        if (!BaseActivity.isPermissionToReadHistory(this)) {
            return;
        }
        long timeNow = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // Each query starts where the last one ended, so no event is missed or read twice; the
        // first poll, with timeQuery still 0, looks back 1 s. Example: polls at 5000 and 6020
        // query 4000 to 5000, then 5000 to 6020.
        UsageEvents events = usageStatsManager.queryEvents(timeQuery == 0 ? timeNow - TIME_CHECK : timeQuery, timeNow);
        timeQuery = timeNow;
        // The app in front before this poll, used below to tell an app staying in front from a
        // switch.
        String packageLast = packageFront;
        MessApplication application = (MessApplication) getApplication();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // A repeated foreground event for the app already in front is skipped, so it is not
            // counted twice.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !event.getPackageName().equals(packageFront)) {
                packageFront = event.getPackageName();
                AppOpenItem item = findAppOpen(application);
                if (item != null) {
                    item.setCountOpen(item.getCountOpen() + 1);
                    item.setTimeLastOpen(timeNow);
                    if (item.isLock()) {
                        askPasscode(item);
                    }
                    application.saveListAppOpen();
                }
            }
        }
        AppOpenItem item = findAppOpen(application);
        // Time is added only when the same app was in front at both polls; a poll that saw a
        // switch adds none. While no app has been seen, packageFront is null, findAppOpen returns
        // null and the equals call is never reached.
        if (item != null && packageFront.equals(packageLast)) {
            // One unit per poll, which DialogShowCountOpen shows as one second.
            item.setDurationOpen(item.getDurationOpen() + 1);
            application.saveListAppOpen();
        }
    }

    private AppOpenItem findAppOpen(MessApplication application) {
        for (AppOpenItem item : application.getListAppOpen()) {
            // Returns the first item whose package matches.
            if (item.getPackageName().equals(packageFront)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The right passcode lets the user in; cancelling sends the user to the home screen.
     */
    private void askPasscode(AppOpenItem item) {
        // change is false, so the passcode is only checked, and both callbacks do nothing.
        LockAppUtil.setupDialogPin(this, item, new LockAppUtil.CallbackLockApp() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {
            }
        }, false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
