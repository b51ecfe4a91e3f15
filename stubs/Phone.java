package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelix.appandroid.activity.MainActivity;
import com.lormelix.appandroid.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import messenger.social.app.R;

/**
 * Stand-in for a phone, under Robolectric: it installs the apps listed in stubs/apps.txt, has
 * ControlServer serve stubs/control.json at the app's settings address, starts the app from its
 * launcher, SplashActivity, through to the main screen, and prints what that screen shows.
 * Run: mvn -q test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * Installs an app that the launcher can open and that has a launch intent.
     */
    public static void install(String packageName, String label) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.nonLocalizedLabel = label;
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = packageName + ".MainActivity";
        resolveInfo.activityInfo.applicationInfo = applicationInfo;
        packageManager.addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        // The launcher query limited to the app, through which its launch intent resolves.
        packageManager.addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
                resolveInfo);
    }

    /**
     * Waits for the app's own threads, then runs what they posted to the main thread.
     */
    public static void settle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the service that the app asked to start, as the phone would.
     */
    public static <T extends Service> T runStartedService(Class<T> serviceClass) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(application).getNextStartedService();
        } while (!new ComponentName(application, serviceClass).equals(intent.getComponent()));
        return Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
    }

    /**
     * Starts the app from SplashActivity and hands back MainActivity once its list is filled.
     */
    public static ActivityController<MainActivity> startApp() throws InterruptedException {
        // A fresh phone: no earlier test's app is still running.
        MainActivity.isRunning = false;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 400 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(1000);
        return main;
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String line : Files.readAllLines(Paths.get("stubs/apps.txt"))) {
            String[] app = line.split(" ", 2);
            install(app[0], app[1]);
        }
        ControlServer server = new ControlServer(Paths.get("stubs/control.json"),
                URI.create(context.getString(R.string.control_app_url)).getPort());
        try {
            MainActivity main = startApp().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getMessage());
            }
            ListView listView = (ListView) main.findViewById(R.id.home_listview_open_app);
            System.out.println("Tracked apps:");
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                android.view.View row = listView.getAdapter().getView(i, null, listView);
                System.out.println("  " + text(row, R.id.app_open_item_txt_app_name) + " | "
                        + text(row, R.id.app_open_item_txt_open_app) + " | "
                        + text(row, R.id.app_open_item_txt_duration_app));
            }
        } finally {
            server.stop();
        }
    }

    private static CharSequence text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
