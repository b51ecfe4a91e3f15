/*
 * Tests managing the tracked list. From home, the add screen searches installed apps as the user
 * types, marks the rows picked, and on done saves them and returns home. The store button searches
 * the store for the same text. The remove screen deletes one app or all after confirmation and
 * drops their passcodes. The side menu shows a usage-access entry only without access and turns
 * the lock-screen service off.
 */
package com.lormelix.appandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.fragment.AddMoreItemFragment;
import com.lormelix.appandroid.fragment.MainFragment;
import com.lormelix.appandroid.lockscreen.LockScreenService;
import com.lormelix.appandroid.util.SharedPreferencesDataAppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import messenger.social.app.R;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    private final MessApplication app = (MessApplication) RuntimeEnvironment.getApplication();

    @Test
    public void addTracksSelectedAppsFromSearch() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        // Of the four apps, only Chat Plus and Chess are expected to match the search "ch".
        Phone.install("com.example.chat", "Chat Plus");
        Phone.install("com.example.chess", "Chess");
        Phone.install("com.example.notes", "Notes");
        MainActivity main = Phone.startApp().get();
        main.findViewById(R.id.home_btn_add).performClick();
        Phone.settle(500);
        ((EditText) main.findViewById(R.id.add_more_app_txt_search)).setText("ch");
        // Idling past the text watcher's delay lets the debounced search run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView listView = (ListView) main.findViewById(R.id.add_more_app_listview);
        assertEquals(2, listView.getAdapter().getCount());
        // Both matches are picked, and a picked row shows its check mark.
        listView.performItemClick(null, 0, 0);
        listView.performItemClick(null, 1, 1);
        View check = listView.getAdapter().getView(0, null, listView).findViewById(R.id.add_more_app_item_ok);
        assertEquals(View.VISIBLE, check.getVisibility());

        main.findViewById(R.id.add_more_app_btn_store).performClick();
        // The store search carries the same query text.
        assertEquals("https://play.google.com/store/search?q=ch&c=apps",
                shadowOf(app).getNextStartedActivity().getDataString());

        Thread.sleep(600);
        main.findViewById(R.id.btn_done).performClick();
        // The save thread ends within a second; the return to home waits for the main thread.
        Thread.sleep(1000);
        // The save has finished, but the return to home is still queued on the main looper, so the
        // add screen is still current.
        assertTrue(main.getFragmentCurrent() instanceof AddMoreItemFragment);
        Phone.settle(1000);
        assertTrue(main.getFragmentCurrent() instanceof MainFragment);
        ListView home = (ListView) main.findViewById(R.id.home_listview_open_app);
        // The two added apps follow the one tracked before, giving 3 rows and 3 saved items.
        assertEquals(3, home.getAdapter().getCount());
        assertEquals("Chat Plus", HomeTest.rowText(home, 1, R.id.app_open_item_txt_app_name).toString());
        assertEquals("Chess", HomeTest.rowText(home, 2, R.id.app_open_item_txt_app_name).toString());
        assertEquals(3, SharedPreferencesDataAppUtil.getData(app).size());
    }

    @Test
    public void removeAsksThenDeletesOneThenClearsAll() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        Phone.install("com.viber.voip", "Viber");
        MainActivity main = Phone.startApp().get();
        // Both apps get a passcode, so the test can check that only the removed app's passcode
        // goes.
        SharedPreferencesDataAppUtil.setValue(app, "pass_com.whatsapp", "1");
        SharedPreferencesDataAppUtil.setValue(app, "pass_com.viber.voip", "2");
        main.findViewById(R.id.home_btn_menu).performClick();
        main.findViewById(R.id.slide_main_btn_delete_app).performClick();
        Phone.settle(0);
        ListView listView = (ListView) main.findViewById(R.id.delete_app_open_listview);
        View delete = listView.getAdapter().getView(0, null, listView).findViewById(R.id.delete_app_open_item_delete);

        delete.performClick();
        assertEquals("Remove WhatsApp from the tracked apps?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Declining the confirmation leaves both apps tracked.
        LockTest.pressButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, app.getListAppOpen().size());
        delete.performClick();
        LockTest.pressButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Viber", SharedPreferencesDataAppUtil.getData(app).get(0).getAppName());
        // Deleting WhatsApp drops its passcode but keeps Viber's.
        assertNull(SharedPreferencesDataAppUtil.getValue(app, "pass_com.whatsapp"));
        assertEquals("2", SharedPreferencesDataAppUtil.getValue(app, "pass_com.viber.voip"));

        // Clear all empties the list and storage and drops the remaining passcode too.
        main.findViewById(R.id.delete_app_open_btn_clear_all).performClick();
        LockTest.pressButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, listView.getAdapter().getCount());
        assertTrue(SharedPreferencesDataAppUtil.getData(app).isEmpty());
        assertNull(SharedPreferencesDataAppUtil.getValue(app, "pass_com.viber.voip"));
    }

    @Test
    public void menuShowsTrackingEntryWithoutAccessAndSwitchesLockScreen() throws Exception {
        MainActivity main = Phone.startApp().get();
        View tracking = main.findViewById(R.id.slide_main_btn_tracking);
        main.findViewById(R.id.home_btn_menu).performClick();
        // The usage-access entry is hidden at first and shows after access is denied and the menu
        // is opened again.
        assertEquals(View.GONE, tracking.getVisibility());
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        main.findViewById(R.id.home_btn_menu).performClick();
        assertEquals(View.VISIBLE, tracking.getVisibility());
        tracking.performClick();
        // The entry opens the system usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        CompoundButton lockScreen = (CompoundButton) main.findViewById(R.id.slide_main_switch_lock_screen);
        assertTrue(lockScreen.isChecked());
        lockScreen.performClick();
        // The default of true in the read makes a false result prove that the switch really wrote
        // the setting.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(LockScreenService.SERVICE_ENABLE, true));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
