/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api, not served): an event of ad playback, with the ad it concerns (null for events of no single ad). */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        AD_BREAK_FETCH_ERROR, AD_PROGRESS, ALL_ADS_COMPLETED, COMPLETED, FIRST_QUARTILE,
        ICON_FALLBACK_IMAGE_CLOSED, LOADED, LOG, MIDPOINT, PAUSED, RESUMED, SKIPPED, STARTED, TAPPED,
        THIRD_QUARTILE
    }
}
