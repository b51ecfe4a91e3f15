/*
 * Robolectric tests of app start-up. They check that start-up fetches the control settings from a
 * stub server and shows the update prompt, whose positive button opens the target link. They also
 * check that nothing is kept when no server answers, and that the tracked list saved on pause is
 * read back when the application is created again.
 */
package com.lormelix.appandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.lormelix.appandroid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;

import messenger.social.app.R;
import stubs.ControlServer;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startFetchesSettingsAndShowsUpdateMessage() throws Exception {
        MessApplication app = (MessApplication) RuntimeEnvironment.getApplication();
        Phone.install("com.whatsapp", "WhatsApp");
        // The stub listens on the port taken from the app's own control URL, so the app reaches it
        // without any change to its settings.
        ControlServer server = new ControlServer(Paths.get("stubs/control.json"),
                URI.create(app.getString(R.string.control_app_url)).getPort());
        // The finally block stops the server even if start-up throws, so the port is not left
        // bound for later tests.
        try {
            Phone.startApp();
        } finally {
            server.stop();
        }
        assertEquals(101, app.getControlApp().getTarget().getTargetUpdateFlag());
        assertEquals("WhatsApp", app.getListAppOpen().get(0).getAppName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is ready. Update now?", shadowOf(dialog).getMessage().toString());
        // Accepting the prompt should start a VIEW intent for the update link; settle lets the
        // posted click work run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/app-open-tracker", intent.getDataString());
    }

    @Test
    public void startWithoutServerKeepsNoSettings() throws Exception {
        // No stub server is started here, so the settings fetch cannot succeed: the control
        // settings stay null and no prompt is shown.
        Phone.startApp();
        MessApplication app = (MessApplication) RuntimeEnvironment.getApplication();
        assertEquals(null, app.getControlApp());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listSavedOnPauseIsReadBackOnNextStart() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        Phone.install("com.viber.voip", "Viber");
        ActivityController<MainActivity> main = Phone.startApp();
        MessApplication app = (MessApplication) RuntimeEnvironment.getApplication();
        // This changes only the in-memory item; it is the pause below that must write it to
        // storage.
        app.getListAppOpen().get(0).setCountOpen(7);
        main.pause();
        // Clearing the in-memory list before running onCreate again proves that the 7 comes back
        // from stored data and not from memory.
        app.setListAppOpen(new ArrayList<>());
        app.onCreate();
        assertEquals(7, app.getListAppOpen().get(0).getCountOpen());
    }
}
