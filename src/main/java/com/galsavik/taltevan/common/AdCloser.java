/*
 * Defines the calls an ad view's controller makes on its ad-type controller, from attaching the
 * container through data arrival, caching and showing to closing and destroy. Methods with empty
 * defaults are optional, and an implementation that does not override them ignores those calls.
 */
package com.galsavik.taltevan.common;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.Map;

/**
 * The ad-type specific controller (native, instream video or audio, interstitial) that
 * AdRequestController makes for its view: it gets the ad data, shows, caches and closes the ad.
 * What concerns some ad types only (the audio companion, mediation, the programmatic no-fill of
 * instream video) is ignored by the others.
 */
public interface AdCloser {
    /**
     * Receives the AdPlayer that the ad is drawn into.
     */
    void setParentContainer(AdPlayer container);

    /**
     * Gives the size and the placeholder and error images for an audio ad's companion view.
     */
    default void setAudioCompanionContainer(ViewGroup container, int width, int height,
                                            Drawable placeholderDrawable, Drawable errorDrawable) {
    }

    /** The ad (its response text and headers) has come. */
    void onAdDataUpdate(String adData, Map<String, String> headers);

    /** A mediation ad is to be loaded: its network entry, the response and its headers. */
    default void onCacheMediationAd(JSONObject network, String response, Map<String, String> headers) {
    }

    /** The view's next ad is to be cached: the ad it holds is no longer the ready one. */
    void onCacheAd();

    void onShowAdView();

    void closeAd();

    default void prepareNextVideoAd() {
    }

    /** The programmatic ad had no fill; the promotional or backup ads are tried next. */
    default void continueWithPromoBackSelection() {
    }

    default void onHandleNoFillPgm() {
    }

    void onDestroy();
}
