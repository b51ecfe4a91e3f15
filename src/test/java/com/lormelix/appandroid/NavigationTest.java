/*
 * Tests back navigation. Back from the add screen returns home with the tracked list shown. With
 * the drawer open, back only closes the drawer. A second back finishes the main screen and starts
 * the close screen, which shows today's open count. Starting again is expected to raise the
 * session count to 2.
 */
package com.lormelix.appandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelix.appandroid.activity.CloseActivity;
import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.fragment.AddMoreItemFragment;
import com.lormelix.appandroid.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import messenger.social.app.R;
import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Lets the drawer's slide run to its end, as the phone's frames would.
     */
    private static void drawFrames(MainActivity main) {
        // Ticks run posted work, and drawing the view tree in between gives the drawer the draw
        // passes it needs for its slide to finish.
        HomeTest.tick(1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        main.getWindow().getDecorView().draw(canvas);
        HomeTest.tick(1);
    }

    @Test
    public void backFromAddScreenShowsHomeWithItsList() throws Exception {
        Phone.install("com.whatsapp", "WhatsApp");
        MainActivity main = Phone.startApp().get();
        main.findViewById(R.id.home_btn_add).performClick();
        Phone.settle(1000);
        assertTrue(main.getFragmentCurrent() instanceof AddMoreItemFragment);
        main.onBackPressed();
        Phone.settle(1000);
        assertTrue(main.getFragmentCurrent() instanceof MainFragment);
        ListView listView = (ListView) main.findViewById(R.id.home_listview_open_app);
        assertTrue(listView.isShown());
        assertEquals("WhatsApp", HomeTest.rowText(listView, 0, R.id.app_open_item_txt_app_name).toString());
    }

    @Test
    public void backClosesDrawerThenShowsTodaysCountOnCloseScreen() throws Exception {
        MainActivity main = Phone.startApp().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
        main.findViewById(R.id.home_btn_menu).performClick();
        drawFrames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the activity must not finish.
        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // With the drawer closed, back finishes the main screen and starts the close screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class, intent).setup().get();
        assertEquals("You opened the app 1 times today",
                ((TextView) close.findViewById(R.id.close_app_txt_count)).getText().toString());
        // A second start of the app is expected to count as the second session.
        assertEquals(2, Phone.startApp().get().getTotalOpenSession());
    }
}
