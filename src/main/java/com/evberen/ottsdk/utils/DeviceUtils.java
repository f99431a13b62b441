/*
 * Static device and app identifiers, read once when the class loads and exposed as public mutable
 * fields.
 */
package com.evberen.ottsdk.utils;

import android.os.Build;

public class DeviceUtils {

    public static String deviceManufacturer = Build.MODEL;
    public static String os_version = Build.VERSION.RELEASE;
    public static String app_version = "9.7.6";
}
