/*
 * Runs on its own thread once started. For each non-blank entry of the tracker list, it logs the
 * ad spot id and issues a GET to the trimmed URL, using one AdNetworkClient built from the ad
 * view's context. A null list does nothing, and null or blank entries are skipped. The calls go
 * out in list order, and no result is read.
 */
package com.galsavik.taltevan.adinterfaces;

import android.text.TextUtils;

import com.android.volley.Request;
import com.galsavik.taltevan.network.AdNetworkClient;
import com.galsavik.taltevan.util.JioLog;

import java.util.List;

/** The follow-up of a handled click: calls each of the ad's click tracker URLs, off the main thread. */
public final class ClickTrackerCall extends Thread {
    public final AdEventTracker tracker;
    public final List clickTrackers;

    public ClickTrackerCall(AdEventTracker tracker, List clickTrackers) {
        this.tracker = tracker;
        this.clickTrackers = clickTrackers;
    }

    @Override
    public void run() {
        if (clickTrackers == null) return;
        AdNetworkClient client = new AdNetworkClient(tracker.adView.getContext());
        for (Object url : clickTrackers) {
            // Entries can be any objects; their toString gives the URL, and surrounding whitespace
            // is trimmed both for this check and for the request.
            if (url == null || TextUtils.isEmpty(url.toString().trim())) continue;
            JioLog.INSTANCE.logDebug(tracker.adView.getAdspotId() + ": firing click tracker " + url);
            client.callGetService(Request.Method.GET, url.toString().trim(), null, null, 0, null, false);
        }
    }
}
