package com.galsavik.taltevan.adinterfaces;

import java.util.ArrayList;

/**
 * Interface for ad loading success and failure callbacks
 */
public interface AdLoadListener {
    /**
     * The ad count is boxed and may be null.
     */
    void onAdError(JioAdError adError, Integer numAds);

    void onAdLoaded(JioAdView jioAdView, ArrayList ads, String adTag, Integer position, boolean adQueued);
}
