/*
 * Reacts to a successful click by starting a ClickTrackerCall built from the shared tracker and
 * the click tracker list. This happens only while the tracker's ad view is not in the DESTROYED
 * state; a destroyed view gets nothing started.
 */
package com.galsavik.taltevan.adinterfaces;

import com.galsavik.taltevan.jioreel.ssai.ClickSuccessListener;

import java.util.List;

/** Starts the click follow-up work unless the ad view has been destroyed. */
public final class AdClickHandler implements ClickSuccessListener {
    public final AdEventTracker tracker;
    public final List clickTrackers;

    public AdClickHandler(AdEventTracker tracker, List clickTrackers) {
        this.tracker = tracker;
        this.clickTrackers = clickTrackers;
    }

    @Override
    public void onClickSuccess() {
        if (tracker.adView.getMAdState() != JioAdView.AdState.DESTROYED) {
            new ClickTrackerCall(tracker, clickTrackers).start();
        }
    }
}
