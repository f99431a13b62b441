/*
 * Builds an ordinal-indexed table once, at class load, that maps AD_BREAK_READY, ALL_ADS_COMPLETED
 * and CONTENT_RESUME_REQUESTED to codes 1, 2 and 3.
 */
package com.galsavik.taltevan.adinterfaces;

// Switch table for JioAdEvent.AdEventType values
public abstract class AdEventTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The table is sized by the enum's constant count, and constants not set below stay 0. A
        // NoSuchFieldError for a constant missing at runtime is caught, which leaves that slot 0
        // instead of failing class setup.
        int[] is = new int[JioAdEvent.AdEventType.values().length];
        try {
            is[JioAdEvent.AdEventType.AD_BREAK_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
