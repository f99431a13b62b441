package com.galsavik.taltevan.controller

import android.text.TextUtils
import com.android.volley.Request
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.common.AdClickRequest
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instreamads.vastparser.VastParser
import com.galsavik.taltevan.instreamads.vastparser.model.ClickTracking
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.utils.DownloadListener
import com.galsavik.taltevan.utils.FileCacheDownloader
import com.galsavik.taltevan.utils.UnitAction

/**
 * The request settings of one AdRequestController, handed to its ad-type controller as its
 * AdConfig: the ad view, whether its data waits to be handed on, whether the ad reloads when
 * embedded, and whether it is asked as a pod. Through it the ad-type controller reads the ad's
 * VAST, downloads its images, calls its trackers and tells the ad view how the ad goes.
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
     * controller's ad and fires the ad's click tracking (its companion's click trackers). The click
     * id is the page's, else the one the ad response's headers name. False when there is nothing
     * to open or the ad is destroyed.
     */
    fun handleClickUrl(url: String, clickId: String, headers: Map<String, String>?): Boolean {
        val ad = controller.adView
        if (TextUtils.isEmpty(url) || ad.adState == JioAdView.AdState.DESTROYED) return false
        val id = if (TextUtils.isEmpty(clickId)) AdRequestController.resolveClickId(controller, url, null, headers) else clickId
        JioLog.logDebug("${ad.adspotId}: click $id on $url")
        val clickTracking = parsedAd?.let { VastDocument.getCompanion(it) }?.companionClickTracking
        AdClickRequest(ad, this, null, url, null, null, null, null, null,
            clickTracking?.mapNotNull { (it as? ClickTracking)?.trackingUrl }, null).execute()
        return true
    }

    // The ad view's progress, told to its listener as the controller's own request tells it.
    private val events: AdViewAdapter
        get() = AdViewAdapter(controller, controller.isMultiAdEnabled, controller.adView.getContext())

    /** The ad parseAd read last: the ad this controller's ad-type controller shows. */
    private var parsedAd: VastDocument.VastAd? = null

    /** The first ad of a VAST response, or null when it holds none or can't be read. */
    fun parseAd(adData: String?): VastDocument.VastAd? = try {
        VastParser().parse(adData, controller.adView.getAdspotId(), controller.adView.getRequestId(), false).ads?.firstOrNull()
    } catch (e: Exception) {
        null
    }.also { parsedAd = it }

    /** The ad-type controller has taken the ad's data: the ad is received. */
    fun adReceived() {
        events.setAdState(JioAdView.AdState.RECEIVED)
        events.onAdReceived()
    }

    /** The ad is cached and ready to show: it is prepared. */
    fun adPrepared() {
        controller.adView.getJioAdView()?.isCacheAdReady = true
        events.setAdState(JioAdView.AdState.PREPARED)
        events.loaded()
    }

    /** The ad shows: its impression trackers are called and it is rendered. */
    fun adShown(impressionUrls: List<*>?) {
        controller.adView.getJioAdView()?.adShowing = true
        track(impressionUrls)
        events.impressed()
    }

    /** The ad no longer shows: it was closed, or it played to its end (completed). */
    fun adEnded(completed: Boolean) {
        controller.adView.getJioAdView()?.let {
            it.adShowing = false
            it.isCompleted = completed
        }
    }

    /** Calls each of the ad's tracker URLs (its impression, progress or companion trackers). */
    fun track(urls: List<*>?) {
        val client = AdNetworkClient(controller.adView.getContext())
        urls?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.forEach {
            client.callGetService(Request.Method.GET, it.trim(), null, null, 0, null, false)
        }
    }

    /**
     * Downloads an image of the ad (kept in the cache when the view caches images); onImage gets
     * its bytes, or null when it could not be had.
     */
    fun downloadImage(url: String, onImage: (ByteArray?) -> Unit) {
        val context = controller.adView.getContext() ?: return
        val mediaType = controller.mediaType
        FileCacheDownloader(
            context, mapOf("image" to url), "", TalteVan.MediaType.IMAGE,
            mediaType == TalteVan.MediaType.IMAGE || mediaType == TalteVan.MediaType.ALL, "", "",
            object : DownloadListener {
                override fun onDownloadComplete(result: Map<String, UnitAction>?) {
                    if (result != null) onImage(result["image"]?.data as? ByteArray)
                }
            }, controller.adPodSize
        ).startDownload()
    }
}
