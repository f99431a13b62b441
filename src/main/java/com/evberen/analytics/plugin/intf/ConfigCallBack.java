package com.evberen.analytics.plugin.intf;

/**
 * Gives the heartbeat its settings when a pulse starts.
 */
public interface ConfigCallBack {
    /** Seconds between heartbeats, or null for the default. */
    Long getHeartBeatRate();
}
