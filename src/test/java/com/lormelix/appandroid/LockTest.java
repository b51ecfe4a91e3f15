/*
 * Tests per-app passcodes. A row's lock button confirms and then asks for a passcode, stored under
 * "pass_" plus the package, or asks for the current passcode to remove it. When a locked app comes
 * to the front, AppCheckService asks for the passcode. Leaving and coming back asks again, and
 * cancelling sends the user to the home screen. pressButton is shared with ManageTest.
 */
package com.lormelix.appandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.model.AppOpenItem;
import com.lormelix.appandroid.util.AppCheckService;
import com.lormelix.appandroid.util.SharedPreferencesDataAppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import messenger.social.app.R;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final MessApplication app = (MessApplication) RuntimeEnvironment.getApplication();

    /**
     * Returns the dialog after the click, so callers can check isShowing; a dialog that rejects
     * input stays open.
     */
    static AlertDialog pressButton(int which) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        Phone.settle(0);
        return dialog;
    }

    /**
     * The passcode dialog's custom view is its EditText; the text is set and then confirmed.
     */
    private static AlertDialog enterPasscode(String passcode) throws InterruptedException {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(passcode);
        return pressButton(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The lock button opens a confirmation dialog first; accepting it leaves the passcode dialog
     * as the latest one.
     */
    private static void tapLock(ListView listView) throws InterruptedException {
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.app_open_item_lock_app).performClick();
        pressButton(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void rowLockSetsAndRemovesPasscode() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        MainActivity main = Phone.startApp().get();
        ListView listView = (ListView) main.findViewById(R.id.home_listview_open_app);
        AppOpenItem item = app.getListAppOpen().get(0);

        tapLock(listView);
        // An empty passcode is refused, with a toast, and the dialog stays open.
        assertTrue(enterPasscode("").isShowing());
        assertEquals("Please enter a passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(enterPasscode("1234").isShowing());
        assertEquals("Set passcode successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(item.isLock());
        assertEquals("1234", SharedPreferencesDataAppUtil.getValue(app, "pass_com.whatsapp"));
        // The rebuilt row shows the lock button as selected once the app is locked.
        assertTrue(listView.getAdapter().getView(0, null, listView).findViewById(R.id.app_open_item_lock_app).isSelected());

        tapLock(listView);
        // Removing the lock needs the current passcode: a wrong one keeps the lock and the dialog.
        assertTrue(enterPasscode("0000").isShowing());
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertTrue(item.isLock());
        assertFalse(enterPasscode("1234").isShowing());
        assertEquals("Remove passcode successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(item.isLock());
        // Removal deletes the stored passcode and also saves the list with the lock cleared.
        assertNull(SharedPreferencesDataAppUtil.getValue(app, "pass_com.whatsapp"));
        assertFalse(SharedPreferencesDataAppUtil.getData(app).get(0).isLock());
    }

    @Test
    public void lockedAppComingToFrontAsksForPasscode() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        Phone.startApp();
        // Locks the app directly, in memory and in storage, without going through the dialogs.
        app.getListAppOpen().get(0).setLock(true);
        SharedPreferencesDataAppUtil.setValue(app, "pass_com.whatsapp", "1234");
        Phone.runStartedService(AppCheckService.class);

        HomeTest.toFront("com.whatsapp");
        HomeTest.tick(1);
        assertTrue(enterPasscode("9999").isShowing());
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        // The correct passcode closes the prompt; this dialog is kept to compare with the next
        // one.
        AlertDialog asked = enterPasscode("1234");
        assertFalse(asked.isShowing());

        // Switching to the launcher and back counts as a new visit, so a new prompt must appear
        // rather than the old one.
        HomeTest.toFront("com.android.launcher");
        HomeTest.toFront("com.whatsapp");
        HomeTest.tick(1);
        // Cancelling the new prompt should start a home-category intent, leaving the locked app.
        assertTrue(pressButton(AlertDialog.BUTTON_NEGATIVE) != asked);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }
}
