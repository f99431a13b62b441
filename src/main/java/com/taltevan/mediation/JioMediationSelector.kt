/*
 * Each showAd call replaces the partner adapter, invalidating the previous one first, so only the
 * latest load can show. Every key of the network entry goes to the adapter as a server extra. The
 * local extras carry the ad view and, when present, adsize. The adapter is always the banner one,
 * and its listener is wrapped so a loaded banner is placed before the app hears of it.
 */
package com.taltevan.mediation

import android.view.View
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.taltevan.mediation.partners.GooglePlayServicesBanner
import com.taltevan.mediation.partners.JioMediationAd
import com.taltevan.mediation.partners.JioMediationListener
import org.json.JSONObject

/**
 * Shows an ad view's mediated ad: the partner network's banner adapter loads the ad of the
 * network entry the ad server named (its "adunitid", "appid", "network_name", and the banner's
 * size, "adsize", which the adapter takes with the view), and the banner it loads is shown in the
 * ad view. The listener hears the partner's results.
 */
class JioMediationSelector(
    private val adView: JioAdView,
    private val network: JSONObject,
    private val listener: JioMediationListener?
) {
    private var partnerAd: JioMediationAd? = null

    fun showAd() {
        partnerAd?.onInvalidate()
        val serverExtras = HashMap<String, Any>()
        for (key in network.keys()) {
            // Values keep their JSON types (text, numbers, nested objects) as JSONObject.get
            // returns them.
            serverExtras[key] = network.get(key)
        }
        val localExtras = hashMapOf<String, Any>("adview" to adView)
        if (network.has("adsize")) localExtras["adsize"] = network.get("adsize")
        val ad = GooglePlayServicesBanner()
        partnerAd = ad
        ad.loadAd(adView, object : JioMediationListener {
            override fun onAdFailed(errorCode: String, message: String) {
                listener?.onAdFailed(errorCode, message)
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onBannerAdLoaded(bannerView: View?) {
                // A null banner leaves the ad view as it is, but the listener is still told.
                if (bannerView != null) {
                    // Removing the old views first keeps exactly one banner in the ad view.
                    adView.removeAllViews()
                    adView.addView(bannerView)
                }
                listener?.onBannerAdLoaded(bannerView)
            }

            override fun logMediationImpression() {
                listener?.logMediationImpression()
            }
        }, localExtras, serverExtras)
    }
}
