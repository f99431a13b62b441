/*
 * Adapters are driven by JioMediationSelector, which calls onInvalidate on the previous adapter
 * and then loadAd on a new one. Results go back only through the listener passed to loadAd.
 */
package com.taltevan.mediation.partners

import com.galsavik.taltevan.adinterfaces.JioAdView

/**
 * A partner network's ad adapter, which the mediation selector loads for an ad view. The server
 * extras come with the ad response (the partner's ad unit and app ids), the local extras from
 * the SDK (size, keyword, test devices, partner).
 */
abstract class JioMediationAd {
    abstract fun loadAd(
        jioAdView: JioAdView,
        customEventListener: JioMediationListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, Any>
    )

    abstract fun showAd()

    /** Drops the partner's ad, so a later load starts afresh. */
    abstract fun onInvalidate()
}
