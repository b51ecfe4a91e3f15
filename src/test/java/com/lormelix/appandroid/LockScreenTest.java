/*
 * Tests the screen-off lock screen. With the lock-screen setting on, a screen-off broadcast makes
 * LockScreenService start LockScreenActivity. That activity shows the current time and date and
 * finishes when paged to its first page, and AppCheckService is then started. With the setting
 * off, nothing opens and LockScreenService is stopped.
 */
package com.lormelix.appandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lormelix.appandroid.lockscreen.LockScreenActivity;
import com.lormelix.appandroid.lockscreen.LockScreenService;
import com.lormelix.appandroid.util.AppCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import messenger.social.app.R;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The shadow records which activities and services were started and stopped, for the
     * assertions below.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * The setting is written with commit, which is synchronous, before the broadcast is sent, so
     * the service sees the value on screen-off.
     */
    private void screenOff(boolean setting) throws InterruptedException {
        Phone.startApp();
        Phone.runStartedService(LockScreenService.class);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(LockScreenService.SERVICE_ENABLE, setting).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Phone.settle(0);
    }

    @Test
    public void screenOffShowsLockScreenUntilSwipedToBlankPage() throws Exception {
        screenOff(true);
        Intent intent = app.getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), intent.getComponent().getClassName());
        // The time is read both before and after the screen is built, so the test still passes if
        // the minute changes in between.
        String before = new SimpleDateFormat("H:mm", Locale.US).format(new Date());
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        Phone.settle(0);
        String time = ((TextView) lock.get().findViewById(R.id.lock_screen_txt_time)).getText().toString();
        String after = new SimpleDateFormat("H:mm", Locale.US).format(new Date());
        assertTrue(time.equals(before) || time.equals(after));
        assertEquals(new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(new Date()),
                ((TextView) lock.get().findViewById(R.id.lock_screen_txt_date)).getText().toString());

        ((ViewPager) lock.get().findViewById(R.id.view_pager)).setCurrentItem(0);
        // Moving to page 0 is what should finish the activity.
        assertTrue(lock.get().isFinishing());
        lock.destroy();
        // The AppCheckService start is checked after the lock activity is destroyed.
        assertEquals(AppCheckService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffWithSettingOffOpensNothingAndStopsService() throws Exception {
        screenOff(false);
        assertNull(app.getNextStartedActivity());
        // With the setting off, the service is expected to stop itself rather than stay running.
        assertEquals(LockScreenService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
