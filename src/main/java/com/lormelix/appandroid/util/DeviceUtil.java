/*
 * Gathers app lists and small device helpers. It reads the installed launcher apps from the
 * package manager and turns a built-in list of messaging apps into AppOpenItems. It also holds
 * three parallel arrays describing the web apps. Screen width and keyboard hiding round it out.
 * Each list method builds new items on every call, so callers may change them freely.
 */
package com.lormelix.appandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lormelix.appandroid.model.AppOpenItem;

import java.util.ArrayList;

import messenger.social.app.R;

public class DeviceUtil {

    /**
     * Web apps that need no install; the three arrays share their order and length.
     */
    public static final String[] listFreeAppName = {"Facebook", "Messenger", "Twitter", "Instagram"};
    /**
     * Looked up with one shared index: entry 2 of each array is the name, icon and URL of the same
     * app.
     */
    public static final int[] listFreeAppIcon = {R.drawable.free_app_facebook, R.drawable.free_app_messenger,
            R.drawable.free_app_twitter, R.drawable.free_app_instagram};
    public static final String[] listFreeAppUrl = {"https://m.facebook.com", "https://www.messenger.com",
            "https://mobile.twitter.com", "https://www.instagram.com"};

    /**
     * Each row is a package name and a display name; getFixDataAppDefault reads the rows in this
     * order.
     */
    private static final String[][] FIX_DATA_APP_DEFAULT = {
            {"com.facebook.katana", "Facebook"},
            {"com.facebook.orca", "Messenger"},
            {"com.whatsapp", "WhatsApp"},
            {"com.instagram.android", "Instagram"},
            {"com.twitter.android", "Twitter"},
            {"org.telegram.messenger", "Telegram"},
            {"com.viber.voip", "Viber"},
            {"com.skype.raider", "Skype"},
            {"jp.naver.line.android", "LINE"},
            {"com.snapchat.android", "Snapchat"}};

    /**
     * Package names of the installed apps that the launcher can open.
     */
    public static ArrayList<String> getListAppInstalled(Context context) {
        ArrayList<String> listPackage = new ArrayList<>();
        // Reuses getListAppInstalledInfo, so labels are loaded and then dropped, and the order is
        // the same.
        for (AppOpenItem item : getListAppInstalledInfo(context)) {
            listPackage.add(item.getPackageName());
        }
        return listPackage;
    }

    /**
     * The installed apps that the launcher can open, each with its package name and label.
     */
    public static ArrayList<AppOpenItem> getListAppInstalledInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppOpenItem> listApp = new ArrayList<>();
        ArrayList<String> listPackage = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // An app with several launcher activities resolves once per activity; listPackage
            // keeps only the first, so each package appears once, labelled by its first activity.
            // Example: two launcher activities in one package give one item.
            if (!listPackage.contains(info.activityInfo.packageName)) {
                listPackage.add(info.activityInfo.packageName);
                AppOpenItem item = new AppOpenItem();
                item.setPackageName(info.activityInfo.packageName);
                // loadLabel returns a CharSequence, which is turned into a String here.
                item.setAppName(String.valueOf(info.loadLabel(packageManager)));
                listApp.add(item);
            }
        }
        return listApp;
    }

    /**
     * Well-known messaging and social apps, tracked by default when installed.
     */
    public static ArrayList<AppOpenItem> getFixDataAppDefault() {
        ArrayList<AppOpenItem> listApp = new ArrayList<>();
        for (String[] app : FIX_DATA_APP_DEFAULT) {
            AppOpenItem item = new AppOpenItem();
            item.setPackageName(app[0]);
            item.setAppName(app[1]);
            listApp.add(item);
        }
        return listApp;
    }

    public static int getWidthScreen(Context context) {
        // Width in pixels for the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 passes no extra hide options.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
