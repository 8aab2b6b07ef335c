/*
 * Holds one static SharedPreferences for the adfilter file. The constructor sets it, and the
 * static put and get then pick the typed accessor from the runtime type of the value or of the
 * default. The constructor must run before put or get, since both use the field it sets.
 */
package com.brirator.mvc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preferences file "adfilter" (the one MainActivity reads as well).
 * App.onCreate builds it once; the value's type picks the getter and setter.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "adfilter";
    private static SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        // Each construction replaces the shared field; the application context is used so that no
        // activity is held.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Types other than the five handled are stored as their String.valueOf text, so a null
        // value is stored as "null".
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // commit writes the file before it returns.
        editor.commit();
    }

    /**
     * The default decides the type that is read, so it must match how the key was stored: reading
     * a key stored as an int with a Long default throws ClassCastException.
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }
        // Any other default, a String included, reads a string; with a null default a missing key
        // returns null.
        return sharedPreferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
