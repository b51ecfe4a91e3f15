/*
 * Base for the app's activities: typed access to MessApplication, checking and requesting
 * usage-history access, a running-service check and icon loading. The permission check also exists
 * as a static method, so services such as AppCheckService can use it without an activity.
 */
package com.lormelix.appandroid.activity;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.lormelix.appandroid.MessApplication;

public class BaseActivity extends FragmentActivity {

    /**
     * Refers to this so that anonymous listeners in subclasses can reach the activity without
     * writing BaseActivity.this.
     */
    protected BaseActivity activity = this;

    public MessApplication getMessApplication() {
        return (MessApplication) getApplication();
    }

    public boolean isPermissionToReadHistory() {
        return isPermissionToReadHistory(this);
    }

    /**
     * Usage-history access: the GET_USAGE_STATS app-op allowed for this app.
     */
    public static boolean isPermissionToReadHistory(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; a default, ignored or denied mode all give false, so the user
        // must switch access on in settings.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public void requestReadHistoryAccess() {
        // If the settings screen cannot be opened, for example on a device without it, the
        // exception is swallowed and nothing happens.
        try {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (Exception e) {
        }
    }

    public boolean isMyServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names; Integer.MAX_VALUE asks for every running service the system
        // will report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void loadImageIconApp(ImageView imageView, String packageName) {
        try {
            imageView.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (Exception e) {
            imageView.setImageDrawable(getPackageManager().getDefaultActivityIcon());
        }
    }

    public void loadImageDrawable(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }

    /**
     * Stand-in: no analytics service can be had here, so nothing is sent.
     */
    public void setupGA() {
    }
}
