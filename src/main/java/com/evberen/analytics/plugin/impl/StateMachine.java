/*
 * One shared instance holds the player's latest state and measurements. The player integration
 * writes them through setters, and the bound plugin reads them when it builds an event or
 * heartbeat. setPlayerState drives the event flow, the ad handlers keep the content's state aside
 * while an ad runs, and endPlay forces the stopped state. At most one AndroidImpl is bound, and
 * every method copies it into a local first, so an unbind on another thread between the null check
 * and the call cannot cause a NullPointerException. The fields are volatile, so writes from the
 * player thread are visible to the sender and the heartbeat.
 */
package com.evberen.analytics.plugin.impl;

import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.util.Collections;
import java.util.Map;

/**
 * Process-wide record of the player's state, position, length and bitrate. The player interface
 * moves it from state to state; each move that means something to the analytics server is sent
 * as an event by the plugin bound to it, and the heartbeat reads the state from here.
 */
public final class StateMachine {

    /**
     * The states the player reports. Each has the play state a heartbeat carries while it lasts
     * (SEEK has none: a seek keeps the state it happened in) and the event sent on entering it.
     */
    public enum PlayerState {
        /**
         * RESUMED, CONTINUE_PLAYING and BUFFEREND all report "playing" as well. They differ only
         * in the event sent on entering them, and CONTINUE_PLAYING sends none.
         */
        LOAD("loading", null),
        PLAYING("playing", EventContextKeys.PLAY_START),
        RESUMED("playing", EventContextKeys.RESUME),
        CONTINUE_PLAYING("playing", null),
        BUFFERSTART("buffering", EventContextKeys.BUFFER_START),
        BUFFEREND("playing", EventContextKeys.BUFFER_END),
        PAUSED("paused", EventContextKeys.PAUSE),
        STOPPED("stopped", EventContextKeys.STOP),
        SEEK(null, EventContextKeys.SEEK),
        ADPLAYING("adplaying", null),
        ADPAUSED("adpaused", null);

        private final String playState;
        private final EventContextKeys event;

        PlayerState(String playState, EventContextKeys event) {
            this.playState = playState;
            this.event = event;
        }

        /**
         * Only these two states count as an ad; moveTo and endAd use this to tell when an ad
         * begins and ends.
         */
        private boolean isAd() {
            return this == ADPLAYING || this == ADPAUSED;
        }
    }

    private static final StateMachine INSTANCE = new StateMachine();

    /**
     * Starts as STOPPED, so a first report of STOPPED counts as a repeat and sends nothing.
     */
    private volatile PlayerState currentState = PlayerState.STOPPED;
    // The content's state while an ad plays, restored when the ad ends
    private volatile PlayerState tempPlayState = PlayerState.STOPPED;
    private volatile long currentDuration;
    private volatile long totalDuration;
    /**
     * Both seek positions must be set before setPlayerState(SEEK), which sends their values as
     * they are at that moment.
     */
    private volatile long seekStartDuration;
    private volatile long seekEndDuration;
    private volatile int bitrateKbps;
    private volatile String playerName = "";
    private volatile String playerVersion = "";
    // No caller sets it yet, so heartbeats carry no ATTRIBUTE3
    private volatile String customdataForHeartBeat;
    /**
     * The plugin that receives events, or null when none is bound.
     */
    private volatile AndroidImpl plugin;

    private StateMachine() {
    }

    public static StateMachine instance() {
        return INSTANCE;
    }

    /**
     * Moves to the state and sends its event. A repeat of the current state sends nothing, as
     * nothing changed; PLAYING starts the heartbeat and STOPPED stops it.
     */
    public void setPlayerState(PlayerState state) {
        // SEEK is never stored as currentState, so it never matches here and every seek is
        // reported, even two in a row.
        if (state == currentState) {
            return;
        }
        // Skipping moveTo for SEEK leaves the state untouched, so a seek while PAUSED keeps
        // reporting "paused".
        if (state != PlayerState.SEEK) {
            moveTo(state);
        }
        AndroidImpl bound = plugin;
        // The state has already moved at this point, so with no plugin bound the record still
        // updates and only the sending is skipped.
        if (bound == null) {
            return;
        }
        // Example: with seek start 12000 and end 45000 set beforehand, the event carries "12000"
        // under SEEK_START and "45000" under SEEK_END.
        if (state == PlayerState.SEEK) {
            bound.send(state.event, Map.of(ContextKeys.SEEK_START.getParamKey(), String.valueOf(seekStartDuration),
                    ContextKeys.SEEK_END.getParamKey(), String.valueOf(seekEndDuration)));
        } else if (state.event != null) {
            bound.send(state.event, Collections.emptyMap());
        }
        // Only PLAYING starts the heartbeat; RESUMED and BUFFEREND send their events without
        // starting one.
        if (state == PlayerState.PLAYING) {
            bound.startHeartbeat();
        } else if (state == PlayerState.STOPPED) {
            bound.stopHeartbeat();
        }
    }

    /** Moves to the state without sending anything (an ad pausing or going on). */
    public void updatePlayerstate(PlayerState state) {
        moveTo(state);
    }

    /** Sets the state the content returns to once the current ad ends. */
    public void updateTempPlaystate(PlayerState state) {
        tempPlayState = state;
    }

    private void moveTo(PlayerState state) {
        // Only a move from content into an ad saves the content state. PLAYING to ADPLAYING saves
        // PLAYING, and a later ADPLAYING to ADPAUSED keeps it, so endAd returns to PLAYING.
        if (state.isAd() && !currentState.isAd()) {
            tempPlayState = currentState;
        }
        currentState = state;
    }

    /**
     * Sends AD_START only; the ad state itself comes from a separate updatePlayerstate or
     * setPlayerState call.
     */
    public void handleAdStart(String adId) {
        sendAdEvent(EventContextKeys.AD_START, adId);
    }

    public void handleAdEnd(String adId) {
        endAd(EventContextKeys.AD_END, adId);
    }

    public void handleAdSkip(String adId) {
        endAd(EventContextKeys.AD_SKIP, adId);
    }

    public void handleAdEndedByUser(String adId) {
        endAd(EventContextKeys.AD_ENDED_BY_USER, adId);
    }

    private void endAd(EventContextKeys event, String adId) {
        // Outside an ad nothing is restored, so a repeated end event can't overwrite the content
        // state; the event is sent either way.
        if (currentState.isAd()) {
            currentState = tempPlayState;
        }
        sendAdEvent(event, adId);
    }

    private void sendAdEvent(EventContextKeys event, String adId) {
        AndroidImpl bound = plugin;
        if (bound != null) {
            // The ad id travels under the AD_TYPE key.
            bound.send(event, Collections.singletonMap(ContextKeys.AD_TYPE.getParamKey(), adId));
        }
    }

    public void handlePlayEnd() {
        endPlay(EventContextKeys.PLAY_END);
    }

    public void handlePlayEndedByUser() {
        endPlay(EventContextKeys.PLAY_ENDED_BY_USER);
    }

    private void endPlay(EventContextKeys event) {
        // The state is set directly, bypassing setPlayerState, so no STOP event goes out. A later
        // setPlayerState(STOPPED) is then a repeat and sends nothing either.
        currentState = PlayerState.STOPPED;
        AndroidImpl bound = plugin;
        if (bound != null) {
            bound.send(event, Collections.emptyMap());
            bound.stopHeartbeat();
        }
    }

    public void sendError(String message) {
        AndroidImpl bound = plugin;
        if (bound != null) {
            bound.send(EventContextKeys.ERROR, Collections.singletonMap(ContextKeys.ERROR_MESSAGE.getParamKey(), message));
        }
    }

    void bind(AndroidImpl plugin) {
        this.plugin = plugin;
    }

    boolean isBoundTo(AndroidImpl plugin) {
        // Compares identity: a plugin counts as bound only if it is this exact object.
        return this.plugin == plugin;
    }

    void unbind(AndroidImpl plugin) {
        // Only the bound plugin can unbind itself, so an older plugin's deInitClient does not
        // detach a newer one.
        if (this.plugin == plugin) {
            this.plugin = null;
        }
    }

    public String getCurrentPlayState() {
        // Null only for SEEK, which setPlayerState never stores.
        return currentState.playState;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getBitRate() {
        return bitrateKbps;
    }

    public void setBitrateKbps(int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
    }

    public void setSeekStartDuration(long seekStartDuration) {
        this.seekStartDuration = seekStartDuration;
    }

    public void setSeekEndDuration(long seekEndDuration) {
        this.seekEndDuration = seekEndDuration;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getCustomdataForHeartBeat() {
        return customdataForHeartBeat;
    }
}
