/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and what
 * kind it is; both public methods go through activeNetwork.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network connection.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Having no active network, or one that is still connecting, counts as offline.
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", another network's type name, or "none" without a connection. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Any other type uses the platform's type name in lower case, such as "ethernet"
                // for TYPE_ETHERNET.
                return info.getTypeName().toLowerCase();
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
