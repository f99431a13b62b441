/*
 * Feeds ExoPlayer state reports into YuppExoAnalyticsInterface and reads back, in order, the
 * events the analytics server received; next fetches each one by the name it must have. setUp
 * starts the plugin and its session before it attaches the player, so each test first reads
 * sessionInit. The interface runs over the shared StateMachine singleton. tearDown ends play on
 * that singleton after releasing the player and de-initialising the client, then clears the
 * server's queue so no event reaches the next test.
 */
package com.evberen.playerinterface;

import static com.evberen.analytics.plugin.AnalyticsTestSupport.initPlugin;
import static com.evberen.analytics.plugin.AnalyticsTestSupport.next;
import static com.evberen.analytics.plugin.AnalyticsTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuppExoAnalyticsInterfaceTest {
    private ExoPlayer player;
    private VideoAnalyticsPlugin<String, String> plugin;
    private YuppExoAnalyticsInterface analytics;

    @Before
    public void setUp() throws Exception {
        plugin = initPlugin("client-1", false, new ArrayList<>());
        player = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        analytics = new YuppExoAnalyticsInterface(StateMachine.instance(), player);
        plugin.handleSessionInit();
        analytics.attachPlayer(player);
    }

    @After
    public void tearDown() throws Exception {
        player.release();
        plugin.deInitClient();
        StateMachine.instance().handlePlayEnd();
        server().clear();
    }

    @Test
    public void playerStatesReachTheServerAsEvents() throws Exception {
        JsonObject session = next("sessionInit");
        // sessionInit carries the client id that was given to initPlugin.
        assertEquals("client-1", session.get("analytics_id").getAsString());
        assertEquals("s-1", session.get("sessionKey").getAsString());
        assertEquals("show-3", session.get("metadataID").getAsString());

        // Buffering then ready, with playWhenReady true, gives bufferStart, bufferEnd and
        // playStart. Dropping playWhenReady while ready gives pause, and raising it again gives
        // resume.
        analytics.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        analytics.onPlayerStateChanged(true, Player.STATE_READY);
        analytics.onPlayerStateChanged(false, Player.STATE_READY);
        analytics.onPlayerStateChanged(true, Player.STATE_READY);
        next("bufferStart");
        next("bufferEnd");
        JsonObject start = next("playStart");
        assertEquals("ExoPlayer", start.get("playerName").getAsString());
        assertEquals("2.18.1", start.get("playerVersion").getAsString());
        assertEquals("paused", next("pause").get("playerState").getAsString());
        assertEquals("playing", next("resume").get("playerState").getAsString());

        // A rebuffer during playback closes its span but is not a resume
        analytics.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        analytics.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        analytics.onPlayerStateChanged(true, Player.STATE_READY);
        next("bufferStart");
        assertEquals("playing", next("bufferEnd").get("playerState").getAsString());
        analytics.onPlayerStateChanged(true, Player.STATE_ENDED);
        next("stop");
        // No further event may arrive within the wait of 300 passed to nextEvent, so nothing
        // followed stop.
        assertNull(server().nextEvent(300));
    }

    @Test
    public void onlyFatalErrorsStopThePlayback() throws Exception {
        next("sessionInit");
        analytics.onPlayerStateChanged(true, Player.STATE_READY);
        next("playStart");

        // This error is only reported: the event still shows playing and no stop comes before it.
        analytics.updateError(YuppExoAnalyticsInterface.AUDIO_TRACK_WRITE_ERROR);
        JsonObject error = next("error");
        assertEquals(YuppExoAnalyticsInterface.AUDIO_TRACK_WRITE_ERROR, error.get("errorMessage").getAsString());
        assertEquals("playing", error.get("playerState").getAsString());

        // Any other message ends playback, with a stop event showing stopped before the error
        // event.
        analytics.updateError("load error");
        assertEquals("stopped", next("stop").get("playerState").getAsString());
        assertEquals("load error", next("error").get("errorMessage").getAsString());
    }
}
