package com.galsavik.taltevan.controller;

import android.util.Log;

import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.adinterfaces.TalteVan;
import com.galsavik.taltevan.audioplayer.AudioPlayerLogger;
import com.galsavik.taltevan.multiad.MultiAdSelectionListener;
import com.galsavik.taltevan.multiad.model.Ad;
import com.galsavik.taltevan.multiad.model.Campaign;

/**
 * Passes an ad selected from the cache on to the controller, unless the ad view is destroyed.
 */
public final class CacheSelectionHandler implements MultiAdSelectionListener {
    public final AdRequestController controller;

    public CacheSelectionHandler(AdRequestController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdSelected(boolean fromCache, Ad ad, Campaign camp, String reason) {
        // A destroyed view drops the cached selection, and processMultiAdResponse is not called.
        if (controller.getAdView().getAdState() == JioAdView.AdState.DESTROYED) {
            String message = AudioPlayerLogger.buildMessage(controller.getAdView(), new StringBuilder(), ": JioAdView state is destroyed so returning from selectFromAdCache() 2", "message");
            if (TalteVan.Companion.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message);
            }
            return;
        }
        // The fromCache flag is not passed on, only the ad, campaign and reason.
        AdRequestController.processMultiAdResponse(controller, ad, camp, reason);
    }
}
