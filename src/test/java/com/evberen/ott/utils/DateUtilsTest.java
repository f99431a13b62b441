/*
 * Checks DateUtils' date formatting and its past-programme test, which uses DateHelper's server
 * time. Both tests change process-wide state and restore it in finally.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

public class DateUtilsTest {

    @Test
    public void datesAreShownInTheScreensFormatOrEmpty() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.UK);
            // 1709251200000 ms after the epoch is 1 March 2024, 00:00 UTC, shown in the given
            // pattern with the UK short month name.
            assertEquals("01 Mar, 2024", DateUtils.getDate("1709251200000", "dd MMM, yyyy"));
            // The text "null" gives an empty string instead of a date.
            assertEquals("", DateUtils.getDate("null", "dd/MM/yyyy"));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void programmesEndByTheServersClock() {
        long now = System.currentTimeMillis();
        // the server is an hour ahead of this device
        DateHelper.getInstance().setCurrentLocalTime(String.valueOf(now + 3_600_000L));
        try {
            // By server time, a programme ending 30 min from now has ended already, but one ending
            // in 2 h has not.
            assertTrue(DateUtils.isPastProgram(now + 1_800_000L));
            assertFalse(DateUtils.isPastProgram(now + 7_200_000L));
        } finally {
            // Resets the server time to the device clock so later tests see no offset.
            DateHelper.getInstance().setCurrentLocalTime(String.valueOf(System.currentTimeMillis()));
        }
    }
}
