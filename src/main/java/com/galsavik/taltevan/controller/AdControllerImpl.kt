package com.galsavik.taltevan.controller

import android.text.TextUtils
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.common.AdClickRequest
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.util.JioLog

/**
 * The request settings of one AdRequestController, handed to its ad-type controller as its
 * AdConfig: the ad view, whether its data waits to be handed on, whether the ad reloads when
 * embedded, and whether it is asked as a pod.
 */
class AdControllerImpl(val controller: AdRequestController) : AdConfig {
    val adViewController: AdViewData
        get() = controller.adView

    /** Cleared once the response's ad data has been handed to the ad-type controller. */
    var isAdDataPending = true

    /** Cleared when a multi-ad or backup ad is handed on, so that it is not requested again. */
    var isReloadOnEmbbed = true

    /** The controller asks its instream ads as a pod of more than one ad. */
    fun isPodEnabled(): Boolean = controller.getAdPodSize() > 0

    /**
     * A link tapped in the interstitial's page (AdRequestLambda): it opens as a click of this
     * controller's ad and fires the ad's click tracking. The click id is the page's, else the one
     * the ad response's headers name. False when there is nothing to open or the ad is destroyed.
     */
    fun handleClickUrl(url: String, clickId: String, headers: Map<String, String>?): Boolean {
        val ad = controller.adView
        if (TextUtils.isEmpty(url) || ad.adState == JioAdView.AdState.DESTROYED) return false
        val id = if (TextUtils.isEmpty(clickId)) AdRequestController.resolveClickId(controller, url, null, headers) else clickId
        JioLog.logDebug("${ad.adspotId}: click $id on $url")
        AdClickRequest(ad, this, null, url, null, null, null, null, null, null, null).execute()
        return true
    }
}
