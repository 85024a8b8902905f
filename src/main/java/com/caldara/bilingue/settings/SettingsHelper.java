/*
 * Static typed get and save calls on one private SharedPreferences file, returning the given
 * default for any missing key.
 */
package com.caldara.bilingue.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the app keeps between starts (database copy flag and versions), in the
 * "settings" preferences.
 */
public class SettingsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void saveSetting(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but getSetting sees the new value at once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveSetting(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A key saved with the int overload and read as a boolean, or the reverse, throws
     * ClassCastException.
     */
    public static boolean getSetting(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getSetting(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }
}
