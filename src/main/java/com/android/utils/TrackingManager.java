/*
 * Keeps one shared instance whose event methods only write debug lines under one tag. Nothing is
 * stored or sent.
 */
package com.android.utils;

import android.util.Log;

import com.android.model.Country;

/** Analytics events; only logged. */
public class TrackingManager {
    private static final String TAG = "TrackingManager";
    private static final TrackingManager INSTANCE = new TrackingManager();

    public static TrackingManager getInstanse() {
        return INSTANCE;
    }

    public void onPickServer(String ip) {
        Log.d(TAG, "onPickServer " + ip);
    }

    public void onStartPressed() {
        Log.d(TAG, "onStartPressed");
    }

    public void onConnected() {
        Log.d(TAG, "onConnected");
    }

    public void onDisconnected() {
        Log.d(TAG, "onDisconnected");
    }

    public void onConnectFailed(Country country) {
        // A null country is logged as null rather than read, so a failure with no server picked
        // still logs.
        Log.d(TAG, "onConnectFailed " + (country == null ? null : country.getIp()));
    }
}
