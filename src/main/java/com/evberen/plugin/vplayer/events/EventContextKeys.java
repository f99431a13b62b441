/*
 * Each constant's wire string is read through getParamKey and differs from its name, e.g.
 * PLAY_ENDED_BY_USER sends "playEndedByUser" and HEART_BEAT sends "heartBeat".
 */
package com.evberen.plugin.vplayer.events;

/**
 * The event type key and the events the plugin sends under it.
 */
public enum EventContextKeys {
    EVENT_TYPE("eventType"),
    SESSION_INIT("sessionInit"),
    PLAY_START("playStart"),
    PAUSE("pause"),
    RESUME("resume"),
    BUFFER_START("bufferStart"),
    BUFFER_END("bufferEnd"),
    SEEK("seek"),
    STOP("stop"),
    ERROR("error"),
    PLAY_END("playEnd"),
    PLAY_ENDED_BY_USER("playEndedByUser"),
    AD_START("adStart"),
    AD_END("adEnd"),
    AD_SKIP("adSkip"),
    AD_ENDED_BY_USER("adEndedByUser"),
    HEART_BEAT("heartBeat");

    private final String paramKey;

    EventContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamKey() {
        return paramKey;
    }
}
