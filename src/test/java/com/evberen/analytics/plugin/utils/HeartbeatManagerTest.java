/*
 * Drives the HeartbeatManager singleton directly, with a callback that returns 1, and checks the
 * beats the server receives. setUp makes sure the server URL property is set, gives Configuration
 * an analytics id and stops any pulse. Stopping also restarts the beat count, so the first beat of
 * every test has counter 1. The player fields come from the shared StateMachine, and the content
 * id comes from the map passed to startPulse.
 */
package com.evberen.analytics.plugin.utils;

import static com.evberen.analytics.plugin.AnalyticsTestSupport.next;
import static com.evberen.analytics.plugin.AnalyticsTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartbeatManagerTest {
    private final HeartbeatManager heartbeat = HeartbeatManager.instance();
    private final StateMachine machine = StateMachine.instance();
    private final Map<String, String> data = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Called for its side effect of setting the server URL property before any beat is sent.
        server();
        Configuration.setAnalyticsId("hb-1");
        heartbeat.stopPulse();
        data.put("metadataID", "live-2");
    }

    @After
    public void tearDown() throws Exception {
        heartbeat.stopPulse();
        server().clear();
    }

    /** Waits up to 3 s for the latest beat's outcome; returns the pulse flag then. */
    private boolean pulseBecomes(boolean expected) throws InterruptedException {
        long until = System.currentTimeMillis() + 3000;
        // Polls every 50 ms until the flag matches or 3 s pass, then returns the flag as it
        // stands, so a timeout shows up as the caller's failed assertion.
        while (heartbeat.getIsThereAPulse() != expected && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        return heartbeat.getIsThereAPulse();
    }

    @Test
    public void beatsCarryThePlayerStateAtTheCallbacksRate() throws Exception {
        machine.setPlayerState(StateMachine.PlayerState.PAUSED);
        machine.setCurrentDuration(61000L);
        machine.setTotalDuration(1800000L);
        machine.setBitrateKbps(2400);
        long started = System.currentTimeMillis();
        heartbeat.startPulse(() -> 1L, machine, 1L, data);

        JsonObject first = next("heartBeat");
        long firstAt = System.currentTimeMillis();
        // The first beat comes about a second after startPulse, not at once; the 900 ms bound
        // leaves room for timer slack.
        assertTrue(firstAt - started >= 900);
        // Each beat reads the analytics id from Configuration, metadataID from the data map and
        // the player fields from the machine at the moment it fires.
        assertEquals("hb-1", first.get("analytics_id").getAsString());
        assertEquals("live-2", first.get("metadataID").getAsString());
        assertEquals("paused", first.get("playerState").getAsString());
        assertEquals("61000", first.get("playerPosition").getAsString());
        assertEquals("1800000", first.get("videoLength").getAsString());
        assertEquals("2400", first.get("bitRate").getAsString());
        assertEquals("1", first.get("eventCounter").getAsString());

        // A state changed between beats shows up in the next beat, where CONTINUE_PLAYING is
        // reported as playing.
        machine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
        JsonObject second = next("heartBeat");
        assertTrue(System.currentTimeMillis() - firstAt >= 900);
        assertEquals("playing", second.get("playerState").getAsString());
        assertEquals("2", second.get("eventCounter").getAsString());
        assertTrue(heartbeat.getIsThereAPulse());
    }

    @Test
    public void stopPulseRestartsTheCountAndBackgroundStopKeepsIt() throws Exception {
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        assertEquals("1", next("heartBeat").get("eventCounter").getAsString());
        // A background stop keeps the count, so the restarted pulse goes on at 2; a full stopPulse
        // resets the count to 1.
        heartbeat.stopPulseBackground();
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        assertEquals("2", next("heartBeat").get("eventCounter").getAsString());
        heartbeat.stopPulse();
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        assertEquals("1", next("heartBeat").get("eventCounter").getAsString());
    }

    @Test
    public void aRefusedBeatClearsThePulse() throws Exception {
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        next("heartBeat");
        assertTrue(pulseBecomes(true));
        // Clearing the id makes the next beat refused, which turns the pulse flag off within 3 s.
        Configuration.setAnalyticsId("");
        assertFalse(pulseBecomes(false));
    }
}
