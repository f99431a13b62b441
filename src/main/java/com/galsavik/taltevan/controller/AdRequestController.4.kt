package com.galsavik.taltevan.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.galsavik.taltevan.adinterfaces.AdErrorHelper
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.TalteVanLoader
import com.galsavik.taltevan.adinterfaces.LogMessageFormatter
import com.galsavik.taltevan.audioplayer.AudioPlayerLogger
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.multiad.MultiAdCache
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.multiad.VceRequestTracker
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.utils.Constants
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONArray
import org.json.JSONException

/**
 * Builds and sends the ad request for an ad view and shows the loaded ad.
 */
class AdRequestController {
    constructor()

    lateinit var adControllerImpl: AdControllerImpl

    lateinit var adView: AdViewData

    var adsLoader: TalteVanLoader? = null

    lateinit var adCallback: AdCallbackHandler

    var sessionId: String? = null

    lateinit var controllerTag: String

    lateinit var sourceTag: String

    var adRequestId: String? = null

    var adResponseType: String? = null

    var adRequestUrl: String? = null

    var selectedAdId: String? = null

    var cachedAdKey: String? = null

    var adDataMap: HashMap<Any, Any>? = null

    var adDataListener: AdCloser? = null
    var adContainerView: AdPlayer? = null

    var vmapListener: VmapResponseListeners? = null

    var adPodArray: JSONArray? = null

    var multiAdManager: MultiAdListener? = null

    var isAdShown = false

    var adResponse: AdResponseHolder? = null
    var networkListener: NetworkTaskListener? = null

    var networkClient: AdNetworkClient? = null

    var mediationSelector: JioMediationSelector? = null

    var googleAdView: AdView? = null

    var clearContainerOnShow = false


    var teValue: String? = null

    var isMultiAdEnabled = false

    /**
     * Holds the request timeout set in initRequestConfig and passed with each request.
     */
    var retryCount = 0

    var isBackupAllowed = false
    var isAdLoading = false

    var mediaType: TalteVan.MediaType? = null

    var responseHeaders: Map<String, Any>? = null

    /**
     * Holds the media timeout set in initRequestConfig.
     */
    var adPodSize = 0
    var requestTime : Long = 0
    companion object {
        /**
         * Shared by all controllers. Keys are packageName + "_" + adspotId.
         */
        var listenerMap: HashMap<String, Any>? = null
    }

    /**
     * Picks the network order from the throttle config, checks the ad size settings, then hands
     * the URL to the loader, joins a request already in flight, queues behind the active one or
     * sends a new request. Synchronized on this controller only.
     */
    @Synchronized
    @Throws(JSONException::class)
    fun requestAd3() {

        AdLogger.logWithAdSpot(adView, StringBuilder(), ": inside requestAd()")
        // Nothing is requested for a destroyed view.
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) {
            return
        }
        val context = this@AdRequestController.adView.getContext()
        val adspotId = adView.getAdspotId()
        // Created on first use and shared by all controllers.
        if (MultiAdCache.throttleIndexMap == null) {
            MultiAdCache.throttleIndexMap = HashMap()
        }
        val currVceAdIndex: Int
        // Each call advances a per-adspot index kept in MultiAdCache. The first request for an
        // adspot gets 0, the next 1, then 2, and that index selects the network order below.
        if (MultiAdCache.throttleIndexMap?.containsKey(adspotId) == false) {
            val message = "$adspotId: throttle adspotId not present"
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            MultiAdCache.throttleIndexMap!![adspotId] = 0
            currVceAdIndex = 0
        } else {
            val nextIndex = (MultiAdCache.throttleIndexMap!![adspotId] ?: 0) + 1
            MultiAdCache.throttleIndexMap!![adspotId] = nextIndex
            currVceAdIndex = nextIndex
        }


        val throttleAdspotId = adView.getAdspotId()
        val throttleMap = MultiAdCache.throttleIndexMap
        // An adspot with no entry reads as -1, which turns throttling off. Any stored index,
        // including 0, keeps it on.
        val throttleValue =
            if (throttleMap != null && !throttleMap.containsKey(throttleAdspotId)) -1
            else throttleMap?.get(throttleAdspotId) ?: -1
        val isThrottlingEnabled = throttleValue != -1
        val httpMethodFromThrottle: Int
        val vceNetworkOrder: String
        // Network order and request method come from the throttle config when throttling is on
        if (isThrottlingEnabled) {
            JioLog.logDebug("${adView.getAdspotId()}:Throttle logic enabled, index $currVceAdIndex")
            // The pair holds the network order and the HTTP method. A missing pair gives an empty
            // order and method 1.
            val networkOrder = MultiAdCache.getNetworkOrder(adView.getAdspotId(), currVceAdIndex,
                adResponse?.throttleConfig)
            vceNetworkOrder = networkOrder?.first ?: ""
            httpMethodFromThrottle = networkOrder?.second ?: 1
        } else {
            AdLogger.logWithAdSpot(adView, StringBuilder(), ": Throttling logic disabled")
            vceNetworkOrder = ""
            httpMethodFromThrottle = 1
        }


        if (!TextUtils.isEmpty(vceNetworkOrder)) {
            // A BACKUP_AD order, matched ignoring case, is served from the ad cache and sends no
            // request.
            if (vceNetworkOrder.equals(
                    "BACKUP_AD",
                    true
                )){
                selectFromAdCache2(false)
                return
            }
        }


        JioLog.logDebug("${AdMessageBuilder.withAdSpot(adView, StringBuilder(), ": inside makeAdRequest.isMultiAdEnabled: ")
                .append(isMultiAdEnabled).append(", requested method: ").append(httpMethodFromThrottle)
                .append(", teValue: ").append(teValue)}")


        if (adView.getAdState() != JioAdView.AdState.DESTROYED) {
            val isMultiAdEnable = this@AdRequestController.isMultiAdEnabled
            networkClient = AdNetworkClient(context)
            val adViewAdapter = AdViewAdapter(this@AdRequestController, isMultiAdEnable, context)
            val adSize = this@AdRequestController.adView.getAdSize()
            val adSize2 = adSize?.let {
                "${it[0]}x${it[1]}"
            }
            JioLog.logDebug("${AdMessageBuilder.withAdSpot(adView, StringBuilder(), ": requestTimeOut value set : ").append(this@AdRequestController.retryCount)}")
            val adType = adView.getAdType()
            val dynamicDisplaySize = adView.getDynamicDisplaySize()
            val adSizes = adView.getAdSizes()
            val isAutoSize = adView.isAutoSizeEnabled()
            val isCustomDisplay = adView.isCustomDisplayEnabled()
            if (adType == JioAdView.AD_TYPE.DYNAMIC_DISPLAY) {
                // A dynamic display ad needs a size from at least one source: a display size, a
                // size list or auto size. Only an explicit false for auto size fails here; null
                // does not.
                if (TextUtils.isEmpty(dynamicDisplaySize) &&
                    adSizes.isNullOrEmpty() && isAutoSize == false
                ) {
                    val error = AdErrorHelper.createError(
                        JioAdError.Companion,
                        JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING,
                        "Please pass dynamic display ad size."
                    )
                    adView.getJioAdView()?.adFailedToLoad(
                        error, false,
                        null, null, null, ""
                    )
                    return
                } else if (isCustomDisplay == true && !TextUtils.isEmpty(dynamicDisplaySize)) {
                    // The size must be "WIDTHxHEIGHT" in whole numbers. A value without "x" throws
                    // IndexOutOfBoundsException and a non-number throws NumberFormatException.
                    // "320x50" gives width 320 and height 50.
                    val sizeParts = dynamicDisplaySize!!.split("x")
                    val width: Int = sizeParts[0].toInt()
                    val height: Int = sizeParts[1].toInt()

                    // Each side must be at least 50, so "320x50" passes and "320x49" fails.
                    if (width < 50 || height < 50) {
                        val error = AdErrorHelper.createError(
                            JioAdError.Companion,
                            JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING,
                            "Please pass dynamic display ad dimension to be greater than 50x50."
                        )
                        adView.getJioAdView()?.adFailedToLoad(
                            error, false,
                            null, null, null, ""
                        )
                        return
                    }

                    val resource = adView.getCustomLayoutId()
                    if (resource != null) {
                        // -1 means no custom layout was set. A null id skips this check.
                        if (resource == -1) {
                            val error = AdErrorHelper.createError(
                                JioAdError.Companion,
                                JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING,
                                "Please pass custom layout by calling setCustomDisplayAdContainer()."
                            )
                            adView.getJioAdView()?.adFailedToLoad(
                                error, false,
                                null, null, null, ""
                            )
                            return
                        }
                    }
                }
            }

            // With a loader attached, this method only gives it the request URL, built as base +
            // "?" + query. No network call is made here.
            if (context != null && adsLoader != null) {
                val jioAdRequestGenerator = JioAdRequestGenerator(context)
                val adRequestData = jioAdRequestGenerator.getAdRequestData(
                    isMultiAdEnable,
                    vceNetworkOrder,
                    teValue,
                    adView.getAdspotId(),
                    context.let { adView.getAdsMetadata()?.getAdMetadata(it) },
                    adView.getCustomParams(),
                    packageName,
                    adView.getAdType(),
                    adView.getAdSizes(),
                    adView.getAdPodVariant(),
                    adView.getRequestedAdCount(),
                    adView.getAdDuration(),
                    adSize2,
                    hybridAdCount,
                    podRequestKey,
                    localStore,
                    adView.getExtraRequestParams(),
                    adsLoader,
                    false,
                    adView.getDynamicDisplaySize(),
                    adView.getAdOrientation()
                )

                JioLog.logDebug("${AdMessageBuilder.withAdSpot(adView, StringBuilder(), ": TalteVanLoader setRequestUrl called adRequestData : ")
                    .append(adRequestData.first).append('?').append(adRequestData.second[0])}")
                adsLoader?.setRequestUrl(adRequestData.first + "?" + adRequestData.second[0])
            } else {
                if (adView.isVmapRequest() && isMultiAdEnable) {
                    val packageName = packageName
                    if (packageName != null) {

                        // Controllers for the same package and adspot share one VMAP request. A
                        // later one only registers its listener instead of sending a second
                        // request.
                        if (listenerMap?.get(packageName + "_" + adView.getAdspotId()) != null) {
                            AdLogger.logWithAdSpot(adView, StringBuilder(), ": Ad request is already ongoing")
                            registerListener(packageName, adView.getAdspotId(), adViewAdapter)
                        } else {
                            if (context == null) {
                                return
                            }
                            registerListener(packageName, adView.getAdspotId(), adViewAdapter)
                            val jioAdRequestGenerator = JioAdRequestGenerator(context)
                            val adRequestData = jioAdRequestGenerator.getAdRequestData(
                                isMultiAdEnable,
                                vceNetworkOrder,
                                teValue,
                                adView.getAdspotId(),
                                context.let { adView.getAdsMetadata()?.getAdMetadata(it) },
                                adView.getCustomParams(),
                                packageName,
                                adView.getAdType(),
                                adView.getAdSizes(),
                                adView.getAdPodVariant(),
                                adView.getRequestedAdCount(),
                                adView.getAdDuration(),
                                adSize2,
                                hybridAdCount,
                                podRequestKey,
                                localStore,
                                adView.getExtraRequestParams(),
                                adsLoader,
                                false, adView.getDynamicDisplaySize(), adView.getAdOrientation()
                            )
                            networkClient?.makeRequest(
                                httpMethodFromThrottle, adRequestData.first, adRequestData.second[0].toString(),
                                adRequestData.second[1] as Map<String?, String?>,
                                retryCount, VmapAdRequestListener(this@AdRequestController, packageName),
                                adControllerImpl.adViewController.isFullScreen()
                            )
                        }
                    }
                } else {
                    // While a request for this adspot is active, the adapter is queued in
                    // pendingListeners and no second request is sent.
                    if (VceRequestTracker.activeAdspotId == adView.getAdspotId()) {
                        // a request for this adspot is already in progress, queue the listener
                        if (VceRequestTracker.pendingListeners == null) {
                            VceRequestTracker.pendingListeners = ArrayList()
                        }
                        VceRequestTracker.pendingListeners?.add(adViewAdapter)
                    } else {
                        if (context == null) {
                            return
                        } else {
                            val jioAdRequestGenerator = JioAdRequestGenerator(context)
                            val adRequestData = jioAdRequestGenerator.getAdRequestData(
                                isMultiAdEnable,
                                vceNetworkOrder,
                                teValue,
                                adView.getAdspotId(),
                                context.let { adView.getAdsMetadata()?.getAdMetadata(it) },
                                adView.getCustomParams(),
                                packageName,
                                adView.getAdType(),
                                adView.getAdSizes(),
                                adView.getAdPodVariant(),
                                adView.getRequestedAdCount(),
                                adView.getAdDuration(),
                                adSize2,
                                hybridAdCount,
                                podRequestKey,
                                localStore,
                                adView.getExtraRequestParams(),
                                adsLoader,
                                false, adView.getDynamicDisplaySize(), adView.getAdOrientation()
                            )
                            val s = adView.getAdspotId()
                            // The adspot is recorded before the request is made. A null adspot id
                            // is not recorded, but the request still goes out.
                            if (VceRequestTracker.requestedAdspotIds == null) {
                                VceRequestTracker.requestedAdspotIds = ArrayList()
                            }
                            if (s != null) {
                                VceRequestTracker.requestedAdspotIds?.add(s)
                            }
                            // retryCount carries the request timeout chosen in initRequestConfig.
                            // The query string and headers come from positions 0 and 1 of the
                            // generator result.
                            networkClient?.makeRequest(
                                httpMethodFromThrottle, adRequestData.first, adRequestData.second[0].toString(),
                                adRequestData.second[1] as Map<String?, String?>, retryCount, adViewAdapter,
                                adControllerImpl.adViewController.isFullScreen()
                            )
                        }
                    }
                }
            }
        } else {
            val error = AdErrorHelper.createError(
                JioAdError.Companion,
                JioAdError.JioAdErrorType.ERROR_CACHE_AD,
                "Ad failed to load. AdView object is null"
            )
            adCallback.onVideoAdFailedToLoad(error, false, CdnLogger.HIGH,
                "makeAdRequest:onError", "JioAdViewController", "", null)
        }
    }

    /**
     * Sets the companion ad container for instream audio and interstitial ads
     */
    fun setAdContainer() {
        try {
            if ((adView.getAdType() == JioAdView.AD_TYPE.INSTREAM_AUDIO
                        || adView.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL) && adView.getCompanionContainerConfig() != null) {
                // Config positions are fixed: 0 is the container, 1 the companion size, 2 and 3
                // the drawables. A wrong type or a shorter array throws and is only logged below.
                setInstreamAudioAdContainer(
                    adView.getCompanionContainerConfig()!![0] as ViewGroup?,
                    adView.getCompanionContainerConfig()!![1] as Constants.CompanionAdSize,
                    adView.getCompanionContainerConfig()!![2] as Drawable?,
                    adView.getCompanionContainerConfig()!![3] as Drawable?
                )
            }
        } catch (e: Exception) {
            val message = AudioPlayerLogger.buildMessage(
                adView,
                StringBuilder(),
                ": Exception in setting container",
                "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
        }
    }

    /**
     * Inits request config
     */
    fun initRequestConfig() {
        // Checked in order JSON, XML, HTML, mapping to response types 0, 1 and 2. If none matches,
        // the response type is left unchanged.
        val useLocalCache = this.isJsonContentType()
        if (useLocalCache) {
            adView.setResponseType(0)
        } else if (isXmlResponse()){
            adView.setResponseType(1)
        } else if(isHtmlContent()){
            adView.setResponseType(2)
        }

        isVolleyAvailable()

        // A header timeout is used only when positive. Zero, a negative value or no headers fall
        // back to the publisher's timeout, so a header value of 0 with a publisher value of 10
        // gives 10.
        retryCount = responseHeaders?.let { headers ->
            com.galsavik.taltevan.utils.VceJsonHelper.getRequestTimeout(headers).takeIf { it > 0 }
                ?: adView.getRequestTimeout()
        } ?: adView.getRequestTimeout()

        val timeoutMessage = LogMessageFormatter.format(
            AdMessageBuilder.withAdSpot(adView, StringBuilder(), ": Request Timeout value from header or pub "),
            retryCount, "message"
        )
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", timeoutMessage)
        }

        // adPodSize holds the media timeout and follows the same rule: a positive header value
        // wins, otherwise the publisher's value.
        adPodSize = responseHeaders?.let { headers ->
            com.galsavik.taltevan.utils.VceJsonHelper.getMediaTimeout(headers)?.takeIf { it > 0 }
                ?: adView.getMediaTimeout()
        } ?: adView.getMediaTimeout()

        val mediaTimeoutMessage = LogMessageFormatter.format(
            AdMessageBuilder.withAdSpot(adView, StringBuilder(), ": Media Timeout value considered "),
            adPodSize, "message"
        )
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", mediaTimeoutMessage)
        }

        val mediaCacheAllow =
            responseHeaders?.let { headers -> com.galsavik.taltevan.utils.VceJsonHelper.getMediaCacheFlag(headers) }
        // Header flag 1 caches all media and -1 caches none. Any other value, or no flag, defers
        // to the publisher setting, which defaults to NONE.
        mediaType = when (mediaCacheAllow) {
            1 -> {
                TalteVan.MediaType.ALL
            }
            -1 -> {
                TalteVan.MediaType.NONE
            }
            else -> {
                adView.getMediaType() ?: TalteVan.MediaType.NONE
            }
        }

        val mediaCacheMessage = AdMessageBuilder.withAdSpot(adView, StringBuilder(), ": MediaCache value considered ")
            .append(mediaType).toString()
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", mediaCacheMessage)
        }
    }

    /**
     * Interstitials show through mediation when clearContainerOnShow is set and through
     * adDataListener otherwise. All other ad types go through callOnShowAdView2.
     */
    fun showAd() {
        if (adView.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL) {
            if (clearContainerOnShow) {
                // With no mediation selector nothing is shown here.
                if (mediationSelector != null) {
                    if (adView.getAdType() === JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                        val med = responseHeaders?.get("med") as String?
                        if (!TextUtils.isEmpty(med)) {
                            isVideoAd(med!!)
                        }
                    } else {
                        val message = AudioPlayerLogger.buildMessage(
                            adView,
                            StringBuilder(),
                            ": Showing interstitial ad",
                            "message"
                        )
                        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                        mediationSelector?.showAd()
                    }
                }
            } else {
                adDataListener?.onShowAdView()
            }
        } else {
            callOnShowAdView2()
        }
    }
}
