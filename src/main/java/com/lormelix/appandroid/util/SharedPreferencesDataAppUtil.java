/*
 * Keeps the app's data in a private preferences file: the tracked list is stored as one Gson JSON
 * string under a fixed key, and other string values, such as per-app passcodes, are stored under
 * keys the caller picks. getData reverses saveData. It returns an empty list instead of null when
 * nothing is stored or the stored text cannot be parsed. setValue with a null value removes the
 * key, so a later getValue returns null.
 */
package com.lormelix.appandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormelix.appandroid.model.AppOpenItem;

import java.util.ArrayList;

/**
 * The app's own data: the tracked list as JSON, and the passcodes ("pass_" + package).
 */
public class SharedPreferencesDataAppUtil {

    private static final String PREFERENCES_NAME = "data_app";
    private static final String KEY_LIST_APP_OPEN = "list_app_open";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, ArrayList<AppOpenItem> listAppOpen) {
        // Goes through setValue, so the whole list is written again as a single string on every
        // save.
        setValue(context, KEY_LIST_APP_OPEN, new Gson().toJson(listAppOpen));
    }

    public static ArrayList<AppOpenItem> getData(Context context) {
        ArrayList<AppOpenItem> listAppOpen = null;
        try {
            // When the key is absent, getValue gives null and Gson returns null for null input, so
            // this path also ends in the empty-list fallback below.
            listAppOpen = new Gson().fromJson(getValue(context, KEY_LIST_APP_OPEN),
                    new TypeToken<ArrayList<AppOpenItem>>() {
                    }.getType());
        } catch (Exception e) {
        }
        // A parse failure is caught above and leaves the list null, so callers get an empty list
        // rather than an exception.
        return listAppOpen == null ? new ArrayList<AppOpenItem>() : listAppOpen;
    }

    public static String getValue(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void setValue(Context context, String key, String value) {
        // Null means delete, not store: the tests rely on getValue returning null after a passcode
        // is cleared.
        if (value == null) {
            getPreferences(context).edit().remove(key).apply();
        } else {
            getPreferences(context).edit().putString(key, value).apply();
        }
    }
}
