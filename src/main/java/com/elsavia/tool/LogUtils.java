/*
 * Checks the flag on each call, so switching DEBUG at runtime takes effect at once; output goes to
 * Logcat at debug level.
 */
package com.elsavia.tool;

import android.util.Log;

import com.elsavia.tagent.TagentEnv;

/**
 * The agent's debug log, silent unless TagentEnv.DEBUG is on.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        if (TagentEnv.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
