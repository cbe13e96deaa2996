/*
 * Reads and writes strings, booleans and longs in one private SharedPreferences file, looked up by
 * name on every call.
 */
package com.vpn.vpnlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's key-value store: one SharedPreferences file for every screen.
 */
public class Saver {
    private static final String FILE = "vpnlib";

    /**
     * The same name returns the same cached instance within a process.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defaultValue) {
        // A key stored under another type makes the getter throw ClassCastException rather than
        // return the default.
        return preferences(context).getString(key, defaultValue);
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void write(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void write(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
