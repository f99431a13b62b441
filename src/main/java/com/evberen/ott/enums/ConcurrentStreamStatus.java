/*
 * Two constants with no value field; users work with the constants themselves.
 */
package com.evberen.ott.enums;

/**
 * The concurrent-stream poll the player sends: START when a stream begins, POLL while it plays.
 */
public enum ConcurrentStreamStatus {
    START,
    POLL
}
