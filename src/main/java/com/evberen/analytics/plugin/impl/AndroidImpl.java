/*
 * Turns state machine transitions into HTTP requests to the analytics server. StateMachine calls
 * send for each event while this plugin is bound to it. send merges the current metadata with a
 * snapshot of the player state and queues a GET on one shared sender thread. The metadata map is
 * replaced whole and never changed in place, so callers and the sender always see a complete map.
 * Heartbeats go to HeartbeatManager with their own copy of the metadata, taken when play starts.
 */
package com.evberen.analytics.plugin.impl;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.events.DaemonThreadFactory;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.HeartbeatManager;
import com.evberen.analytics.plugin.utils.HttpUtils;
import com.evberen.plugin.vplayer.events.ContextKeys;
import com.evberen.plugin.vplayer.events.EventContextKeys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plugin on Android: sends the state machine's events, with the content's metadata, to the
 * analytics server, and runs the heartbeat while content plays.
 */
final class AndroidImpl implements VideoAnalyticsPlugin<String, String> {
    // One sender for all plugins, so events leave in the order they happened
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new DaemonThreadFactory());

    private final StateMachine stateMachine;
    private final boolean heartBeatEnabled;
    private final Map<String, String> sessionData;
    /**
     * Starts as the session data. setupMetaData swaps in a new merged map, and volatile makes that
     * swap visible to the threads that send events.
     */
    private volatile Map<String, String> metaData;

    AndroidImpl(StateMachine stateMachine, boolean heartBeatEnabled, Map<String, String> sessionData) {
        this.stateMachine = stateMachine;
        this.heartBeatEnabled = heartBeatEnabled;
        this.sessionData = sessionData;
        this.metaData = sessionData;
    }

    /** The content's metadata goes with every later event and heartbeat; it wins over the session's. */
    @Override
    public void setupMetaData(Map<String, String> metaData) {
        // The session data goes in first and the metadata is put over it, so a key present in both
        // keeps the metadata's value. The map is complete before it is published.
        Map<String, String> data = new HashMap<>(sessionData);
        data.putAll(metaData);
        this.metaData = data;
    }

    /** A new viewing session: a running heartbeat stops, so the new one counts its beats from 1. */
    @Override
    public void handleSessionInit() {
        HeartbeatManager.instance().stopPulse();
        send(EventContextKeys.SESSION_INIT, Collections.emptyMap());
    }

    @Override
    public void deInitClient() {
        // Unbinding first makes send drop any later event from this plugin before the heartbeat is
        // stopped.
        stateMachine.unbind(this);
        HeartbeatManager.instance().stopPulse();
    }

    void startHeartbeat() {
        if (heartBeatEnabled) {
            // Player name and version are read once here, so a heartbeat keeps the values from
            // when play started. The rate is passed as a method reference, so it is read when
            // HeartbeatManager calls it, not now.
            Map<String, String> data = new HashMap<>(metaData);
            data.put(ContextKeys.PLAYER_NAME.getParamKey(), stateMachine.getPlayerName());
            data.put(ContextKeys.PLAYER_VERSION.getParamKey(), stateMachine.getPlayerVersion());
            HeartbeatManager.instance().startPulse(Configuration::getHeartBeatRate, stateMachine, 1L, data);
        }
    }

    void stopHeartbeat() {
        HeartbeatManager.instance().stopPulse();
    }

    /**
     * Sends the event with the metadata and the state as it is now, while the plugin is bound to
     * its state machine; the request itself goes out on the sender thread.
     */
    void send(EventContextKeys event, Map<String, String> values) {
        // An unbound plugin drops the event, for example one made without an analytics id or one
        // after deInitClient.
        if (!stateMachine.isBoundTo(this)) {
            return;
        }
        Map<String, String> data = new HashMap<>(metaData);
        data.put(EventContextKeys.EVENT_TYPE.getParamKey(), event.getParamKey());
        data.put(ContextKeys.PLAYER_STATE.getParamKey(), stateMachine.getCurrentPlayState());
        data.put(ContextKeys.PLAYER_POSITION.getParamKey(), String.valueOf(stateMachine.getCurrentDuration()));
        data.put(ContextKeys.VIDEO_LENGTH.getParamKey(), String.valueOf(stateMachine.getTotalDuration()));
        data.put(ContextKeys.BIT_RATE.getParamKey(), String.valueOf(stateMachine.getBitRate()));
        data.put(ContextKeys.PLAYER_NAME.getParamKey(), stateMachine.getPlayerName());
        data.put(ContextKeys.PLAYER_VERSION.getParamKey(), stateMachine.getPlayerVersion());
        data.put(ContextKeys.TIME_STAMP.getParamKey(), String.valueOf(System.currentTimeMillis()));
        // The event's own values go in last, so they override any snapshot field with the same
        // key.
        data.putAll(values);
        try {
            // The JSON is URL-encoded, so {"a":"b c"} travels as data=%7B%22a%22%3A%22b+c%22%7D.
            // Because the URL is built here on the caller's thread, it carries the analytics id as
            // it is at that moment.
            final String url = Configuration.getServerURL() + "?data=" + URLEncoder.encode(HttpUtils.writeValueAsString(data), "UTF-8")
                    + "&analytics_id=" + URLEncoder.encode(Configuration.getAnalyticsId(), "UTF-8");
            // The single thread runs queued requests one at a time, in submit order. The Response
            // is dropped, and failures are only logged inside httpGet.
            SENDER.execute(() -> HttpUtils.httpGet(url));
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
