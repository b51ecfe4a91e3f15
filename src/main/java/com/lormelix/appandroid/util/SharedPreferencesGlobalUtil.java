/*
 * Reads and writes string values in a second private preferences file, kept apart from the
 * tracked-list data; a key that was never set reads back as null.
 */
package com.lormelix.appandroid.util;

import android.content.Context;

/**
 * Settings kept across the app's starts, such as today's open count.
 */
public class SharedPreferencesGlobalUtil {

    private static final String PREFERENCES_NAME = "global";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
