/*
 * scheduleNext moves the delay one step along the Fibonacci sequence in minutes and posts the
 * runnable to run after it on the main looper. Scheduling again replaces the pending run, so only
 * the latest one fires.
 */
package com.galsavik.taltevan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Back-off: retries wait 1, 1, 2, 3, 5 ... minutes, and only the latest timer fires. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiboBackoffTimerTest {

    @Test
    public void delaysFollowFibonacciMinutes() {
        FiboBackoffTimer timer = new FiboBackoffTimer();
        List<Long> delays = new ArrayList<>();
        // After each call, getDelayMillis gives the delay that call used. Six calls produce 1, 1,
        // 2, 3, 5 and 8 minutes.
        for (int i = 0; i < 6; i++) {
            timer.scheduleNext(() -> { });
            delays.add(timer.getDelayMillis() / 60000);
        }
        assertEquals(List.of(1L, 1L, 2L, 3L, 5L, 8L), delays);
    }

    @Test
    public void listenerRetriesOnceWhenTheDelayRunsOut() {
        FiboBackoffTimer timer = new FiboBackoffTimer();
        int[] retries = new int[1];
        timer.scheduleNext(() -> retries[0]++);
        // The second call uses a one-minute delay again (the second step is also 1) and replaces
        // the first pending run.
        timer.scheduleNext(() -> retries[0]++);
        // 59 seconds is short of the one-minute delay, so nothing has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, retries[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Five more minutes pass well beyond the delay, and the count is one, so the replaced run
        // never fired.
        assertEquals(1, retries[0]);
    }
}
