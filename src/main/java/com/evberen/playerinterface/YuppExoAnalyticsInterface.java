/*
 * Translates ExoPlayer listener callbacks and seek bar gestures into analytics events on a
 * StateMachine. The constructor binds the state machine and player and tags the player name and
 * version. attachPlayer can swap in a player and report LOAD, then PLAYING if that player is
 * already past idle. Playback state reaches the machine mainly through onPlayerStateChanged, which
 * uses the initPlay, isbufferStarted and isContentSet flags to choose between first play, resume,
 * buffering and pause events, while onPlayerError and updateError forward failures. cleanup
 * detaches the state machine; the null-guarded methods then do nothing, and the others that use it
 * catch the resulting exception and log it.
 */
package com.evberen.playerinterface;

import android.util.Log;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.evberen.analytics.plugin.impl.StateMachine;

import java.util.List;

public class YuppExoAnalyticsInterface implements Player.Listener {

    /**
     * Gates the position and duration refresh in onPlayerStateChanged; it becomes true on the
     * playing path and false again in cleanup.
     */
    private boolean isContentSet = false;
    /**
     * Stays null if the constructor got a null argument, and is set back to null by cleanup.
     */
    private StateMachine stateMachine = null;
    private ExoPlayer mPlayer = null;
    /**
     * Picks PLAYING for the first ready-and-playing event and RESUMED for later ones;
     * attachPlayer, onPlayerStateChanged and setInitPlay set it.
     */
    boolean initPlay = false;
    /**
     * Set on BUFFERING and cleared on the next READY after emitting BUFFEREND, so each BUFFERSTART
     * is paired with at most one BUFFEREND.
     */
    boolean isbufferStarted = false;

    /**
     * Error strings that updateError matches case-insensitively; the first three also stop
     * playback in the state machine.
     */
    public final static String PLAYER_ERROR = "Player Error";
    public final static String RENDERER_INIT_ERROR = "Render Initialization Error";
    public final static String AUDIO_TRACK_INIT_ERROR = "Audio Track Initialization Error";
    public final static String AUDIO_TRACK_WRITE_ERROR = "Audio Track Write Error";
    public final static String LOAD_ERROR = "Load Error";
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so user drags also refresh
     * durations in onProgressChanged.
     */
    private boolean mTrackProgressing = false;

    /**
     * Binds the analytics state machine to the given ExoPlayer instance.
     * Does nothing if either argument is null.
     */
    public YuppExoAnalyticsInterface(StateMachine mBuilder, Object playerObject) {
        // Either null argument leaves both fields null, so later calls on stateMachine fail and
        // are caught.
        if(mBuilder == null){
            return;
        }
        if(playerObject == null){
            return;
        }
        mPlayer = (ExoPlayer) playerObject;
        stateMachine = mBuilder;
        // A fixed version tag that updatePlayerInfo can replace with any non-blank string.
        stateMachine.setPlayerVersion("2.18.1");
        stateMachine.setPlayerName("ExoPlayer");
    }

    public void Log(String logMessage) {
        Log.e("Exo player", logMessage);
    }

    /**
     * LOAD is reported before the cast, so a non-ExoPlayer argument still records LOAD and then
     * logs the ClassCastException.
     */
    public void attachPlayer(Object playerObject) {
        try {
            stateMachine.setPlayerState(StateMachine.PlayerState.LOAD);
            mPlayer = (ExoPlayer) playerObject;
            // A player already past idle counts as playing, and initPlay makes its next READY
            // report RESUMED instead of PLAYING.
            if (mPlayer.getPlaybackState() != Player.STATE_IDLE) {
                stateMachine.setPlayerState(StateMachine.PlayerState.PLAYING);
                initPlay = true;
            }
            if (stateMachine != null && mPlayer!=null && initPlay) {
                // Total duration is skipped during ads so the ad's length is not recorded as the
                // content's.
                if (!mPlayer.isPlayingAd()) {
                    stateMachine.setTotalDuration(mPlayer.getDuration());
                }
            }
        } catch (Exception e) {
            Log(e.toString());
        }
    }

    /**
     * Detaches the state machine and resets the content state.
     */
    public void cleanup() {
        stateMachine = null;
        isContentSet = false;
        if (mPlayer != null) {
            stateMachine = null;
        }

    }

    /**
     * Returns 0 when no player is bound, which the duration updates then report as the position.
     */
    public long getCurrentPosition() {
        if(mPlayer != null )
            return mPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * This and the other callbacks that only call the interface default add no analytics; playback
     * events come from onPlayerStateChanged and onPlayerError.
     */
    @Override
    public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        Player.Listener.super.onAudioSessionIdChanged(i);
    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(@NonNull List<Cue> list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public void onCues(@NonNull CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {
        Player.Listener.super.onDeviceVolumeChanged(i, b);
    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean b) {
        Player.Listener.super.onIsLoadingChanged(b);
    }

    @Override
    public void onIsPlayingChanged(boolean b) {
        Player.Listener.super.onIsPlayingChanged(b);
    }

    @Override
    public void onLoadingChanged(boolean b) {
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long l) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(l);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(@NonNull Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean b, int i) {
        Player.Listener.super.onPlayWhenReadyChanged(b, i);
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        Player.Listener.super.onPlaybackStateChanged(i);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        updateError(error.toString());
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        try {
            Log.e("Play state", "play state" + state);
            // Position and total are refreshed only after content has started and not during an
            // ad; a non-positive duration, such as an unknown one, is sent as -1.
            if (stateMachine != null && isContentSet && (mPlayer == null || !mPlayer.isPlayingAd())) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                stateMachine.setTotalDuration((mPlayer != null && mPlayer.getDuration() > 0) ? mPlayer.getDuration() : -1);
            }
            // Each case calls the state machine unguarded; with it null the exception is caught
            // and only a fixed message is logged.
            switch (state) {
                case Player.STATE_READY:
                    if (playWhenReady) {
                        // Ending a buffer emits BUFFEREND then CONTINUE_PLAYING; for example
                        // BUFFERING then READY with initPlay true sends exactly those two and
                        // stops here.
                        if (isbufferStarted) {
                            isbufferStarted = false;
                            stateMachine.setPlayerState(StateMachine.PlayerState.BUFFEREND);
                            stateMachine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
                            if (initPlay)
                                break;
                        }
                        // With initPlay false the same trace goes on to send PLAYING, set initPlay
                        // and isContentSet, and send CONTINUE_PLAYING again, four events in all.
                        if (!initPlay) {
                            stateMachine.setPlayerState(StateMachine.PlayerState.PLAYING);
                            initPlay = true;
                        } else {
                            stateMachine.setPlayerState(StateMachine.PlayerState.RESUMED);
                        }
                        if (!isContentSet)
                            isContentSet = true;
                        stateMachine.setPlayerState(StateMachine.PlayerState.CONTINUE_PLAYING);
                        break;
                    } else {
                        // Ready but not set to play means paused; an open buffer is closed first
                        // so BUFFEREND precedes PAUSED.
                        Log.e("Play state", "play state pause" + state);
                        if (isbufferStarted) {
                            isbufferStarted = false;
                            stateMachine.setPlayerState(StateMachine.PlayerState.BUFFEREND);
                        }
                        stateMachine.setPlayerState(StateMachine.PlayerState.PAUSED);
                        break;
                    }

                // Reaching the end of the media is reported as STOPPED, the same state updateError
                // uses for fatal errors.
                case Player.STATE_ENDED:
                    stateMachine.setPlayerState(StateMachine.PlayerState.STOPPED);
                    break;
                case Player.STATE_BUFFERING:
                    isbufferStarted = true;
                    stateMachine.setPlayerState(StateMachine.PlayerState.BUFFERSTART);
                    break;
                // Idle sends nothing, so a player released or reset without ENDED reports no stop
                // here.
                case Player.STATE_IDLE:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log("Player state exception");
        }
    }


    @Override
    public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        Player.Listener.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo positionInfo, @NonNull Player.PositionInfo positionInfo1, int i) {
        Player.Listener.super.onPositionDiscontinuity(positionInfo, positionInfo1, i);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int i) {
    }

    @Override
    public void onSeekBackIncrementChanged(long l) {
        Player.Listener.super.onSeekBackIncrementChanged(l);
    }

    @Override
    public void onSeekForwardIncrementChanged(long l) {
        Player.Listener.super.onSeekForwardIncrementChanged(l);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        Player.Listener.super.onShuffleModeEnabledChanged(b);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {
        Player.Listener.super.onSkipSilenceEnabledChanged(b);
    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {
        Player.Listener.super.onSurfaceSizeChanged(i, i1);
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int i) {
        Player.Listener.super.onTimelineChanged(timeline, i);
    }

    @Override
    public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float v) {
        Player.Listener.super.onVolumeChanged(v);
    }
    /**
     * Passes the value unchanged; a missing state machine is logged instead of thrown.
     */
    public void updateBitrate(int bitrate)
    {
        try {
            stateMachine.setBitrateKbps(bitrate);
        }
        catch(Exception e)
        {
            Log(e.toString());
        }
    }
    public void updateError(String errorString)
    {
        try{
            // Player, renderer and load errors first move the machine to STOPPED; every other
            // string, audio track errors included, is only sent.
            if(errorString.equalsIgnoreCase(PLAYER_ERROR) || errorString.equalsIgnoreCase(RENDERER_INIT_ERROR) || errorString.equalsIgnoreCase(LOAD_ERROR)) {
                stateMachine.setPlayerState(StateMachine.PlayerState.STOPPED);
                stateMachine.sendError(errorString);
            }
            else if(errorString.equalsIgnoreCase(AUDIO_TRACK_INIT_ERROR) || errorString.equalsIgnoreCase(AUDIO_TRACK_WRITE_ERROR))
                stateMachine.sendError(errorString);
            else
                stateMachine.sendError(errorString);
        }
        catch(Exception e)
        {
            Log(e.toString());
        }
    }

    /**
     * Setting this to false makes the next ready-and-playing event report PLAYING again rather
     * than RESUMED.
     */
    public void setInitPlay(boolean initPlay) {
        this.initPlay = initPlay;
    }

    public void updatePlayerInfo(String playerString){
        // Null, empty or whitespace-only strings leave the current version in place.
        if(stateMachine!=null && playerString !=null && playerString.trim().length()>0)
            stateMachine.setPlayerVersion(playerString);
    }
    public void updatePauseStateProgramChange(){
        if(stateMachine!=null){
            // Records PAUSED both as the temporary play state and as the current state; nothing
            // happens without a state machine.
            stateMachine.updateTempPlaystate(StateMachine.PlayerState.PAUSED);
            stateMachine.setPlayerState(StateMachine.PlayerState.PAUSED);
        }
    }
    /**
     * Reports seeks as a touch-driven sequence: the start position on touch down, progress updates
     * while dragging, then the end position and a SEEK state on release.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            System.out.println("onProgressChanged"+progress);
            // Programmatic progress updates always refresh durations; user changes do so only
            // while a drag is being tracked.
            if (!fromUser || mTrackProgressing) {
                if (stateMachine != null && (mPlayer==null || !mPlayer.isPlayingAd())) {
                    stateMachine.setCurrentDuration(getCurrentPosition());
                    stateMachine.setTotalDuration((mPlayer!=null && mPlayer.getDuration()>0) ? mPlayer.getDuration() : -1);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            System.out.println("onStartTrackingTouch");
            mTrackProgressing = true;
            // The seek start is taken from the player position at touch down and is skipped during
            // ads.
            if (stateMachine != null && (mPlayer==null || !mPlayer.isPlayingAd())) {
                stateMachine.setCurrentDuration(getCurrentPosition());
                stateMachine.setSeekStartDuration(getCurrentPosition());
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            System.out.println("onStopTrackingTouch");
            mTrackProgressing = false;
            if (stateMachine != null) {
                // The end position is read from the player on release, then SEEK is sent so the
                // machine has both start and end before the state changes.
                stateMachine.setSeekEndDuration(getCurrentPosition());
                stateMachine.setPlayerState(StateMachine.PlayerState.SEEK);
            }
        }
    };

    /**
     * Hosts attach this listener to their seek bar; without it no seek events are reported.
     */
    public SeekBar.OnSeekBarChangeListener getmSeekListener() {
        return mSeekListener;
    }

}
