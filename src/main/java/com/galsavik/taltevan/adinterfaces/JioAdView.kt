/*
 * A FrameLayout that holds an ad spot's id, its requested type, and the many settings and states
 * that the SDK's controllers read and write. Its life is tracked in mAdState, which starts as
 * null. Within this class, adFailedToLoad is the only path that moves the state to FAILED, and it
 * does nothing once the view is DESTROYED. Two private steps can be reached from other classes
 * only through the companion: CacheAdTimer triggers the cache-timeout failure, and
 * VmapRequestListener starts the VMAP fetch. That fetch passes the playlist to the
 * AdRequestController's playPrerollAds, or on failure calls adFailedToLoad, which passes it on to
 * jioAdCallback when a handler is set.
 */
package com.galsavik.taltevan.adinterfaces

import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.volley.Request
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdRequestController
import com.galsavik.taltevan.instreamads.vmapParser.VmapParser
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.JioLog

/**
 * The SDK's ad view: the publisher places it where the ads of one ad spot show. It holds the ad
 * and its state; the controller classes read and change that state and report through the
 * view's callback handler.
 */
class JioAdView(context: Context, adspotId: String?, adType: AD_TYPE?) : FrameLayout(context) {

    /**
     * The type passed to the constructor is stored in mAdType and can't change afterwards.
     */
    enum class AD_TYPE {
        BANNER, NATIVE_BANNER, INSTREAM_BANNER, NATIVE_VIDEO, INSTREAM_VIDEO, INSTREAM_AUDIO,
        INTERSTITIAL, CONTENT_STREAM, CUSTOM_NATIVE, DYNAMIC_DISPLAY, INFEED
    }

    /** The ad's life: requested, received from the server, prepared to show, failed or destroyed. */
    enum class AdState { REQUESTED, RECEIVED, PREPARED, FAILED, DESTROYED }

    enum class MediaPlayBack { PAUSE, RESUME }

    /** INFINITE_AD_DURATION_WITH_LOOP plays the pod's ads in a loop with no end of their own. */
    enum class AdPodVariant { NONE, INFINITE_AD_DURATION_WITH_LOOP }

    /**
     * Used by both orientation and adOrientation, which are null until set.
     */
    enum class ORIENTATION_TYPE { PORTRAIT, LANDSCAPE }

    /** The kind of a video ad and the player view it plays in (no caller names a value yet). */
    enum class VideoAdType

    enum class VideoPlayerViewType

    /** A place of the publisher's layout where a companion of the video ad shows. */
    class JioAdCompanion(val container: ViewGroup)

    /**
     * Set once from the constructor; adspotId is a read-only alias that returns it.
     */
    val mAdspotId: String? = adspotId

    val adspotId: String?
        get() = mAdspotId

    /**
     * A val fixed at construction; it is null when the caller passes no type.
     */
    val mAdType: AD_TYPE? = adType

    /** Null until the first request. */
    var mAdState: AdState? = null

    /** Runs while a cache request is pending; cleared when it stops or runs out. */
    @JvmField
    var cacheAdTimer: CacheAdTimer? = null

    /** How the shown ad may be played; set by the ad's controller. */
    var ijioAdView: IJioAdView? = null

    /** The handler through which this view's failures and events reach the SDK and publisher. */
    var jioAdCallback: AdCallbackHandler? = null

    /** The ad's duration (seconds) the publisher set while it shows; null when not set. */
    var updatedCustomDuration: Long? = null

    // The view's settings and state, as the publisher and the SDK's controllers set them; the
    // controller reads them through JioAdViewDataAdapter.
    var adId: String? = null
    var adIndex: Int = 0
    var requestId: String? = null
    var retryCount: Int = 0
    var adTag: String? = null
    var extras: Array<Any>? = null
    var mediaUrl: String? = null
    var requestedMaxAdDuration: Int? = null
    var requestedMinAdDuration: Int? = null
    var isPgmCampaignAvailable: Boolean = false
    var parentContainer: ViewGroup? = null
    var isRefreshStarted: Boolean = false
    var autoPlay: Boolean? = null
    var vastEnabled: Boolean = false
    var fullScreen: Boolean = false
    var closeExpanded: Boolean = false
    /**
     * Starts at -1, as do duration, adWidth, adHeight, responseType and startTime, whereas most
     * other counts here start at 0.
     */
    var volume: Int = -1
    var playerViewType: VideoPlayerViewType? = null
    var isLive: Boolean = false
    var isReady: Boolean = false
    var adShowing: Boolean = false
    var mIsAdReqCalledByRefresh: Boolean = false
    var interstitial: Boolean = false
    var duration: Int = -1
    var adDuration: Int? = null
    var position: Int = 0
    var adSlot: Int? = null
    var breakPosition: Int? = null
    var errorCode: Int = 0
    var orientation: ORIENTATION_TYPE? = null
    var mediaType: TalteVan.MediaType? = null
    var videoAdType: VideoAdType? = null
    var mAdListener: JioAdListener? = null
    var adRequestController: AdRequestController? = null
    /**
     * Non-null and starts empty, so entries can be added without a null check.
     */
    var extraParams: HashMap<String, Any?> = HashMap()
    /**
     * Used as the timeout of the VMAP playlist request in processVmapData, in whatever unit
     * AdNetworkClient.makeRequest expects.
     */
    var timeout: Int = 20
    /**
     * Starts as NONE rather than null, although the type allows null.
     */
    var adPodVariant: AdPodVariant? = AdPodVariant.NONE
    var adWidth: Int = -1
    var adHeight: Int = -1
    var sdkDecidedDimensions: IntArray? = null
    var companionId: Int? = null
    var contentId: Int? = null
    var creativeId: Int? = null
    var bitrates: IntArray? = null
    var isPaused: Boolean = false
    var isCompleted: Boolean = false
    var isSkipped: Boolean = false
    var maxAds: Int? = null
    var minDuration: Int? = null
    var maxDuration: Int? = null
    var podDuration: Int? = null
    var requestTime: Long = 0
    var dimensions: IntArray? = null
    var adParams: Array<Any>? = null
    var isMuted: Boolean = false
    var isLoaded: Boolean = false
    var mediaTimeout: Int = 0
    var campaignId: String? = null
    var isCached: Boolean = false
    var adCount: Int? = null
    var podSize: Int = 0
    var customParams: HashMap<Any?, Any?>? = null
    var refreshInterval: Int? = null
    var playerDimensions: IntArray? = null
    var isBuffering: Boolean = false
    var playerContainer: ViewGroup? = null
    var isInFocus: Boolean = false
    var skipOffset: Int? = null
    var skipDelay: Int? = null
    var adsMetadata: TalteVanMetadata? = null
    var companionEnabled: Boolean? = null
    var adSize: IntArray? = null
    var adSizes: List<*>? = null
    var dynamicDisplaySize: String? = null
    var adOrientation: ORIENTATION_TYPE? = null
    var isAutoSizeEnabled: Boolean? = null
    var isCustomDisplayEnabled: Boolean? = null
    var customLayoutId: Int? = null
    var companionContainerConfig: Array<Any>? = null
    var extraRequestParams: HashMap<Any?, Any?>? = null
    var requestExtras: HashMap<Any?, Any?>? = null
    var trackers: List<*>? = null
    var requestedAdCount: Int? = null
    var responseType: Int = -1
    var isPgmAd: Boolean = false
    var isVmapRequest: Boolean = false
    /**
     * Written by setStartTime; it stays -1 until then.
     */
    var startTime: Long = -1
    var requestDuration: Int? = null

    /** The ad product the app shows this view's ads as (AD_PRODUCT_VNS, AD_PRODUCT_VNS_BYOK); null for none. */
    var adProductType: Int? = null
    var customData: String? = null
    var nativeUrl: String? = null

    /** True while the ad was asked through the publisher's loadCustomAd. */
    var fromLoadCustomAd = false

    /** The index of the mediation network being tried. */
    var mediationIndex = 0

    /** The publisher's container of a custom native ad. */
    var customNativeLayout: ViewGroup? = null

    // The native ad's call to action and title, as its controller found them.
    var ctaFallbackUrl: String? = null
        private set
    var ctaText: String? = null
        private set
    var ctaBrandPage: String? = null
        private set
    var adTitle: String? = null
        private set
    var nativeAdClickUrl: String? = null
        private set

    /**
     * Set only by adFailedToLoad and never cleared, so it stays true even after a later request
     * succeeds.
     */
    private var onAdFailedCalled = false

    /**
     * A null adSizes gives an empty list, so callers never receive null.
     */
    fun getDynamicDisplayAdSizes(): List<*> = adSizes ?: emptyList<Any>()

    /**
     * When adsMetadata is null, each call builds a new TalteVanMetadata that isn't stored, so
     * changes made to it don't reach this view.
     */
    fun getTalteVanMetaData(): TalteVanMetadata = adsMetadata ?: TalteVanMetadata(null)

    fun isFromLoadCustomAd(): Boolean = fromLoadCustomAd

    fun getMediationIndexCounter(): Int = mediationIndex

    fun getCustomNativeContainer(): ViewGroup? = customNativeLayout

    /** The app showing the view is a system app. */
    fun isSystemApp(): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0

    /** The view has failed to load an ad at least once. */
    fun isOnAdFailedCalled(): Boolean = onAdFailedCalled

    /**
     * These setters are the only writers of the five properties above, whose own setters are
     * private. Each setter takes a non-null string, so once a property is set it can't be cleared
     * back to null.
     */
    fun setCTAFallbackUrl(url: String) {
        ctaFallbackUrl = url
    }

    fun setCtaTextFormView(text: String) {
        ctaText = text
    }

    fun setCTABrandPage(url: String) {
        ctaBrandPage = url
    }

    fun setTitleFromAdView(title: String) {
        adTitle = title
    }

    fun setNativeAdClickUrl(url: String) {
        nativeAdClickUrl = url
    }

    /** The time the ad's playback started (from a cache, with its ad data when given). */
    fun setStartTime(time: Long, adData: Any?) {
        startTime = time
    }

    /** True once a cached ad has been prepared and waits to be shown. */
    var isCacheAdReady = false

    // True while a programmatic ad's placeholder is prepared and waits for the ad to be loaded.
    private var placeHolderPGMPrepared = false

    /**
     * The field is private, so it is read and written only through these two functions.
     */
    fun isPlaceHolderPGMPrepared(): Boolean = placeHolderPGMPrepared

    fun setPlaceHolderPGMPrepared(prepared: Boolean) {
        placeHolderPGMPrepared = prepared
    }

    /**
     * A failure of this view's request: the view fails and the callback handler hears of it
     * (with the severity and the place it came from, for the SDK's error log).
     */
    fun adFailedToLoad(
        error: JioAdError, allowFallback: Boolean, severity: CdnLogger?,
        method: String?, className: String?, message: String?
    ) {
        // A destroyed view returns here without changing its state, its flag, the log or the
        // callback, so it never reports a failure.
        if (mAdState == AdState.DESTROYED) return
        // The state and the flag change before the callback, so a handler that reads the view
        // already sees it failed.
        mAdState = AdState.FAILED
        onAdFailedCalled = true
        JioLog.logError("$mAdspotId: ad failed to load: $error")
        // With no handler set, the failure is only recorded and logged.
        jioAdCallback?.onAdFailed(error, allowFallback, severity, method, className, message)
    }

    private fun handleCacheAdRequestTimeOut() {
        // Produces code 103, with "Cache ad request timed out" as both the description and the
        // reason, no fallback and HIGH severity.
        val error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_CACHE_AD, "Cache ad request timed out")
        adFailedToLoad(error, false, CdnLogger.HIGH, "cacheAd", "JioAdView", "Cache ad request timed out")
    }

    /**
     * The VMAP step of this view's request, run once that request has ended, whatever its outcome
     * (VmapRequestListener): the view takes the request's id, fetches the VMAP playlist and hands
     * it to its controller's playPrerollAds from the ad at position. A playlist that can't be
     * fetched or read fails the view.
     */
    private fun processVmapData(
        url: String?, position: Int, slotId: String?, requestId: String?, vmapUrl: String?, metadata: TalteVanMetadata?
    ) {
        // Without a controller the step ends at once: requestId is left unchanged, nothing is
        // fetched and the view doesn't fail.
        val controller = adRequestController ?: return
        // The id is taken before the fetch, so it is in place whether or not the playlist loads.
        this.requestId = requestId
        JioLog.logDebug("$slotId: VMAP of the request to $url from $vmapUrl")
        // The fetch uses this view's context and timeout, and the listener object below answers
        // it.
        AdNetworkClient(context).makeRequest(Request.Method.GET, vmapUrl, null, null, timeout, object : NetworkTaskListener {
            override fun onSuccess(responseText: String?, headerFields: Map<*, *>?) {
                // A playlist that fails to parse is sent to onError with code 0 and the parse
                // exception, so it fails the view just as a failed fetch does.
                val vmap = try {
                    VmapParser().parse(responseText)
                } catch (e: Exception) {
                    return onError(0, e, headerFields)
                }
                val pm = context.packageManager
                // The host app's package name, version name and label go to playPrerollAds,
                // together with position and the metadata; the third argument is always null here.
                controller.playPrerollAds(
                    vmap, position, null, context.packageName,
                    pm.getPackageInfo(context.packageName, 0).versionName,
                    context.applicationInfo.loadLabel(pm).toString(), metadata
                )
            }

            override fun onError(error: Int, exception: Any?, headerFields: Map<*, *>?) {
                // The exception's text goes into both the description and the reason; a null
                // exception shows as "null".
                val message = "VMAP playlist not loaded: $exception"
                // Both a failed fetch and an unreadable playlist end as ERROR_NETWORK_ERROR (code
                // 201), with no fallback.
                adFailedToLoad(JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR, message),
                    false, CdnLogger.HIGH, "processVmapData", "JioAdView", message)
            }
        }, fullScreen)
    }

    companion object {
        const val AD_PRODUCT_VNS = 1
        const val AD_PRODUCT_VNS_BYOK = 2

        /** Called by CacheAdTimer when a cache request runs out of time. */
        @JvmStatic
        fun onCacheTimeout(view: JioAdView) {
            // Gives CacheAdTimer access to the private timeout handling; the view fails with
            // ERROR_CACHE_AD unless it is already destroyed.
            view.handleCacheAdRequestTimeOut()
        }

        /** Called by VmapRequestListener once its request has ended. */
        @JvmStatic
        fun onVmapRequestEnded(
            view: JioAdView, url: String?, position: Int, slotId: String?, requestId: String?,
            vmapUrl: String?, metadata: TalteVanMetadata?
        ) {
            // Gives VmapRequestListener access to the private VMAP step, passing every argument
            // through unchanged.
            view.processVmapData(url, position, slotId, requestId, vmapUrl, metadata)
        }
    }
}
