/*
 * Drives the control layer through one main-thread Handler. updateController binds an ExoPlayer
 * and starts a once-a-second loop, updateProgress, which refreshes the seek bar and texts, reports
 * minutes played and checks the up-next window. showOptions schedules hideAction to hide the
 * controls later. Buttons move playback through seekTo, which clamps at zero and refreshes at
 * once, and they send analytics through the trackEvents overloads. Collapse and full screen are
 * carried out through Listner; this class only records the mode that switchFullscreen reports.
 * removeCallbacks stops the loop, which otherwise keeps rescheduling itself while a player is
 * bound.
 */
package com.evberen.ott.player;

import com.evberen.ottsdk.model.Card;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.utils.UiUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's own controls, laid over the video in the player layout's controller view: the seek
 * bar with position and duration, 10 s rewind and forward, the live badge and "go live" for live
 * streams (with start-over inside the live window), full screen and collapse; and the player's
 * loader and error text beside them. It hides itself a few seconds after it is shown, tells the player when the up-next
 * card is due, and reports the minutes played and the buttons used to analytics.
 */
public class PlayerControlView {
    /** How long the controls stay up after they are shown. */
    static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    /** What rewind and forward skip. */
    static final long SKIP_MS = 10000;
    /** Further than this behind the live edge, "go live" is offered. */
    static final long LIVE_EDGE_MS = 30000;
    /** In the last this-much of a video, the up-next card is due. */
    static final long NEXT_VIDEO_WINDOW_MS = 20000;
    /**
     * The period of the updateProgress loop, and so of the minute and up-next checks.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;
    /**
     * One minute in ms, the step for the minute events: minute 3 is reported once the position
     * reaches 180000.
     */
    private static final long MINUTE_MS = 60000;

    /** Told about the up-next card as a video nears its end. */
    public interface NextVideoListener {
        void showNextVideo();

        void hideNextVideo();

        void playNextVideo();
    }

    /** Told each second of the up-next window how many seconds are left. */
    public interface AutoPlayListener {
        void onTriggerAutoPlay(int secondsLeft);
    }

    /** The player's answer to the collapse and full screen buttons. */
    public interface Listner {
        void CO_doCollapse();

        void CO_doFullscreen(boolean isFullscreen);
    }

    /** Told when the user starts dragging the seek bar and when the controls show or hide. */
    public interface VisibilityListener {
        void onStartTracking();

        void onVisibilityChange(int visibility);
    }

    /** True while the live stream can be watched from an earlier point of its window. */
    public boolean startOver;
    /** Where "skip intro" goes to, in ms. */
    public long introEndTime;
    /** True while the controls are hidden during an ad. */
    public boolean isAdHided;
    /** Whether the 1st to 5th minute of this video have been reported. */
    public boolean isVideoPlayMin1, isVideoPlayMin2, isVideoPlayMin3, isVideoPlayMin4, isVideoPlayMin5;
    /** The position last seen, in ms. */
    public long playerPosition;
    /**
     * Public, and also shown and hidden through showPlayerLoader and hideLoadingBar; it is found
     * from the root view, like the error text.
     */
    public ProgressBar player_loading;

    /**
     * These views are all looked up once in the constructor, and several are used there at once,
     * so each id must exist in the layout.
     */
    private final View controllerView;
    private final SeekBar seekBar;
    private final TextView positionText;
    private final TextView durationText;
    private final TextView liveText;
    private final View goLiveButton;
    private final View fwdRewindLayout;
    private final ImageView rewindButton;
    private final ImageView forwardButton;
    private final ImageView fullscreenButton;
    private final TextView errorTextView;
    /**
     * Bound to the main looper, so the loop and the hide run on the UI thread whichever thread
     * calls in; both runnables go through this one handler, which is what lets removeCallbacks
     * cancel them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ExoPlayer player;
    private Listner listener;
    private NextVideoListener nextVideoListener;
    private AutoPlayListener autoPlayListener;
    private VisibilityListener visibilityListener;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;
    /**
     * The programme's start in epoch ms, with 0 meaning unknown; only startProgramFromStart reads
     * it.
     */
    private long programStartTime;
    /**
     * Mirrors what switchFullscreen last reported; the full screen button's choice of action and
     * its analytics value both depend on it.
     */
    private boolean isFullscreen;
    private boolean directFullScreen;
    /**
     * True while the up-next card is up, so hideNextVideo is sent once on leaving the window
     * rather than on every tick.
     */
    private boolean nextVideoShown;
    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under
     * their finger.
     */
    private boolean scrubbing;

    /**
     * Kept as one instance so the same object can be posted and later removed; a new lambda built
     * at each post could never be matched by removeCallbacks.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Looks up the views and wires every button. No player is bound yet, so each handler checks
     * for one or goes through methods that do, and nothing moves until updateController is called.
     */
    public PlayerControlView(Activity activity, View controllerView, Listner listener) {
        this.controllerView = controllerView;
        this.listener = listener;
        seekBar = controllerView.findViewById(R.id.player_seekbar);
        positionText = controllerView.findViewById(R.id.player_position);
        durationText = controllerView.findViewById(R.id.player_duration);
        liveText = controllerView.findViewById(R.id.player_live_text);
        goLiveButton = controllerView.findViewById(R.id.player_go_live);
        fwdRewindLayout = controllerView.findViewById(R.id.player_fwd_rewind_layout);
        rewindButton = controllerView.findViewById(R.id.player_rewind);
        forwardButton = controllerView.findViewById(R.id.player_forward);
        fullscreenButton = controllerView.findViewById(R.id.player_fullscreen);
        // The loader and the error text show whether the controls do or not: they sit beside them.
        errorTextView = controllerView.getRootView().findViewById(R.id.error_text_view);
        player_loading = controllerView.getRootView().findViewById(R.id.player_loading);

        rewindButton.setOnClickListener(v -> rewind());
        // Forward is clamped at the duration: at 55 s of a 60 s video it goes to 60 s, not 65 s.
        forwardButton.setOnClickListener(v -> {
            if (player != null) {
                seekTo(Math.min(player.getCurrentPosition() + SKIP_MS, player.getDuration()));
                trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_FORWARD);
            }
        });
        // After the jump the button is checked again, so it hides once the player reports a
        // position near the edge.
        goLiveButton.setOnClickListener(v -> {
            seekToLive();
            updateGoLiveButton();
        });
        fullscreenButton.setOnClickListener(v -> {
            if (this.listener == null) {
                return;
            }
            if (directFullScreen && isFullscreen) {
                // Opened straight in full screen: leaving it leaves the player.
                this.listener.CO_doCollapse();
            } else {
                this.listener.CO_doFullscreen(!isFullscreen);
            }
            // isFullscreen still holds the state from before the tap, since it changes only when
            // switchFullscreen is called; so true here reports a collapse.
            trackEvents(AnalyticsUtils.EVENT_PLAYER, isFullscreen
                    ? AnalyticsUtils.ATTRIBUTE_VALUE_FULL_SCREEN_COLLAPSE : AnalyticsUtils.ATTRIBUTE_VALUE_FULL_SCREEN_EXPAND);
        });
        controllerView.findViewById(R.id.player_collapse).setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.CO_doCollapse();
                trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_DOCK);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a drag by the user updates the text here; during playback, updateProgress
                // sets it.
                if (fromUser) {
                    positionText.setText(UiUtils.milliSec2String(progress));
                }
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Cancelling the pending hide keeps the controls up for the whole drag;
                // onStopTrackingTouch starts a new timeout afterwards.
                scrubbing = true;
                handler.removeCallbacks(hideAction);
                if (visibilityListener != null) {
                    visibilityListener.onStartTracking();
                }
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scrubbing = false;
                // The seek happens only on release, to the thumb's last position, so dragging does
                // not seek on every step.
                seekTo(bar.getProgress());
                trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SEEK);
                updateGoLiveButtonOnSeek();
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(bar);
                }
                showOptions(DEFAULT_SHOW_TIMEOUT_MS);
            }
        });
    }

    public void setListener(Listner listener) {
        this.listener = listener;
    }

    public void setNextVideoListener(NextVideoListener nextVideoListener) {
        this.nextVideoListener = nextVideoListener;
    }

    public void setAutoPlayListener(AutoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /** The analytics plugin's seek bar listener, told of every seek bar change as well. */
    public void setmOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    /** Follows this player from now on. */
    public void updateController(ExoPlayer player) {
        this.player = player;
        nextVideoShown = false;
        // Removing the callback before posting keeps a single loop, even when this is called again
        // for a new player.
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }

    public TextView getError_text_view() {
        return errorTextView;
    }

    public boolean isVisible() {
        return controllerView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        showOptions(DEFAULT_SHOW_TIMEOUT_MS);
    }

    /** Shows the controls for timeoutMs, then hides them. */
    public void showOptions(int timeoutMs) {
        // Only hidden controls are made visible and announced; a call while they are visible just
        // restarts the timer.
        if (!isVisible()) {
            controllerView.setAlpha(1f);
            controllerView.setVisibility(View.VISIBLE);
            notifyVisibility(View.VISIBLE);
        }
        // The earlier hide is cancelled, so the latest call's timeout alone decides when the
        // controls hide.
        handler.removeCallbacks(hideAction);
        handler.postDelayed(hideAction, timeoutMs);
    }

    /** Fades the controls out. */
    public void hide() {
        handler.removeCallbacks(hideAction);
        if (isVisible()) {
            // The view stays VISIBLE for the 200 ms fade, then goes GONE with its alpha restored
            // for the next show; listeners hear GONE as the fade starts.
            controllerView.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                controllerView.setVisibility(View.GONE);
                controllerView.setAlpha(1f);
            }).start();
            notifyVisibility(View.GONE);
        }
    }

    /**
     * Like hide, but immediate; hideAdControls uses it so the controls vanish as soon as the ad
     * starts.
     */
    public void hidewithoutAnimation() {
        handler.removeCallbacks(hideAction);
        if (isVisible()) {
            controllerView.setVisibility(View.GONE);
            notifyVisibility(View.GONE);
        }
    }

    public void toggleControls() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    /** An ad started: its controls stay hidden until the ad is tapped. */
    public void hideAdControls() {
        isAdHided = true;
        hidewithoutAnimation();
    }

    /** A tap on an ad shows the controls without seeking, or hides them again. */
    public void toggleAdControls() {
        // isAdHided flips on each tap. Showing the controls during the ad removes rewind, forward
        // and seeking; hiding them again enables seeking and brings the skip buttons back.
        if (isAdHided) {
            isAdHided = false;
            showHideForwardRewindLayout(false);
            seekBar.setEnabled(false);
            show();
        } else {
            hideAdControls();
            seekBar.setEnabled(true);
            showHideForwardRewindLayout(true);
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            // Negative targets become 0, as when a rewind at 4 s asks for -6 s. updateProgress
            // then refreshes the bar at once and reschedules the loop.
            player.seekTo(Math.max(positionMs, 0));
            updateProgress();
        }
    }

    /** Goes back 10 s (to the start at most). */
    public void rewind() {
        if (player != null) {
            seekTo(player.getCurrentPosition() - SKIP_MS);
            trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REWIND);
        }
    }

    /** Goes to the live edge. */
    public void seekToLive() {
        if (player != null) {
            // seekToDefaultPosition goes to the window's default position, which for a live stream
            // is the live edge.
            player.seekToDefaultPosition();
            trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_GOLIVE);
        }
    }

    /** When the programme began (epoch ms), or 0 for the start of the live window. */
    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    /**
     * Goes back to the programme's start: as far behind the live edge as the programme began
     * before now, and no further back than the live window's start.
     */
    public void startProgramFromStart() {
        if (player == null) {
            return;
        }
        // Worked example: a duration of 3,600,000 ms and a programme that began 600,000 ms ago
        // give 3,000,000, ten minutes before the end. With no start time or an unknown duration
        // the target stays 0, the window's start. A programme older than the window gives a
        // negative target, which seekTo turns into 0.
        long target = 0;
        long duration = player.getDuration();
        if (programStartTime > 0 && duration != C.TIME_UNSET) {
            target = duration - (System.currentTimeMillis() - programStartTime);
        }
        seekTo(target);
        trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_STARTOVER);
    }

    /** Offers "go live" while a live stream plays well behind its live edge. */
    public void updateGoLiveButton() {
        // Example: a duration of 600,000 and a position of 550,000 leave 50,000 ms to the edge,
        // more than 30,000, so the button shows; at 580,000 it hides. Non-live items and unknown
        // durations never show it.
        boolean behind = player != null && player.isCurrentMediaItemLive() && player.getDuration() != C.TIME_UNSET
                && player.getDuration() - player.getCurrentPosition() > LIVE_EDGE_MS;
        goLiveButtonVisibility(behind);
    }

    public void updateGoLiveButtonOnSeek() {
        updateGoLiveButton();
    }

    /** After a pause the live edge has moved on, so the button is checked again. */
    public void updateGoLiveButtonOnResume() {
        updateGoLiveButton();
    }

    public void goLiveButtonVisibility(boolean visible) {
        goLiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Live shows the badge instead of the duration. */
    public void showLiveText(boolean isLive) {
        liveText.setVisibility(isLive ? View.VISIBLE : View.GONE);
        durationText.setVisibility(isLive ? View.GONE : View.VISIBLE);
    }

    /**
     * Zeros the bar and both texts; if a player is still bound, updateProgress overwrites them on
     * its next run.
     */
    public void resetSeekbar() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionText.setText(UiUtils.milliSec2String(0));
        durationText.setText(UiUtils.milliSec2String(0));
    }

    /** Stops the progress updates and the pending hide. */
    public void removeCallbacks() {
        // Once both runnables are removed, no progress update or auto-hide runs until
        // updateController or showOptions posts them again.
        handler.removeCallbacks(updateProgress);
        handler.removeCallbacks(hideAction);
    }

    /**
     * A disabled button receives no clicks, so this alone blocks that skip from the buttons.
     */
    public void updateFwdRewindViews(boolean canRewind, boolean canForward) {
        rewindButton.setEnabled(canRewind);
        forwardButton.setEnabled(canForward);
    }

    public void showHideForwardRewindLayout(boolean show) {
        fwdRewindLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPlayerLoader() {
        player_loading.setVisibility(View.VISIBLE);
    }

    public void hideLoadingBar() {
        player_loading.setVisibility(View.GONE);
    }

    /** The player was opened straight in full screen (landscape), so leaving it collapses the player. */
    public void setDirectFullScreen(boolean directFullScreen) {
        this.directFullScreen = directFullScreen;
    }

    public void switchFullscreen(boolean isFullscreen) {
        // Records the mode the player has switched to, and marks the button selected while in full
        // screen.
        this.isFullscreen = isFullscreen;
        fullscreenButton.setSelected(isFullscreen);
    }

    /** Sends a player event with the button used as its action. */
    public void trackEvents(String event, String action) {
        // Puts the action under the ATTRIBUTE_ACTIONS key as the event's only attribute.
        trackEvents(event, AnalyticsUtils.ATTRIBUTE_ACTIONS, action);
    }

    /** Sends a player event with one attribute. */
    public void trackEvents(String event, String attribute, String value) {
        // A fresh map on each call, so events never share attributes.
        Map<String, String> attributes = new HashMap<>();
        attributes.put(attribute, value);
        AnalyticsUtils.getInstance().trackEvent(event, attributes);
    }

    /** Sends a player event for a picked item: a card is named by its title. */
    public void trackEvents(String event, String attribute, Object item) {
        // A Card with display data is named by its title; anything else, null included, goes
        // through String.valueOf, so null is sent as "null".
        trackEvents(event, attribute, item instanceof Card && ((Card) item).getDisplay() != null
                ? ((Card) item).getDisplay().getTitle() : String.valueOf(item));
    }

    private void notifyVisibility(int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    /**
     * Runs once a second while a player is bound, and again right after each seek; with no player
     * it returns without rescheduling, which ends the loop.
     */
    private void updateProgress() {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        playerPosition = position;
        // Recomputed on every tick, so startOver follows the current item as it changes.
        startOver = player.isCurrentMediaItemLive() && player.isCurrentMediaItemSeekable();
        // An unknown duration leaves the bar's max, progress and the duration text as they were;
        // the position text is still updated.
        if (duration != C.TIME_UNSET) {
            // Cast to int for the SeekBar; a duration in ms fits up to about 24.8 days.
            seekBar.setMax((int) duration);
            if (!scrubbing) {
                seekBar.setProgress((int) position);
            }
            seekBar.setSecondaryProgress((int) player.getBufferedPosition());
            durationText.setText(UiUtils.milliSec2String(duration));
        }
        positionText.setText(UiUtils.milliSec2String(position));
        // During an ad the position is the ad's own, so the minute and up-next checks run only in
        // content.
        if (!player.isPlayingAd()) {
            trackMinutesPlayed(position);
            checkNextVideo(position, duration);
        }
        // Removing first keeps a single loop when seekTo calls this while a tick is already
        // pending.
        handler.removeCallbacks(updateProgress);
        handler.postDelayed(updateProgress, PROGRESS_INTERVAL_MS);
    }

    /** Reports each of the first five minutes once, when playback passes it. */
    private void trackMinutesPlayed(long position) {
        // Each flag only goes from false to true here; updateController does not clear them.
        isVideoPlayMin1 = reportMinute(isVideoPlayMin1, position, 1, AnalyticsManager.VIDEO_PLAY_CONTENT_1_MIN);
        isVideoPlayMin2 = reportMinute(isVideoPlayMin2, position, 2, AnalyticsManager.VIDEO_PLAY_CONTENT_2_MIN);
        isVideoPlayMin3 = reportMinute(isVideoPlayMin3, position, 3, AnalyticsManager.VIDEO_PLAY_CONTENT_3_MIN);
        isVideoPlayMin4 = reportMinute(isVideoPlayMin4, position, 4, AnalyticsManager.VIDEO_PLAY_CONTENT_4_MIN);
        isVideoPlayMin5 = reportMinute(isVideoPlayMin5, position, 5, AnalyticsManager.VIDEO_PLAY_CONTENT_5_MIN);
    }

    /** Sends the minute's event once playback passes it; true once it has been sent. */
    private static boolean reportMinute(boolean reported, long position, int minute, String event) {
        // Example: minute 2 is sent on the first tick at or past 120,000 ms. A seek from 0 to 5:00
        // sends all five events on that one tick.
        if (!reported && position >= minute * MINUTE_MS) {
            AnalyticsUtils.getInstance().trackEvent(event);
            return true;
        }
        return reported;
    }

    /** In the last seconds of a video (not live) the up-next card is due; outside them it is not. */
    private void checkNextVideo(long position, long duration) {
        // The check needs a listener, non-live content and a known duration.
        if (nextVideoListener == null || player.isCurrentMediaItemLive() || duration == C.TIME_UNSET) {
            return;
        }
        long left = duration - position;
        // Example: a duration of 600,000 at position 585,000 leaves 15,000 ms, inside the window,
        // so the card shows and auto-play hears 15. showNextVideo is sent on every tick inside the
        // window, not only once.
        if (left <= NEXT_VIDEO_WINDOW_MS) {
            nextVideoShown = true;
            nextVideoListener.showNextVideo();
            if (autoPlayListener != null) {
                autoPlayListener.onTriggerAutoPlay((int) (left / 1000));
            }
        } else if (nextVideoShown) {
            nextVideoShown = false;
            nextVideoListener.hideNextVideo();
        }
    }
}
