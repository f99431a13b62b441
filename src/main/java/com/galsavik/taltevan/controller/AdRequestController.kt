package com.galsavik.taltevan.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.TalteVanLoader
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.utils.Constants
import com.galsavik.taltevan.utils.VceJsonHelper
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONArray
import org.json.JSONObject

/**
 * Wraps one ad view; its init builds the ad-type specific controller by reflection and reports any
 * failure through onAdFailed instead of throwing.
 */
class AdRequestController(
    iJioAdView: AdViewData, mJioAdCallback: AdCallbackHandler
) {
    val adView: AdViewData = iJioAdView
    val adCallback: AdCallbackHandler = mJioAdCallback
    val placementId: String = "1"
    val sessionId = "0"
    var slotPosition = ""
    var adTagUrl = ""
    var adResponseCount = ""
    var autoPlayEnabled: Boolean = false
    var retryCount: Int = 20
    var adPodSize: Int = 20
    var teValue: String = ""
    var isBackupAllowed: Boolean = false
    var clearContainerOnShow: Boolean = false
    var isAdSuppressed: Boolean = false
    var isAdLoading: Boolean = false
    var isAdRequestInProgress: Boolean = false
    var isPgmAdRendering = false
    var isPgmAdShown = false

    var adId: String? = null
    var googleAdView: AdView? = null
    var isAdShown: Boolean = false
    var adContainer: ViewGroup? = null
    var adKey: String? = null
    var adFormat: String? = null
    var placeholderDrawable: Drawable? = null
    var errorDrawable: Drawable? = null

    var isAdLoaded = false
    var networkListener: NetworkTaskListener? = null

    var adRequestConfig: PlaybackState? = null

    var startTime: Long = -1

    var adPodArray: JSONArray? = null

    var mediaType: TalteVan.MediaType = TalteVan.MediaType.NONE

    var headers: HashMap<String, Any>? = null

    var isAdPrepared: Boolean = false

    val controllerImpl: AdControllerImpl = AdControllerImpl(this)

    var multiAdManager: MultiAdListener? = null
    var vmapHandler: VmapAdsManager? = null

    var networkClient: AdNetworkClient? = null
    var isMultiAdEnabled = false

    var mediationSelector: JioMediationSelector? = null

    var adResponse: AdResponseHolder? = null

    var responseHeaders: Map<String, String>? = null

    var adMessage: String? = null

    var adDataListener: AdCloser? = null
    var adContainerView: AdPlayer? = null

    var vmapListener: VmapResponseListeners? = null
    var adsLoader: TalteVanLoader? = null

    /**
     * Only the exact string "1" counts as trusted; a missing value gives false. The multi-ad path
     * reads the parsed response config and every other case reads the "ae" header.
     */
    fun isTrustedApp(): Boolean {
        val isTrustedApp: Boolean
        // TextUtils.isEmpty treats null as empty, so a null package name also takes the header
        // path.
        if (!TextUtils.isEmpty(getPackageName()) && isMultiAdEnabled) {
            val ae = controllerImpl.controller.adResponse?.multiAdConfig?.trustedApp
            isTrustedApp = ae == "1"
            if (TalteVan.getInstance().logLevel !=
                TalteVan.LogLevel.NONE
            ) Log.d("merc", adView.logTag + ": inside isTrustedApp MultiEnabled " + isTrustedApp)
        } else {
            val ae = getHeaderValue("ae")
            if (TalteVan.getInstance().logLevel !=
                TalteVan.LogLevel.NONE
            ) Log.d("merc", adView.logTag + ": inside isTrustedApp single ad " + ae)
            isTrustedApp = "1" == ae
        }
        return isTrustedApp
    }

    /**
     * True only when the response headers select network library type 1 and the Volley class can
     * be loaded; null headers give false.
     */
    fun isVolleyAvailable(): Boolean {
        return if ( (responseHeaders != null && responseHeaders?.let {
                VceJsonHelper.getNetworkLibraryType(
                    it
                )
            } == 1) ) {
            var isVolleyLibAvailable = false
            try {
                // The class is looked up by name, so the SDK can be used whether or not Volley is
                // on the classpath.
                Class.forName("com.android.volley.toolbox.Volley")
                // Volley class is available
                isVolleyLibAvailable = true
                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                    Log.d("merc", "Volley library is available")
                }
            } catch (e: ClassNotFoundException) {
                // Volley class is not available
                isVolleyLibAvailable = false
                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                    Log.d("merc", "Using Default network library for network call")
                }
            }
            isVolleyLibAvailable
        } else {
            return false
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. Any property declared
     * below this block would be reset to its initializer after init assigns it, so controllerImpl,
     * adDataListener and adContainerView must stay above it.
     */
    init {
        var className = ""
        try {
            // Pick the ad-type specific controller, created by reflection
            when (adView.getAdType()) {
                // Any ad type not listed leaves className empty. The failure is then reported, but
                // the container setup below still runs.
                JioAdView.AD_TYPE.BANNER, JioAdView.AD_TYPE.NATIVE_BANNER, JioAdView.AD_TYPE.INSTREAM_BANNER,
                JioAdView.AD_TYPE.NATIVE_VIDEO -> className =
                    "com.galsavik.taltevan.native.NativeAdController"

                JioAdView.AD_TYPE.INSTREAM_VIDEO -> className =
                    "com.galsavik.taltevan.instream.video.InstreamVideo"

                JioAdView.AD_TYPE.INSTREAM_AUDIO -> className =
                    "com.galsavik.taltevan.instream.audio.InstreamAudio"

                JioAdView.AD_TYPE.INTERSTITIAL -> className =
                    "com.galsavik.taltevan.interstitial.InterstitialAdController"

                else -> {}
            }
            if (className.isNotEmpty()) {
                val clazz = Class.forName(className)
                // The target class must declare this exact public constructor, or a
                // NoSuchMethodException is thrown. controllerImpl is passed in the AdConfig slot.
                val constructor = clazz.getConstructor(
                    ViewGroup::class.java,
                    AdCallbackHandler::class.java,
                    AdViewData::class.java,
                    AdConfig::class.java
                )
                // The instance must implement AdCloser; otherwise the cast throws and the catch
                // below reports it.
                adDataListener = constructor?.newInstance(iJioAdView.getAdContainer(), mJioAdCallback, iJioAdView, controllerImpl) as AdCloser?
            } else {
                JioLog.logError("${iJioAdView.logTag}:  Class not found")
                val error = JioAdError.createJioAdError(JioAdError.JioAdErrorType.ERROR_CACHE_AD)
                error.setErrorDescription("Class not found")
                mJioAdCallback.onAdFailed(
                    error, false, CdnLogger.HIGH, "makeAdRequest:onError",
                    "JioAdViewController", "Class not found")
            }

            checkExoPlayerAvailability()
            // With no context, adContainerView stays null, so later calls on it use safe calls.
            iJioAdView.getContext()?.let {
                adContainerView = AdPlayer(it, iJioAdView)
                adDataListener?.setParentContainer(adContainerView!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            JioLog.logError("${adView.logTag}: Class not found: $e")
            val error = JioAdError.createJioAdError(JioAdError.JioAdErrorType.ERROR_CACHE_AD)
            error.setErrorDescription("Class not found")
            adCallback.onAdFailed(
                error, false, CdnLogger.HIGH, "makeAdRequest:onError",
                "JioAdViewController", "Class not found")
        }
    }

    fun isXmlResponse(): Boolean {
        // The lower-cased Content-Type key from responseHeaders is read first. A missing map or an
        // empty value falls back to getHeaderValue.
        return if (responseHeaders != null && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())!! && !TextUtils.isEmpty(
                responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()]
            )
        ) {
            // This is a substring match, so "application/xml; charset=utf-8" also counts as XML.
            responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()]!!
                .contains("application/xml")
        } else {
            getHeaderValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())
                ?.contains("application/xml") ?: false
        }
    }

    fun onShowAdView() {
        JioLog.logDebug(" ${adView.logTag}: onShowAdView: called JioAdViewController")
        JioLog.logDebug(" ${adView.logTag}: value an isResponseValid is: ${isResponseValid()} and isPgmAdRendering is : $isPgmAdRendering")
        // An expired prepared PGM ad fails before the container is touched or a listener is set.
        if (isPgmAdRendering && !isResponseValid()) {
            JioLog.logError("${adView.logTag}: PGM Ad expired")
            val error = JioAdError.createJioAdError(JioAdError.JioAdErrorType.ERROR_NOFILL)
            error.setErrorDescription("Prepared PGM ad is expired")
            adCallback.onAdFailed(
                error, false, CdnLogger.HIGH, "loadad",
                "JioAdViewController", "Prepared PGM ad is expired", null)
            return
        }
        if (clearContainerOnShow) {
            adContainerView?.removeAllViews()
        }
        adContainerView?.setViewListener(ContainerViewListener(this))
        if (adView.isPgmAd()) {
            isPgmAdShown = true
            // This is reset after a PGM show, so later shows keep the existing views.
            clearContainerOnShow = false
            JioLog.logDebug("${adView.logTag}: pgm ad rendering isPlaceHolderPGMPrepared: ${adView.getJioAdView()?.isPlaceHolderPGMPrepared()} ")
            if (adView.getJioAdView()?.isPlaceHolderPGMPrepared() == true) {
                JioLog.logDebug("${adView.logTag}: pgm loadpgmAd invoked ")
                loadPgmAd()
            } else {
                JioLog.logDebug("${adView.logTag}: pgm calling showAds")
                showAds()
            }
        } else {
            showAds()
        }
    }

    companion object{
        /**
         * Returns true only when the matching "strm" value is "1". An empty headerMap falls back
         * to the controller's stored response headers.
         */
        fun isStreamingAd(controller: AdRequestController, adId: String?, campaignId: String?, headerMap: Map<String, String>): Boolean {
    var responseMap: Map<String, String>? = headerMap

    if (headerMap.isEmpty()) {
        responseMap = controller.responseHeaders
    }

    if (responseMap != null && responseMap.isNotEmpty()) {

        if (!controller.isMultiAdEnabled &&
            responseMap.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase()) && !TextUtils.isEmpty(adId)
        ) {
            val jioData = responseMap[Constants.HeaderKeys.JIO_DATA.key.lowercase()]
            if (!TextUtils.isEmpty(jioData) && !TextUtils.isEmpty(adId)){
                try {
                    val jioDataObject = JSONObject(jioData!!)
                    if (!controller.isMultiAdEnabled) {
                        // "pod" is checked before "fbk" and wins when both exist.
                        if (jioDataObject.has("pod") || jioDataObject.has("fbk")) {
                            val outerData = if (jioDataObject.has("pod")) {
                                jioDataObject.getJSONObject("pod")
                            } else {
                                jioDataObject.getJSONObject("fbk")
                            }
                            if (outerData.has("cmps")) {
                                val cmps = outerData.getJSONObject("cmps")
                                val keysIterator = cmps.keys()
                                // Campaigns are scanned in key order. The first campaign holding
                                // adId with a "strm" entry decides the result.
                                while (keysIterator.hasNext()) {
                                    val key = keysIterator.next()
                                    val cmpsKey = cmps.getJSONObject(key)
                                    if (cmpsKey.has("ads")) {
                                        val adsObject = cmpsKey.getJSONObject("ads")
                                        if (adsObject.has(adId)) {
                                            val adKey = adsObject.getJSONObject(adId!!)
                                            if (adKey.has("strm")){
                                                val isStreaming = adKey.getString("strm")
                                                return isStreaming == "1"
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without "pod" or "fbk", the flag is read from the top level of the
                            // JSON.
                            if (jioDataObject.has("strm")) {
                                val isStreaming = jioDataObject.getString("strm")
                                return isStreaming == "1"
                            }
                        }
                    } else {
                        if (jioDataObject.has("strm")) {
                            val isStreaming = jioDataObject.getString("strm")
                            return isStreaming == "1"
                        }
                    }

                } catch (e: Exception) {
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                        Log.d("merc", "${controller.adView.logTag}: Exception fetching streaming enabled flag from header")
                    return false
                }
            } else {
                return false
            }
        } else if (controller.isMultiAdEnabled && !TextUtils.isEmpty(adId) && !TextUtils.isEmpty(campaignId)) {
            // Handle multi-ad case
            val campaigns = controller.adResponse?.fallbackResponse?.campaigns?.let {
                // Fallback campaigns are searched first. If they are absent, or hold no campaign
                // with this key, the primary campaigns are used. For example, a key present only
                // in primary resolves from primary.
                controller.adResponse?.fallbackResponse?.campaigns?.findAdByKey(campaignId!!)
            } ?: controller.adResponse?.primaryResponse?.campaigns?.let {
                controller.adResponse?.primaryResponse?.campaigns?.findAdByKey(campaignId!!)
            }

            val adConfig = campaigns?.ads?.get(adId)
            return adConfig?.adConfig?.streaming == "1"
        } else {
            return false
        }
    }
    // Reached when the single-ad search finds no "strm" entry for the ad.
    return false

}
        /**
         * These live in the companion object, so one map is shared by every controller in the
         * process.
         */
        var sAdCache = HashMap<String, Any>()

        var listenerMap: HashMap<String, Any>? = null
    }


}
