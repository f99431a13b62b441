/*
 * Holds one shared clock for the guide: an offset that turns device time into server time, plus a
 * stored elapsed time. Callers reach it through getInstance, which creates the single instance
 * lazily under a lock.
 */
package com.evberen.ott.utils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The guide's clock: the server's time (kept as an offset from the device's clock once the server
 * has told it), the device's time zone, and how far the guide has been scrolled in time.
 */
public class DateHelper {
    private static DateHelper instance;

    /**
     * Server time minus device time at the moment setCurrentLocalTime ran. It is 0 until then, so
     * getCurrentLocalTime falls back to the device clock.
     */
    private long serverOffset;
    private long elapsedTime;

    public static synchronized DateHelper getInstance() {
        if (instance == null) {
            instance = new DateHelper();
        }
        return instance;
    }

    /** Keeps the server's time (milliseconds since the epoch, as text); text that is not a number is ignored. */
    public void setCurrentLocalTime(String serverTime) {
        try {
            // Example: the server text "10000" read when the device clock says 4000 gives an
            // offset of 6000, which is added to every later reading.
            serverOffset = Long.parseLong(serverTime.trim()) - System.currentTimeMillis();
        } catch (NumberFormatException | NullPointerException e) {
            CustomLog.e("DateHelper", "not a time: " + serverTime);
        }
    }

    /** Now by the server's clock, or the device's until the server has told its time. */
    public long getCurrentLocalTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public long getTimezoneOffsetValue() {
        // The zone offset is taken at the server's now, so a daylight-saving change is judged by
        // server time.
        return TimeZone.getDefault().getOffset(getCurrentLocalTime());
    }

    public String getTimeZoneDisplayName() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public long getDayTimeInMillis() {
        return TimeUnit.DAYS.toMillis(1);
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapseTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
