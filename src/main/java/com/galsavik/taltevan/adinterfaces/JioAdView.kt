package com.galsavik.taltevan.adinterfaces

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.util.JioLog

/**
 * The SDK's ad view: the publisher places it where the ads of one ad spot show. It holds the ad
 * and its state; the controller classes read and change that state and report through the
 * view's callback handler.
 */
class JioAdView(context: Context, adspotId: String?, adType: AD_TYPE?) : FrameLayout(context) {

    enum class AD_TYPE {
        BANNER, NATIVE_BANNER, INSTREAM_BANNER, NATIVE_VIDEO, INSTREAM_VIDEO, INSTREAM_AUDIO,
        INTERSTITIAL, CONTENT_STREAM, CUSTOM_NATIVE, DYNAMIC_DISPLAY, INFEED
    }

    /** The ad's life: requested, received from the server, prepared to show, failed or destroyed. */
    enum class AdState { REQUESTED, RECEIVED, PREPARED, FAILED, DESTROYED }

    enum class MediaPlayBack { PAUSE, RESUME }

    /** INFINITE_AD_DURATION_WITH_LOOP plays the pod's ads in a loop with no end of their own. */
    enum class AdPodVariant { NONE, INFINITE_AD_DURATION_WITH_LOOP }

    enum class ORIENTATION_TYPE { PORTRAIT, LANDSCAPE }

    /** The kind of a video ad and the player view it plays in (no caller names a value yet). */
    enum class VideoAdType

    enum class VideoPlayerViewType

    /** A place of the publisher's layout where a companion of the video ad shows. */
    class JioAdCompanion(val container: ViewGroup)

    val mAdspotId: String? = adspotId

    val adspotId: String?
        get() = mAdspotId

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

    /** True once a cached ad has been prepared and waits to be shown. */
    var isCacheAdReady = false

    // True while a programmatic ad's placeholder is prepared and waits for the ad to be loaded.
    private var placeHolderPGMPrepared = false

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
        if (mAdState == AdState.DESTROYED) return
        mAdState = AdState.FAILED
        JioLog.logError("$mAdspotId: ad failed to load: $error")
        jioAdCallback?.onAdFailed(error, allowFallback, severity, method, className, message)
    }

    private fun handleCacheAdRequestTimeOut() {
        val error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_CACHE_AD, "Cache ad request timed out")
        adFailedToLoad(error, false, CdnLogger.HIGH, "cacheAd", "JioAdView", "Cache ad request timed out")
    }

    companion object {
        /** Called by CacheAdTimer when a cache request runs out of time. */
        @JvmStatic
        @JvmName("_access\$handleCacheAdRequestTimeOut")
        fun accessHandleCacheAdRequestTimeOut(view: JioAdView) {
            view.handleCacheAdRequestTimeOut()
        }
    }
}
