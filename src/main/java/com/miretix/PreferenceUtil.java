/*
 * Each getInstance call makes a new wrapper, but all of them open the same private "mireTix" file.
 * Android hands back one shared SharedPreferences per file name, so writes through one wrapper are
 * seen by the others.
 */
package com.miretix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored strings. A missing (or null-set) value reads as "".
 */
public final class PreferenceUtil {
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("mireTix", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public String getStringData(String key) {
        return preferences.getString(key, "");
    }

    public void setStringData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
