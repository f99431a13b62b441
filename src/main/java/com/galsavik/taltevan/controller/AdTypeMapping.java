/*
 * Builds a table at class load, indexed by AD_TYPE ordinal, that gives INFEED through
 * INSTREAM_AUDIO the codes 1 to 7 in the listed order; for example, CUSTOM_NATIVE gets 3 and
 * DYNAMIC_DISPLAY gets 6.
 */
package com.galsavik.taltevan.controller;

import com.galsavik.taltevan.adinterfaces.JioAdView;

// Switch table for JioAdView.AD_TYPE values
public abstract class AdTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // One slot per constant. A constant absent at runtime throws NoSuchFieldError in its try
        // block, which is caught, so its slot stays 0 and class setup continues.
        int[] is = new int[JioAdView.AD_TYPE.values().length];
        try {
            is[JioAdView.AD_TYPE.INFEED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AD_TYPE.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AD_TYPE.CUSTOM_NATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AD_TYPE.INSTREAM_VIDEO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AD_TYPE.CONTENT_STREAM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AD_TYPE.DYNAMIC_DISPLAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AD_TYPE.INSTREAM_AUDIO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
