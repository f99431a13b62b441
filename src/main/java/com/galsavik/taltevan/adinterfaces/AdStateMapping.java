/*
 * Builds an ordinal-indexed table at class load that gives PREPARED code 1 and REQUESTED code 2;
 * any other state, or a constant missing at runtime, stays 0.
 */
package com.galsavik.taltevan.adinterfaces;

// Switch table for JioAdView.AdState values
public abstract class AdStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[JioAdView.AdState.values().length];
        try {
            is[JioAdView.AdState.PREPARED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[JioAdView.AdState.REQUESTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
