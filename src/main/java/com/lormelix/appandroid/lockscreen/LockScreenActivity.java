/*
 * Shows a swipeable two-page lock screen: page 1 holds the LockScreenFragment and page 0 is a
 * blank fragment whose selection finishes the activity. The activity also closes when a
 * LOCKSCREEN_UNLOCK broadcast arrives, or on resume if the service-enable preference is false. A
 * shared "lock_screen_launching" preference is set true in onCreate and false in onDestroy, and
 * LockScreenReceiver reads it to avoid starting a second copy. On destroy it starts
 * AppCheckService if isMyServiceRunning reports it is not running.
 */
package com.lormelix.appandroid.lockscreen;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.lormelix.appandroid.activity.BaseActivity;
import com.lormelix.appandroid.fragment.LockScreenFragment;
import com.lormelix.appandroid.util.AppCheckService;

import messenger.social.app.R;

public class LockScreenActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created with no looper argument, so it posts the hide runnables to the thread that built the
     * activity.
     */
    private Handler handler = new Handler();
    private Runnable runnableHideActionBar = new RunnableHideActionBar(this);
    private Runnable runnableHideNavigation = new RunnableHideNavigation(this);
    private BroadcastReceiver broadcastReceiverUnlock = new BroadcastReceiverUnlock(this);
    private View viewRoot;

    /**
     * FragmentStatePagerAdapter may drop and rebuild page fragments, so getItem returns a fresh
     * instance on each call rather than caching one.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                return new LockScreenFragment();
            }
            return new Fragment();
        }

        @Override
        public int getCount() {
            // Fixed at two pages: the blank swipe target at 0 and the lock page at 1.
            return 2;
        }
    }



    /**
     * Removing the pending run before posting collapses repeated calls into one; for example,
     * calls at 0 ms and 200 ms with a delay of 500 run the hide once, at 700 ms.
     */
    private void runHideActionBar(int delay) {
        handler.removeCallbacks(runnableHideActionBar);
        handler.postDelayed(runnableHideActionBar, delay);
    }

    /**
     * Pairs with the unregisterReceiver call in onDestroy; only the unlock action passes this
     * filter.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LockScreenService.LOCKSCREEN_UNLOCK);
        registerReceiver(broadcastReceiverUnlock, intentFilter);
    }

    /**
     * Any exception from the action bar lookup or hide is swallowed, so a missing bar never stops
     * the activity.
     */
    private void hideActionBar() {
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) actionBar.hide();
            // The navigation runnable is posted 300 ms after the bar is hidden.
            handler.postDelayed(runnableHideNavigation, 300);
        } catch (Exception ex) {

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lock_screen);

        viewRoot = findViewById(R.id.lock_content_view);

        registerReceiver();

        // Tells LockScreenReceiver a lock screen is already showing, so the next screen-off does
        // not launch another; apply() writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("lock_screen_launching", true).apply();

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));

        // swiping to page 0 closes the lock screen
        viewPager.setOnPageChangeListener(this);
        // Opening on page 1 leaves the blank page to the left, so one swipe right reaches page 0.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false, so no key event is consumed here.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_CAMERA)
                || (keyCode ==  KeyEvent.KEYCODE_VOLUME_MUTE)
                ) {
            return false;
        }
        return false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default here is true, unlike the receiver's default of false, so an unset preference
        // keeps the activity open.
        boolean isLock = sharedPreferences.getBoolean(LockScreenService.SERVICE_ENABLE, true);
        if (!isLock) {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Resetting the flag lets the receiver launch the lock screen again on the next
        // screen-off.
        if (broadcastReceiverUnlock != null) unregisterReceiver(broadcastReceiverUnlock);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("lock_screen_launching", false).apply();

        if (!isMyServiceRunning(getApplicationContext(), AppCheckService.class.getName())) {
            // The application context is used because this activity is being torn down.
            getApplicationContext().startService(new Intent(getApplicationContext(), AppCheckService.class));
        }

        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Landing on the blank page 0 finishes the activity, so swiping right dismisses the lock
        // screen.
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Posted by runHideActionBar; its run calls hideActionBar on the outer activity.
     */
    private class RunnableHideActionBar implements Runnable {
        LockScreenActivity lockScreenActivity;

        RunnableHideActionBar(LockScreenActivity lockScreenActivity) {
            this.lockScreenActivity = lockScreenActivity;
        }

        @Override
        public void run() {
            lockScreenActivity.hideActionBar();
        }
    }

    /**
     * Posted 300 ms after hideActionBar hides the bar; its run has no body.
     */
    private class RunnableHideNavigation implements Runnable {
        LockScreenActivity lockScreenActivity;

        RunnableHideNavigation(LockScreenActivity lockScreenActivity) {
            this.lockScreenActivity = lockScreenActivity;
        }

        @Override
        public void run() {
        }
    }

    private class BroadcastReceiverUnlock extends BroadcastReceiver {
        LockScreenActivity lockScreenActivity;

        BroadcastReceiverUnlock(LockScreenActivity lockScreenActivity) {
            this.lockScreenActivity = lockScreenActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any intent delivered here; the filter admits only the unlock action.
            this.lockScreenActivity.finish();
        }

    }
}
