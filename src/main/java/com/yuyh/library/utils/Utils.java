/*
 * A single static device-id lookup with a preferences fallback.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class Utils {

    /**
     * The device's ANDROID_ID, or where it has none a random id kept in preferences.
     */
    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
        id = prefs.getString("udid", null);
        // The UUID is made only when none is stored, and apply saves it, so later calls return the
        // same id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("udid", id).apply();
        }
        return id;
    }
}
