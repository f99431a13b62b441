/*
 * Reads the host app's version name from PackageManager for the session data. It gives an empty
 * string instead of null or an exception.
 */
package com.evberen.analytics.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the app the plugin runs in.
 */
public final class Utils {
    private Utils() {
    }

    /** The app's version name, or "" when the package can't be read. */
    public static String getAppversion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none.
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
