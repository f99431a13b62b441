/*
 * Formats epoch milliseconds for display in the device's default locale and time zone, and judges
 * a programme's end against DateHelper's server clock.
 */
package com.evberen.ott.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

    /** The time given in milliseconds since the epoch (as text) in the format; "" when it is not a number. */
    public static String getDate(String millis, String format) {
        try {
            // A new formatter is made on each call. An invalid format pattern throws
            // IllegalArgumentException, which is not caught here.
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /** Whether a programme ending at endTime (milliseconds since the epoch) is over by the server's clock. */
    public static boolean isPastProgram(long endTime) {
        // An end equal to now already counts as past.
        return endTime <= DateHelper.getInstance().getCurrentLocalTime();
    }

    /** A time in milliseconds since the epoch as the device's clock shows it, such as "09:05 PM". */
    public static String millisecondsTo12HourFormat(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
