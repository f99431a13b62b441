/*
 * Checks the mid-roll ad setup for a VOD. Before the class runs, the shared backend and an ad
 * server are started, and the ad server's base URL is published as a system property. The test
 * then plays a movie and asserts that the current media item carries a VMAP tag URL built from the
 * content length and cue points.
 */
package com.evberen.ott.player;

import static com.evberen.ott.player.PlaybackTest.idle;
import static com.evberen.ott.player.PlaybackTest.play;
import static com.evberen.ott.player.PlaybackTest.playerOf;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.evberen.ott.MainActivity;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;
import com.galsavik.taltevan.AdServerSupport;

/** The player's mid-roll ads: a VOD whose page names a "jio" mid-roll entry plays its VMAP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MidrollAdsTest {
    private static AdServer adServer;
    private MainActivity activity;

    @BeforeClass
    public static void servers() throws Exception {
        PlaybackTest.backend();
        adServer = AdServerSupport.server();
        // The property is set before any activity starts, so the ad lookups made during playback
        // point at this server.
        System.setProperty("taltevan.ad.url", adServer.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared after the class so that later test classes do not inherit the ad URL.
        System.clearProperty("taltevan.ad.url");
    }

    @After
    public void stop() throws Exception {
        // Stops playback after each test and idles 200 ms so the work posted by the stop runs.
        // This is skipped when no activity or player exists.
        if (activity != null && playerOf(activity) != null) {
            playerOf(activity).stopPlayer();
            idle(200);
        }
    }

    @Test
    public void aVodWithAMidrollEntryPlaysTheVmapOfItsLengthAndCuePoints() throws Exception {
        activity = PlaybackTest.start();
        ExoPlayerFragment player = play(activity, "movie/harbour-days");
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());

        // 6 s of content, a break every 2 s from 2 s on: the server's playlist has breaks, so the
        // loader answers with its URL, which the player's item carries as the ad tag for its ads loader
        Uri vmap = Uri.parse(adServer.baseUrl() + "vmap?adspot=midroll-video&vl=6&cp=2%2C4");
        assertEquals(vmap, player.player.getCurrentMediaItem().localConfiguration.adsConfiguration.adTagUri);
    }
}
