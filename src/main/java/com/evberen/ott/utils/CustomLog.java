/*
 * Wraps android.util.Log so that errors always reach the log, while d and i lines are dropped
 * unless BuildConfig.DEBUG is true.
 */
package com.evberen.ott.utils;

import android.util.Log;

import com.evberen.ott.BuildConfig;

/**
 * The app's log: debug and info lines only in debug builds, errors always.
 */
public class CustomLog {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
