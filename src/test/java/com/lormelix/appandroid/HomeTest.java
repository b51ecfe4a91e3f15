/*
 * Home-screen tests. AppCheckService counts foreground switches from usage events, but only while
 * usage access is allowed. The home list shows counts, share of all opens and time since last
 * open. A row tap shows a dialog that can launch the app, a grid tap opens a site in the web view,
 * and TimeUtil formats seconds. The helpers toFront, tick and rowText are shared with the other
 * test classes.
 */
package com.lormelix.appandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.fragment.WebViewFragment;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.AppCheckService;
import com.lormelix.appandroid.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import messenger.social.app.R;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final MessApplication app = (MessApplication) RuntimeEnvironment.getApplication();

    /**
     * Adds a move-to-foreground usage event stamped with the current time. The short sleep gives
     * back-to-back events distinct, ordered timestamps.
     */
    static void toFront(String packageName) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Thread.sleep(5);
    }

    /**
     * Advances the main looper one second at a time rather than in a single step, so work the
     * service posts for each second runs at each step.
     */
    static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Builds a fresh row view from the adapter for that position, reading the bound data whether
     * or not the row is on screen.
     */
    static CharSequence rowText(ListView listView, int position, int id) {
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText();
    }

    /**
     * Returns null when the package is not tracked, so a missing item fails the test with an
     * exception rather than a wrong number.
     */
    private AppOpenItem item(String packageName) {
        for (AppOpenItem item : app.getListAppOpen()) {
            if (item.getPackageName().equals(packageName)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void serviceCountsOpensAndSecondsAndHomeListShowsThem() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        Phone.install("com.viber.voip", "Viber");
        ActivityController<MainActivity> main = Phone.startApp();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access denied: the Viber switch below must not be counted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        Phone.runStartedService(AppCheckService.class);
        toFront("com.viber.voip");
        tick(1);
        assertEquals(0, item("com.viber.voip").getCountOpen());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Viber, then WhatsApp, then Viber again are three foreground switches, giving Viber 2
        // opens and WhatsApp 1.
        toFront("com.viber.voip");
        tick(3);
        toFront("com.whatsapp");
        tick(1);
        toFront("com.viber.voip");
        tick(1);
        assertEquals(2, item("com.viber.voip").getCountOpen());
        assertEquals(2, item("com.viber.voip").getDurationOpen());
        assertEquals(1, item("com.whatsapp").getCountOpen());
        assertTrue(item("com.whatsapp").getTimeLastOpen() > 0);

        // Pausing and resuming makes the home screen rebuild its list from the updated items.
        main.pause().resume();
        Phone.settle(1000);
        ListView listView = (ListView) main.get().findViewById(R.id.home_listview_open_app);
        assertEquals("Viber", rowText(listView, 0, R.id.app_open_item_txt_app_name).toString());
        // The share is opens over all opens: 2 of 3 shows as 67% and 1 of 3 as 33%, and Viber,
        // with more opens, is expected in the first row.
        assertEquals("2 times  (67%)", rowText(listView, 0, R.id.app_open_item_txt_open_app).toString());
        assertEquals("1 times  (33%)", rowText(listView, 1, R.id.app_open_item_txt_open_app).toString());

        // Tapping a row shows its count and its seconds formatted by TimeUtil; confirming launches
        // that app's own activity.
        listView.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Opened 2 times, for 2s", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.viber.voip", started.getComponent().getPackageName());
        assertEquals("com.viber.voip.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void rowRoundsShareAndShowsTimeSinceLastOpen() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        Phone.install("com.viber.voip", "Viber");
        Phone.install("com.skype.raider", "Skype");
        ActivityController<MainActivity> main = Phone.startApp();
        ArrayList<AppOpenItem> list = app.getListAppOpen();
        long now = System.currentTimeMillis();
        list.get(0).setCountOpen(2);
        // 90 seconds ago shows as whole minutes, "1m ago"; the 8 days on the next item show as
        // whole weeks, "1w ago".
        list.get(0).setTimeLastOpen(now - 90 * 1000L);
        list.get(1).setCountOpen(1);
        list.get(1).setTimeLastOpen(now - 8 * 24 * 3600 * 1000L);
        main.pause().resume();
        Phone.settle(1000);
        ListView listView = (ListView) main.get().findViewById(R.id.home_listview_open_app);
        assertEquals("2 times  (67%)", rowText(listView, 0, R.id.app_open_item_txt_open_app).toString());
        assertEquals("1m ago", rowText(listView, 0, R.id.app_open_item_txt_last_open).toString());
        assertEquals("1 times  (33%)", rowText(listView, 1, R.id.app_open_item_txt_open_app).toString());
        assertEquals("1w ago", rowText(listView, 1, R.id.app_open_item_txt_last_open).toString());
        // The third item was never opened, so the parent of its last-open text is hidden.
        View lastOpen = listView.getAdapter().getView(2, null, listView).findViewById(R.id.app_open_item_txt_last_open);
        assertEquals(View.GONE, ((View) lastOpen.getParent()).getVisibility());
    }

    @Test
    public void gridTapOpensSiteInWebView() throws Exception {
        MainActivity main = Phone.startApp().get();
        GridView gridView = (GridView) main.findViewById(R.id.home_gridview_not_need_install);
        // Grid position 1 is expected to open the Messenger site in a WebViewFragment, with its
        // title shown and its URL loaded.
        gridView.performItemClick(null, 1, 1);
        Phone.settle(0);
        assertTrue(main.getFragmentCurrent() instanceof WebViewFragment);
        assertEquals("Messenger", ((TextView) main.findViewById(R.id.webview_txt_title)).getText().toString());
        WebView webView = (WebView) main.findViewById(R.id.webview_web);
        assertEquals("https://www.messenger.com", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void secondsToStringUsesLargestUnitFirst() {
        assertEquals("59s", TimeUtil.secondsToString(59));
        // Once a larger unit is used, the smaller units are still shown even when they are zero.
        assertEquals("1m 0s", TimeUtil.secondsToString(60));
        assertEquals("1h 2m 5s", TimeUtil.secondsToString(3725));
        assertEquals("1h 0m 0s", TimeUtil.secondsToString(3600));
    }
}
