/*
 * Returns the app-private SharedPreferences named tagent; Android gives back the same instance for
 * every call with that name.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's preferences.
 */
public class PrefUtils {
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("tagent", Context.MODE_PRIVATE);
    }
}
