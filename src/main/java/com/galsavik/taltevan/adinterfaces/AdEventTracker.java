/*
 * Holds only the ad view, which is fixed at construction; ClickTrackerCall reads its context and
 * ad spot id.
 */
package com.galsavik.taltevan.adinterfaces;

/** Tracks the events (such as clicks) of the ad shown in an ad view. */
public final class AdEventTracker {
    public final JioAdView adView;

    public AdEventTracker(JioAdView adView) {
        this.adView = adView;
    }
}
