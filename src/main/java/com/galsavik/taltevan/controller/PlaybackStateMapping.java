/*
 * Fills a code table sized to PLAYBACK_STATE, with 1 at index 1 and 2 at index 0.
 */
package com.galsavik.taltevan.controller;

// Switch table for PLAYBACK_STATE values
public abstract class PlaybackStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[PLAYBACK_STATE.values().length];
        try {
            PLAYBACK_STATE state = PLAYBACK_STATE.RESUMED;
            // This uses a fixed index, not an ordinal; the RESUMED read above can throw
            // NoSuchFieldError, which skips this write.
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PLAYBACK_STATE state = PLAYBACK_STATE.RESUMED;
            is[0] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
