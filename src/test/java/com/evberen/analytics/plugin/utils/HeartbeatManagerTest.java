package com.evberen.analytics.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import analyticsserver.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartbeatManagerTest {
    private static AnalyticsServer server;

    private final HeartbeatManager heartbeat = HeartbeatManager.instance();
    private final StateMachine machine = StateMachine.instance();
    private final Map<String, String> data = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AnalyticsServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        System.setProperty("video.analytics.url", server.url());
        Configuration.setAnalyticsId("hb-1");
        heartbeat.stopPulse();
        data.put("metadataID", "live-2");
    }

    @After
    public void tearDown() {
        heartbeat.stopPulse();
        server.clear();
    }

    private static JsonObject nextBeat() throws InterruptedException {
        JsonObject beat = server.nextEvent(3000);
        assertNotNull("no heartbeat", beat);
        assertEquals("heartBeat", beat.get("eventType").getAsString());
        return beat;
    }

    /** Waits up to 3 s for the latest beat's outcome; returns the pulse flag then. */
    private boolean pulseBecomes(boolean expected) throws InterruptedException {
        long until = System.currentTimeMillis() + 3000;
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

        JsonObject first = nextBeat();
        long firstAt = System.currentTimeMillis();
        assertTrue(firstAt - started >= 900);
        assertEquals("hb-1", first.get("analytics_id").getAsString());
        assertEquals("live-2", first.get("metadataID").getAsString());
        assertEquals("paused", first.get("playerState").getAsString());
        assertEquals("61000", first.get("playerPosition").getAsString());
        assertEquals("1800000", first.get("videoLength").getAsString());
        assertEquals("2400", first.get("bitRate").getAsString());
        assertEquals("1", first.get("eventCounter").getAsString());

        machine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
        JsonObject second = nextBeat();
        assertTrue(System.currentTimeMillis() - firstAt >= 900);
        assertEquals("playing", second.get("playerState").getAsString());
        assertEquals("2", second.get("eventCounter").getAsString());
        assertTrue(heartbeat.getIsThereAPulse());
    }

    @Test
    public void stopPulseRestartsTheCountAndBackgroundStopKeepsIt() throws Exception {
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        assertEquals("1", nextBeat().get("eventCounter").getAsString());
        heartbeat.stopPulseBackground();
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        assertEquals("2", nextBeat().get("eventCounter").getAsString());
        heartbeat.stopPulse();
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        assertEquals("1", nextBeat().get("eventCounter").getAsString());
    }

    @Test
    public void aRefusedBeatClearsThePulse() throws Exception {
        heartbeat.startPulse(() -> 1L, machine, 1L, data);
        nextBeat();
        assertTrue(pulseBecomes(true));
        Configuration.setAnalyticsId("");
        assertFalse(pulseBecomes(false));
    }
}
