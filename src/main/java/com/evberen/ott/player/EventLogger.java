/*
 * Registered as an ExoPlayer Player.Listener, it logs state changes and errors. On each track
 * change it finds the first selected video track with a known bitrate, converts that bitrate and
 * stores it in the public bitrate field. The analytics interface is optional: it hears the value
 * only if it was set before the tracks change, and the field is updated either way.
 */
package com.evberen.ott.player;

import androidx.annotation.NonNull;

import com.evberen.ott.utils.CustomLog;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Logs the player's events and keeps the bitrate of the video track playing (the player's info
 * sheet shows it), handing each new bitrate on to the analytics interface.
 */
public class EventLogger implements Player.Listener {
    private static final String TAG = "EventLogger";

    private final MappingTrackSelector trackSelector;
    private YuppExoAnalyticsInterface analyticsInterface;

    /** The selected video track's bitrate, in the unit the analytics plugin takes (0 if unknown). */
    public int bitrate;

    public EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void setYuppExoPlayerAnalyticsInterface(YuppExoAnalyticsInterface analyticsInterface) {
        this.analyticsInterface = analyticsInterface;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // playbackState is one of Player's STATE_ constants, logged as its number.
        CustomLog.d(TAG, "state: " + playbackState);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        CustomLog.e(TAG, "error: " + error.getErrorCodeName() + " " + error.getMessage());
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
        // The mapped track info is used only for the log line; it is null before the selector has
        // mapped any tracks, hence the check.
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        CustomLog.d(TAG, "tracks: " + tracks.getGroups().size() + " groups, "
                + (info == null ? 0 : info.getRendererCount()) + " renderers");
        // Only video groups matter. The first selected track with a known bitrate wins and ends
        // the method, so when there is none, bitrate keeps its previous value.
        for (Tracks.Group group : tracks.getGroups()) {
            if (group.getType() != C.TRACK_TYPE_VIDEO) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                // Format.NO_VALUE marks an unknown bitrate, so such tracks are skipped and cannot
                // overwrite a known value.
                if (group.isTrackSelected(i) && format.bitrate != Format.NO_VALUE) {
                    // Bits per second to the plugin's unit: 2,500,000 gives 2560.
                    bitrate = Math.round(1024 * (format.bitrate / 1000000f));
                    // Null until its setter is called; the bitrate field is kept regardless.
                    if (analyticsInterface != null) {
                        analyticsInterface.updateBitrate(bitrate);
                    }
                    return;
                }
            }
        }
    }
}
