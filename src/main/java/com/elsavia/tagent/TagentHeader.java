/*
 * Keeps one static JSONObject shared by every upload: init and the setters fill fixed fields,
 * refresh restamps device id and time, and TagentUploader places this same object in each payload.
 * A later put replaces an earlier value under the same name.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields sent ahead of the lines in every upload.
 */
public class TagentHeader {
    /**
     * Shared rather than rebuilt per upload, so a payload holds this live object and serialises
     * whatever fields it has when sent.
     */
    private static final JSONObject header = new JSONObject();

    public static void init(Context context) {
        put("pkg", context.getPackageName());
        put("model", Build.MODEL);
        put("os", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static void setAppKey(String appKey) {
        put("app_key", appKey);
    }

    public static void setAppVersion(String appVersion) {
        put("app_ver", appVersion);
    }

    public static void setChannel(String channel) {
        put("channel", channel);
    }

    public static void setUserId(String userId) {
        put("uid", userId);
    }

    public static void setExtra(String extra) {
        put("extra", extra);
    }

    /**
     * The device id last read and the time of this upload.
     */
    public static void refresh() {
        put("did", TagentUtils.deviceId);
        // currentTime gives epoch milliseconds as text.
        put("ts", TagentUtils.currentTime());
    }

    static JSONObject get() {
        return header;
    }

    /**
     * A failed put is dropped silently; per Android's JSONObject, a null value removes the field,
     * e.g. setUserId(null) drops uid.
     */
    private static void put(String name, String value) {
        try {
            header.put(name, value);
        } catch (JSONException ignore) {
        }
    }
}
