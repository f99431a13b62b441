/*
 * Drives the shared StateMachine by hand after initPlugin and checks the events the server
 * receives, strictly in order. Each next() takes the following event and fails on any other type.
 * A null on a short final wait proves that no extra event was sent. tearDown deinits the plugin,
 * ends play, empties the event queue and clears the heartbeat rate property, because the machine
 * is a singleton and its state would otherwise carry into the next test.
 */
package com.evberen.analytics.plugin.impl;

import static com.evberen.analytics.plugin.AnalyticsTestSupport.initPlugin;
import static com.evberen.analytics.plugin.AnalyticsTestSupport.next;
import static com.evberen.analytics.plugin.AnalyticsTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateMachineTest {
    private final StateMachine machine = StateMachine.instance();
    private final List<String> errors = new ArrayList<>();
    private VideoAnalyticsPlugin<String, String> plugin;

    @After
    public void tearDown() throws Exception {
        if (plugin != null) {
            plugin.deInitClient();
        }
        machine.handlePlayEnd();
        server().clear();
        System.clearProperty("video.analytics.heartbeat.rate");
    }

    @Test
    public void anAdBreakReturnsToTheContentState() throws Exception {
        plugin = initPlugin("c-1", false, errors);
        machine.setPlayerState(StateMachine.PlayerState.PLAYING);
        machine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
        // This is read only after both states were set, so PLAYING followed by CONTINUE_PLAYING
        // must send this one playStart and nothing else before the adStart below.
        next("playStart");

        machine.setPlayerState(StateMachine.PlayerState.ADPLAYING);
        machine.handleAdStart("1");
        JsonObject adStart = next("adStart");
        assertEquals("adplaying", adStart.get("playerState").getAsString());
        assertEquals("1", adStart.get("adType").getAsString());
        // This changes the current state without sending an event; otherwise next("adEnd") would
        // read that event instead and fail.
        machine.updatePlayerstate(StateMachine.PlayerState.ADPAUSED);
        assertEquals("adpaused", machine.getCurrentPlayState());
        machine.handleAdEnd("1");
        // The ad ended while adpaused, yet adEnd reports playing, which is the content state from
        // before the ad.
        assertEquals("playing", next("adEnd").get("playerState").getAsString());

        // A programme change during an ad leaves the content paused once the ad is skipped
        machine.setPlayerState(StateMachine.PlayerState.ADPLAYING);
        // Sets the state the content goes back to after the ad, so adSkip reports paused instead
        // of playing.
        machine.updateTempPlaystate(StateMachine.PlayerState.PAUSED);
        machine.handleAdSkip("preroll");
        assertEquals("paused", next("adSkip").get("playerState").getAsString());
        assertNull(server().nextEvent(300));
    }

    @Test
    public void seeksAreSentEachTimeWithTheirEnds() throws Exception {
        plugin = initPlugin("c-1", false, errors);
        machine.setPlayerState(StateMachine.PlayerState.PAUSED);
        // Setting PAUSED twice yields only one pause event, since the loop's first next() must
        // then read a seek.
        machine.setPlayerState(StateMachine.PlayerState.PAUSED);
        next("pause");
        // A forward seek and then a backward seek, both from 20000; each sends its own event,
        // carrying the end value set just before it.
        for (long end : new long[]{40000L, 10000L}) {
            machine.setSeekStartDuration(20000L);
            machine.setSeekEndDuration(end);
            machine.setPlayerState(StateMachine.PlayerState.SEEK);
            JsonObject seek = next("seek");
            assertEquals("20000", seek.get("seekStart").getAsString());
            assertEquals(String.valueOf(end), seek.get("seekEnd").getAsString());
            // A seek reports the state it started from, paused here, not a seek state.
            assertEquals("paused", seek.get("playerState").getAsString());
        }
        assertNull(server().nextEvent(300));
    }

    @Test
    public void playStartRunsTheHeartbeatUntilPlayEnds() throws Exception {
        // Set before initPlugin so the heartbeat picks it up; tearDown clears it again.
        System.setProperty("video.analytics.heartbeat.rate", "1");
        plugin = initPlugin("c-1", true, errors);
        machine.setPlayerName("ExoPlayer");
        machine.setPlayerState(StateMachine.PlayerState.PLAYING);
        next("playStart");
        JsonObject beat = next("heartBeat");
        assertEquals("1", beat.get("eventCounter").getAsString());
        assertEquals("show-3", beat.get("metadataID").getAsString());
        assertEquals("ExoPlayer", beat.get("playerName").getAsString());

        machine.handlePlayEnd();
        // Beats already queued before the end may still arrive, so they are skipped until some
        // other event shows up.
        JsonObject end = server().nextEvent(3000);
        while (end != null && end.get("eventType").getAsString().equals("heartBeat")) {
            end = server().nextEvent(3000);
        }
        assertNotNull(end);
        assertEquals("playEnd", end.get("eventType").getAsString());
        // No beat within 1.5 s after playEnd shows that the pulse stopped.
        assertNull(server().nextEvent(1500));
    }

    @Test
    public void withoutAnAnalyticsIdNothingIsSent() throws Exception {
        plugin = initPlugin("", true, errors);
        // The empty client id is refused through onError exactly once; after that, neither PLAYING
        // nor handleSessionInit sends anything.
        assertEquals(1, errors.size());
        machine.setPlayerState(StateMachine.PlayerState.PLAYING);
        plugin.handleSessionInit();
        assertNull(server().nextEvent(1500));
    }
}
