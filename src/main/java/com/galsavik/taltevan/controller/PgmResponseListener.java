/*
 * Turns the network outcome of a programmatic request into controller calls. Either way the
 * in-progress flag is cleared first. An empty body or an error then goes to the no-fill handling.
 * A body with content clears the loading flag and reaches the ad-data listener, with its headers
 * converted by AdViewAdapter.headerMap.
 */
package com.galsavik.taltevan.controller;

import android.text.TextUtils;

import com.galsavik.taltevan.adinterfaces.AdViewAdapter;
import com.galsavik.taltevan.common.AdCloser;
import com.galsavik.taltevan.network.NetworkTaskListener;

import java.util.Map;

/**
 * Hears the answer to a programmatic (PGM) campaign's request: its ad goes to the controller's
 * ad-type controller; no ad, or a failed request, is the programmatic no-fill.
 */
public final class PgmResponseListener implements NetworkTaskListener {
    public final AdRequestController controller;

    public PgmResponseListener(AdRequestController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String responseText, Map headerFields) {
        controller.setAdRequestInProgress(false);
        if (TextUtils.isEmpty(responseText)) {
            controller.handleNoFillPgm();
            return;
        }
        controller.setAdLoading(false);
        AdCloser adCloser = controller.getAdDataListener();
        // With no ad-data listener set, the response text is dropped, and the loading flag stays
        // cleared.
        if (adCloser != null) {
            adCloser.onAdDataUpdate(responseText, AdViewAdapter.headerMap(headerFields));
        }
    }

    @Override
    public void onError(int error, Object exception, Map headerFields) {
        controller.setAdRequestInProgress(false);
        controller.handleNoFillPgm();
    }
}
