/*
 * Takes one banner or native ad from its data to its display. onAdDataUpdate parses the VAST
 * reply, keeps the ad and starts downloading its image; onShowAdView later builds the image view
 * from the kept bytes and reports the impression. For a mediated ad, onCacheMediationAd creates
 * the partner selector instead, and onShowAdView hands the showing to it. ad, image and mediation
 * are set in the load callbacks and read only on show, so showing before the image arrives draws
 * nothing. Every failure reaches the callback handler as a JioAdError through fail.
 */
package com.galsavik.taltevan.native

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdClickRequest
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdControllerImpl
import com.galsavik.taltevan.instreamads.vastparser.model.ClickTracking
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.native_.AnimatedMediaView
import com.galsavik.taltevan.native_.NativeImageHolder
import com.taltevan.mediation.JioMediationSelector
import com.taltevan.mediation.partners.JioMediationListener
import org.json.JSONObject

/**
 * The ad-type controller of banner and native ads (banner, native banner, in-stream banner and
 * native video views). The ad comes as VAST: its companion image is downloaded (cached) and, on
 * show, drawn in the view's AdPlayer by the SDK's native image view, with the ad's impression and
 * creativeView trackers; a tap opens its click-through with its click trackers. A mediated ad is
 * loaded and shown by the partner network instead (JioMediationSelector).
 */
class NativeAdController(
    container: ViewGroup?,
    private val callback: AdCallbackHandler,
    private val adView: AdViewData,
    private val config: AdConfig
) : AdCloser {
    /**
     * config is cast to AdControllerImpl, so building this controller with any other AdConfig
     * throws ClassCastException.
     */
    private val controller = config as AdControllerImpl
    private var parent: AdPlayer? = null
    private var ad: VastDocument.VastAd? = null
    private var image: ByteArray? = null
    private var mediation: JioMediationSelector? = null

    override fun setParentContainer(container: AdPlayer) {
        parent = container
    }

    override fun onCacheAd() {
        adView.jioAdView?.isCacheAdReady = false
    }

    override fun onAdDataUpdate(adData: String?, headers: Map<String, String>?) {
        // parseAd may give null; then there is no companion and no URL, which leads to the no-fill
        // branch below.
        val ad = controller.parseAd(adData)
        val companion = ad?.let { VastDocument.getCompanion(it) }
        val imageUrl = companion?.staticResourceURL
        // Only a companion with a static resource URL is accepted. Otherwise the ad is reported as
        // no fill, and nothing is kept or set on the view.
        if (imageUrl == null) {
            fail(JioAdError.JioAdErrorType.ERROR_NOFILL, "No image ad in the response")
            return
        }
        // The ad is stored before the download starts, so onShowAdView can find its companion and
        // trackers later.
        this.ad = ad
        ad?.inLine?.adTitle?.let { adView.setTitle(it) }
        companion?.companionClickThrough?.let { adView.setNativeAdClickUrl(it) }
        // adReceived is signalled now, but adPrepared follows only once the image bytes are in.
        controller.adReceived()
        controller.downloadImage(imageUrl) {
            image = it
            // A null download counts as a failed cache. image stays null, so a later onShowAdView
            // returns without drawing.
            if (it == null) fail(JioAdError.JioAdErrorType.ERROR_CACHE_AD, "The ad's image was not downloaded")
            else controller.adPrepared()
        }
    }

    override fun onCacheMediationAd(network: JSONObject?, response: String?, headers: Map<String, String>?) {
        val view = adView.jioAdView
        if (network == null || view == null) {
            fail(JioAdError.JioAdErrorType.ERROR_IN_MEDIATION, "No mediation network")
            return
        }
        mediation = JioMediationSelector(view, network, object : JioMediationListener {
            override fun onAdFailed(errorCode: String, message: String) {
                // The partner's error code is matched against the SDK's error types; a code with
                // no match falls back to ERROR_IN_MEDIATION.
                fail(JioAdError.JioAdErrorType.values().firstOrNull { it.getErrorCode() == errorCode }
                    ?: JioAdError.JioAdErrorType.ERROR_IN_MEDIATION, message)
            }

            // The partner counts its own clicks and impressions.
            override fun onAdClicked() {}

            override fun logMediationImpression() {}

            override fun onBannerAdLoaded(bannerView: View?) {
                // The partner's loaded banner is reported as shown with no tracking URLs, since
                // the SDK's own trackers are not used for it.
                controller.adShown(null)
            }
        })
        // The selector is set on the inner controller before adPrepared, so it is in place by the
        // time readiness is reported.
        controller.controller.mediationSelector = mediation
        controller.adPrepared()
    }

    override fun onShowAdView() {
        // A mediated ad is shown only by the partner; the return keeps the VAST image path from
        // running as well.
        mediation?.let {
            it.showAd()
            return
        }
        // Without downloaded bytes or a context, nothing is drawn and no impression is reported.
        val bytes = image ?: return
        val context = adView.context ?: return
        val companion = ad?.let { VastDocument.getCompanion(it) }
        // NativeImageHolder always builds an AnimatedMediaView, so the cast holds. FIT_XY
        // stretches the image to fill the player whatever its aspect ratio.
        val view = NativeImageHolder(context).getView() as AnimatedMediaView
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.loadGif(bytes)
        view.play()
        // Each tap sends a click request with the companion's click-through and the URLs of its
        // ClickTracking entries; mapNotNull drops entries of any other type.
        view.setOnClickListener {
            AdClickRequest(
                adView, config, null, companion?.companionClickThrough, null, null, null, adView.adspotId, null,
                companion?.companionClickTracking?.mapNotNull { (it as? ClickTracking)?.trackingUrl }, null
            ).execute()
        }
        // Earlier views are removed first, so the player holds only this ad.
        parent?.removeAllViews()
        parent?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The inline impression URLs (empty when absent) are joined with the companion's
        // creativeView tracking URLs and passed to adShown together.
        controller.adShown(ad?.inLine?.impressionUrl.orEmpty() + VastDocument.getTrackingUrls(companion?.trackingEvents, "creativeView"))
    }

    override fun closeAd() {
        parent?.removeAllViews()
        // adEnded(false) is reported on every close, including the close made from onDestroy.
        controller.adEnded(false)
    }

    override fun onDestroy() {
        // Closing first clears the player and reports the end. Dropping image and mediation
        // afterwards makes any later onShowAdView return at once.
        closeAd()
        image = null
        mediation = null
    }

    private fun fail(type: JioAdError.JioAdErrorType, reason: String) {
        callback.onAdFailed(JioAdError.createError(type, reason), false, CdnLogger.HIGH, "onAdDataUpdate", "NativeAdController", reason)
    }
}
