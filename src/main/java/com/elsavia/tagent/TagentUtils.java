/*
 * Static helpers: deviceId caches the ANDROID_ID for TagentHeader.refresh, and currentTime gives
 * epoch milliseconds as text.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.provider.Settings;

/**
 * Time and device state for the agent.
 */
public class TagentUtils {
    /**
     * Empty until refreshState runs, so a refresh before that writes "" into the header.
     */
    static String deviceId = "";

    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Reads the device id again, for the next upload's header.
     */
    public static void refreshState(Context context) {
        deviceId = getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The setting can be null; it is turned into "" so callers never get null.
        return id == null ? "" : id;
    }
}
