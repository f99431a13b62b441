/*
 * AdViewAdapter calls these methods only when a listener is set, each time with the view's
 * JioAdView.
 */
package com.galsavik.taltevan.adinterfaces;

/**
 * The publisher's listener of an ad view: told when its ad has come, is prepared, shows, or
 * failed to load.
 */
public interface JioAdListener {
    void onAdReceived(JioAdView adView);

    void onAdPrepared(JioAdView adView);

    void onAdRender(JioAdView adView);

    void onAdFailedToLoad(JioAdView adView, JioAdError error);
}
