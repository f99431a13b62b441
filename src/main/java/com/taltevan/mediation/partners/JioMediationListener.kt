/*
 * JioMediationSelector wraps these calls: a non-null loaded banner is put into the ad view before
 * the app's listener hears of it.
 */
package com.taltevan.mediation.partners

import android.view.View

/** Hears a partner ad adapter's results; errors come as the SDK's error codes (JioAdError). */
interface JioMediationListener {
    fun onAdFailed(errorCode: String, message: String)

    fun onAdClicked()

    fun onBannerAdLoaded(bannerView: View?)

    fun logMediationImpression()
}
