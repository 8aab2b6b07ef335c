/*
 * Keeps the floating window's integer settings in the private preferences file float_window,
 * behind one shared instance that is built on first use. Reads take a default, and writes go
 * through apply, which does not wait for the disk.
 */
package com.brirator.mvc.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The floating window's settings (for example SP_STATUSBAR_HEIGHT), in a preferences file of
 * their own.
 */
public class PreferenceUtil {

    private static final String NAME = "float_window";
    private static PreferenceUtil singleton;

    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        // Holds the application context, so the shared instance does not keep the first caller's
        // activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getSingleton(Context context) {
        if (singleton == null) {
            singleton = new PreferenceUtil(context);
        }
        return singleton;
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
