/*
 * Delivers a series of location fixes through LocationUpdateCallback and reads the stored latitude
 * from the "common_prefs" preferences after each one. Together the steps show when a new fix
 * replaces the stored one: a gap of more than two minutes decides on its own, and otherwise
 * accuracy decides. Each delivery builds a fresh callback around the same fetcher. Whatever the
 * comparison uses must therefore live in the fetcher or the preferences, not in the callback.
 */
package com.galsavik.taltevan.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;

import com.galsavik.taltevan.util.PreferenceHelper;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The location ads are targeted with: which fix replaces the stored one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationUpdateCallbackTest {

    @Test
    public void newerOrMoreAccurateFixesReplaceTheStoredOne() {
        LocationFetcher fetcher = new LocationFetcher(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = PreferenceHelper.getPreferences(fetcher.getContext(), "common_prefs");
        // A fixed base time in milliseconds. The offsets below are whole minutes of 60_000 ms.
        long now = 10_000_000L;

        // Nothing is stored yet, so the first fix is kept even at 50 m accuracy.
        deliver(fetcher, fix(12.0, 50f, now, "fused"));
        assertEquals(12.0, latitude(prefs), 0);

        // older by more than two minutes: kept out
        deliver(fetcher, fix(13.0, 5f, now - 3 * 60_000, "fused"));
        assertEquals(12.0, latitude(prefs), 0);

        // a minute newer but far less precise, from another provider: kept out
        deliver(fetcher, fix(14.0, 400f, now + 60_000, "gps"));
        assertEquals(12.0, latitude(prefs), 0);

        // a minute older yet more precise: replaces it
        deliver(fetcher, fix(15.0, 20f, now - 60_000, "gps"));
        assertEquals(15.0, latitude(prefs), 0);
        assertEquals(20f, prefs.getFloat("accu", 0f), 0);

        // more than two minutes newer: replaces it whatever its accuracy
        deliver(fetcher, fix(16.0, 900f, now + 5 * 60_000, "network"));
        assertEquals(16.0, latitude(prefs), 0);
    }

    private static void deliver(LocationFetcher fetcher, Location location) {
        new LocationUpdateCallback(new Object[5], fetcher).onLocationResult(
                LocationResult.create(Collections.singletonList(location)));
    }

    private static Location fix(double latitude, float accuracy, long time, String provider) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        // Longitude never changes, so latitude alone tells the fixes apart.
        location.setLongitude(77.0);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    private static double latitude(SharedPreferences prefs) {
        // Latitude is stored as the raw bits of the double in a long, so it is read back with
        // longBitsToDouble. A missing key gives bits 0, which reads as 0.0.
        return Double.longBitsToDouble(prefs.getLong("lat", 0));
    }
}
