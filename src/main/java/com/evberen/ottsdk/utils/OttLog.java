/*
 * One process-wide switch, off by default, gates error(). While the switch is off, messages are
 * dropped, and a null message is logged as the text "null".
 */
package com.evberen.ottsdk.utils;

import android.util.Log;

/**
 * The SDK's log: messages go to logcat only while logging is enabled (OttSDK.setLogEnabled).
 */
public class OttLog {
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg == null ? "null" : msg);
        }
    }
}
