/*
 * Checks how the player's event logger reacts to track changes. When a video track is selected,
 * its bitrate is stored on the logger and passed to the analytics state machine singleton. A later
 * change with no selected video track must leave the stored value as it was.
 */
package com.evberen.ott.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.common.collect.ImmutableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLoggerTest {

    /**
     * Builds one video group of two H264 formats with average bitrates of 800,000 and 2,500,000.
     * The argument picks the track marked as chosen, and -1 leaves both unselected. An index above
     * 1 would throw ArrayIndexOutOfBoundsException.
     */
    private static Tracks.Group videoGroup(int selected) {
        TrackGroup group = new TrackGroup(
                new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setAverageBitrate(800_000).build(),
                new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H264).setAverageBitrate(2_500_000).build());
        boolean[] chosen = new boolean[2];
        if (selected >= 0) {
            chosen[selected] = true;
        }
        return new Tracks.Group(group, false, new int[]{4, 4}, chosen);
    }

    @Test
    public void selectedVideoBitrateIsKeptAndHandedToAnalytics() {
        // A real player is needed only to build the analytics interface. The finally block
        // releases it even when an assertion fails.
        ExoPlayer player = new ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build();
        try {
            EventLogger logger = new EventLogger(new DefaultTrackSelector(RuntimeEnvironment.getApplication()));
            logger.setYuppExoPlayerAnalyticsInterface(new YuppExoAnalyticsInterface(StateMachine.instance(), player));

            // Index 1 selects the 2,500,000 format, and 2560 must then appear both on the logger's
            // field and in the StateMachine singleton.
            logger.onTracksChanged(new Tracks(ImmutableList.of(videoGroup(1))));
            assertEquals(2560, logger.bitrate);
            assertEquals(2560, StateMachine.instance().getBitRate());

            // A change with no video track selected keeps the last known bitrate.
            logger.onTracksChanged(new Tracks(ImmutableList.of(videoGroup(-1))));
            assertEquals(2560, logger.bitrate);
        } finally {
            player.release();
        }
    }
}
