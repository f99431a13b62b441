/*
 * Builds an ordinal-indexed table at class load with PAUSE as code 1 and RESUME as code 2; any
 * other value, or a constant missing at runtime, stays 0.
 */
package com.galsavik.taltevan.adinterfaces;

// Switch table for JioAdView.MediaPlayBack values
public abstract class MediaPlayBackMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[JioAdView.MediaPlayBack.values().length];
        try {
            is[JioAdView.MediaPlayBack.PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.MediaPlayBack.RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
