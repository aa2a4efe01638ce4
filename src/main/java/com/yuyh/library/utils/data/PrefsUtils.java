/*
 * Opens one private preferences file in the constructor; put stores a string with apply, which
 * writes to disk in the background.
 */
package com.yuyh.library.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, by name.
 */
public class PrefsUtils {
    private SharedPreferences prefs;

    public PrefsUtils(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
