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
import com.galsavik.taltevan.audioplayer.AudioPlayerLogger
import com.galsavik.taltevan.util.Utility
import java.util.Date
import android.content.Context
import com.galsavik.taltevan.adinterfaces.AdErrorHelper
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.multiad.MultiAdCache
import com.galsavik.taltevan.multiad.MultiAdParser
import com.galsavik.taltevan.util.AdRequestTracker
import com.galsavik.taltevan.util.PreferenceHelper
import org.json.JSONException
import com.galsavik.taltevan.adinterfaces.LogMessageFormatter
import com.galsavik.taltevan.multiad.VceRequestTracker
import com.galsavik.taltevan.adinterfaces.JioAdEvent
import com.galsavik.taltevan.multiad.model.AdConfig as MultiAdConfig
import com.galsavik.taltevan.multiad.model.AsiConfig
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.multiad.model.CampaignConfig
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import com.galsavik.taltevan.cdnlogging.CdnLogContext
import com.galsavik.taltevan.multiad.model.AdSlotInfo
import android.content.res.Configuration
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.location.LocationFetcher
import com.galsavik.taltevan.multiad.model.Ad
import com.galsavik.taltevan.multiad.MultiAdStorage
import android.os.Handler
import android.os.Looper
import com.galsavik.taltevan.common.LogMessageBuilder
import com.galsavik.taltevan.multiad.MultiAdRequestHelper
import com.galsavik.taltevan.adinterfaces.TalteVanMetadata
import com.galsavik.taltevan.adinterfaces.JioVmapAdsLoader
import com.galsavik.taltevan.instreamads.vmapParser.model.VmapData

/**
 * Holds the request state of one ad view. adView and adCallback are used throughout; placementId
 * and sessionId are only read by applyErrorType and reportErrorToServer, which copy one or the
 * other into the three reporting fields below. With the defaults, placementId is "1" and sessionId
 * is "0".
 */
class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String = "1",
    val sessionId: String = "0"
) {
    var slotPosition = ""
    /**
     * adTagUrl and adResponseCount are filled by applyErrorType or reportErrorToServer and then
     * replace the "adreqs" and "adres" keys of each reporting URL, so they only hold meaningful
     * values right after one of those methods runs.
     */
    var adTagUrl = ""
    var adResponseCount: String? = null
    /**
     * Copied into the VmapAdsManager that playPrerollAds creates; changing it later does not reach
     * an existing manager.
     */
    var autoPlayEnabled: Boolean = false
    /**
     * Passed as the numeric argument after the headers in every sendRequest, makeRequest and
     * makeRequest-style call here. The default applies until initRequestConfig replaces it with
     * the header request timeout when that is above 0, or with adView.getRequestTimeout()
     * otherwise.
     */
    var retryCount: Int = 20
    /**
     * Replaced in initRequestConfig by the header media timeout when above 0, else by
     * adView.getMediaTimeout(); selectFromAdCache passes it on to both multi-ad selection calls.
     */
    internal var adPodSize: Int = 20
    /**
     * Filled in proceedWithAdRequest from the app-level "config_level_te_" preference, falling
     * back to the ad spot config, and sent with every generated ad request and to the
     * MultiAdListener built in selectFromAdCache.
     */
    var teValue: String = ""
    /**
     * Copied into the VmapAdsManager as backupOption by playPrerollAds.
     */
    var isBackupAllowed: Boolean = false
    /**
     * Set to true by the private handleMediationResponse only when the current mediation entry's
     * type contains "native". When true, onShowAdView empties the player container first, and the
     * delivery steps in processSelectedPromotionalResponse and processMultiAdResponse take the
     * mediation route if getAdsArray reports entries.
     */
    var clearContainerOnShow: Boolean = false
    var isAdSuppressed: Boolean = false
    /**
     * Set true by loadPgm when a stored expiry has not yet passed, and cleared by
     * processSelectedPromotionalResponse before the renderer receives data.
     */
    var isAdLoading: Boolean = false
    /**
     * Set at the start of loadPgm, before any of its early returns; only handleNoFillPgm and
     * destroy clear it.
     */
    var isAdRequestInProgress: Boolean = false
    /**
     * Read by onShowAdView together with isPgmValid: while it is true, an expired pgm_expiry
     * header makes the show fail with NOFILL.
     */
    var isPgmAdRendering = false
    /**
     * Set by onShowAdView whenever the ad view reports a pgm ad.
     */
    var isPgmAdShown = false

    // Ad properties
    var adId: String? = null
    var googleAdView: AdView? = null
    /**
     * Set true by processSelectedPromotionalResponse and handleNoFillPgm; resetAdState sets it
     * back to false for each new response.
     */
    var isAdShown: Boolean = false
    /**
     * adContainer, adKey and adFormat hold the last companion container and its width and height
     * strings from setInstreamAudioAdContainer, which compares against them to skip setting the
     * same container twice.
     */
    var adContainer: ViewGroup? = null
    var adKey: String? = null
    var adFormat: String? = null
    /**
     * Both drawables are kept only so they can be handed to the renderer's companion container and
     * are cleared in destroy.
     */
    var placeholderDrawable: Drawable? = null
    var errorDrawable: Drawable? = null

    /**
     * Reset by resetAdState and destroy.
     */
    var isAdLoaded = false
    /**
     * Created once by fetchMultiAdCampaigns and reused for later fetches; destroy unregisters it
     * from MultiAdCache before dropping it.
     */
    var networkListener: NetworkTaskListener? = null

    var adRequestConfig: PLAYBACK_STATE? = null

    var startTime: Long = -1

    /**
     * Mediation entries for single-ad mode, filled by the private handleMediationResponse from the
     * JIO_DATA "med" value; getAdsArray returns it when multi-ad is off and it is not empty.
     */
    var adPodArray: JSONArray? = null

    /**
     * Set by initRequestConfig from the header media cache flag: 1 gives ALL, -1 gives NONE, any
     * other value or a missing flag keeps the publisher's media type.
     */
    var mediaType: TalteVan.MediaType = TalteVan.MediaType.NONE

    var headers: HashMap<String, Any>? = null

    /**
     * Result of the last video check in the private handleMediationResponse; false after any call
     * that finds no response map.
     */
    var isAdPrepared: Boolean = false

    /**
     * Constructed with this controller before init runs. init hands it to the reflected renderer
     * as its AdConfig argument, and other methods reach the controller again through adConfig.
     */
    val controllerImpl: AdControllerImpl = AdControllerImpl(this)

    // The config of this controller's requests: its AdControllerImpl
    val adConfig: AdControllerImpl
        get() = controllerImpl

    // Text of the last master config response, set by ControllerNetworkListener
    @JvmField
    var responseData: String? = null

    var multiAdManager: MultiAdListener? = null
    /**
     * Set by playPrerollAds to a new manager on each call; closeAds releases its player and sends
     * the break events.
     */
    var vmapHandler: VmapAdsManager? = null

    /**
     * loadPgm and reportErrorToServer create it only when missing, while requestAd replaces it
     * with a new client on every call; destroy cancels it.
     */
    var networkClient: AdNetworkClient? = null
    // State flags
    var isMultiAdEnabled = false
    /**
     * Used only by showAd for interstitials whose mediation entry was native; destroy drops it.
     */
    var mediationSelector: JioMediationSelector? = null

    /**
     * Holds the master config for this ad spot and, in multi-ad mode, the parsed ad slot info.
     * proceedWithAdRequest builds it from cached or stored config, and handleResponse replaces
     * adInfo with each parsed multi-ad response.
     */
    var adResponse: AdResponseHolder? = null

    /**
     * Headers of the response being handled, looked up by lower-case key. processJioDataHeaders,
     * handleResponse and processMultiAdResponse set it; resetAdState clears it, so it must be set
     * again before any header lookup.
     */
    var responseHeaders: Map<String, String>? = null

    /**
     * Trimmed and passed to vmapListener when the private handleMediationResponse finds a native
     * or video entry.
     */
    var adMessage: String? = null

    /**
     * The renderer created by reflection in init. It stays null when the ad type has no renderer,
     * so every call through it is a no-op in that case.
     */
    var adDataListener: AdCloser? = null
    /**
     * Created in init when the ad view has a context and handed to the renderer as its parent;
     * callOnShowAdView moves it back into the ad view's container before each show.
     */
    var adContainerView: AdPlayer? = null
    /**
     * Set once in init by checkExoPlayerAvailability.
     */
    var isExoPlayerAvailable: Boolean = false

    /**
     * Set by requestVmapAd. While it is non-null, handleResponse gives a single-ad response to it
     * instead of to mediation or the renderer, and error responses are reported to it as well.
     */
    var vmapListener: VmapResponseListeners? = null
    /**
     * When this is set and a context exists, requestAd only builds the request URL and passes it
     * to setRequestUrl; no network call, tracker entry or listener registration happens on that
     * route.
     */
    var adsLoader: TalteVanLoader? = null

    /**
     * The source depends on the mode. With a package name and multi-ad on, the value is appEnv
     * from the response config; otherwise it is "ae" read from the JIO_DATA header. Only the exact
     * string "1" counts as trusted, so a missing header, which getHeaderValue returns as "", gives
     * false.
     */
    fun isTrustedApp(): Boolean {
        val isTrustedApp: Boolean
        if (!TextUtils.isEmpty(getPackageName()) && isMultiAdEnabled) {
            val ae = controllerImpl.controller.adResponse?.config?.appEnv
            isTrustedApp = ae == "1"
            if (TalteVan.getInstance().logLevel !=
                TalteVan.LogLevel.NONE
            ) Log.d("merc", adView.logTag + ": inside isTrustedApp MultiEnabled " + isTrustedApp)
        } else {
            // getHeaderValue looks "ae" up inside the JIO_DATA JSON, so a numeric 1 there also
            // reads as "1".
            val ae = getHeaderValue("ae")
            if (TalteVan.getInstance().logLevel !=
                TalteVan.LogLevel.NONE
            ) Log.d("merc", adView.logTag + ": inside isTrustedApp single ad " + ae)
            isTrustedApp = "1" == ae
        }
        return isTrustedApp
    }

    /**
     * True only when the response headers name network library type 1 and the Volley class can be
     * loaded. Missing headers or any other type give false without probing. Probing by class name
     * lets the app run without Volley on its classpath.
     */
    fun isVolleyAvailable(): Boolean {
        return if ( (responseHeaders != null && responseHeaders?.let {
                VceJsonHelper.getNetworkLibraryType(
                    it
                )
            } == 1) ) {
            var isVolleyLibAvailable = false
            try {
                // Class.forName throws ClassNotFoundException when the class is absent, which is
                // the only failure handled below.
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
     * adDataListener, adContainerView and isExoPlayerAvailable must stay above it.
     */
    init {
        // Stays empty for ad types with no renderer, which sends init to the failure branch.
        var className = ""
        try {
            // Pick the ad-type specific controller, created by reflection
            when (adView.getAdType()) {
                // These four types share one renderer class; each other branch maps one type to
                // one class.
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
            // An ad type with no mapping reports ERROR_CACHE_AD with "Class not found" through
            // adCallback and leaves adDataListener null; construction still goes on.
            if (className.isNotEmpty()) {
                // The renderer must have a public constructor taking (ViewGroup,
                // AdCallbackHandler, AdViewData, AdConfig); a missing class or constructor throws
                // and ends in the catch below.
                val clazz = Class.forName(className)
                val constructor = clazz.getConstructor(
                    ViewGroup::class.java,
                    AdCallbackHandler::class.java,
                    AdViewData::class.java,
                    AdConfig::class.java
                )
                // controllerImpl is passed as the AdConfig argument, so the renderer talks back
                // through it; the result is cast to AdCloser, and a class of another type throws
                // ClassCastException into the catch.
                adDataListener = constructor?.newInstance(adView.getAdContainer(), adCallback, adView, controllerImpl) as AdCloser?
            } else {
                JioLog.logError("${adView.logTag}:  Class not found")
                val error = JioAdError.createJioAdError(JioAdError.JioAdErrorType.ERROR_CACHE_AD)
                error.setErrorDescription("Class not found")
                adCallback.onAdFailed(
                    error, false, CdnLogger.HIGH, "makeAdRequest:onError",
                    "JioAdViewController", "Class not found")
            }

            // Runs whether or not a renderer was created, so isExoPlayerAvailable is always
            // decided before first use unless an earlier step threw.
            checkExoPlayerAvailability()
            // Without a context no player is created and adContainerView stays null, which the
            // show methods tolerate through their null-safe calls.
            adView.getContext()?.let {
                adContainerView = AdPlayer(it, adView)
                adDataListener?.setParentContainer(adContainerView!!)
            }

        } catch (e: Exception) {
            // Any failure in the try, including a renderer constructor that throws, is reported
            // with the same "Class not found" error as the unmapped ad type.
            e.printStackTrace()
            JioLog.logError("${adView.logTag}: Class not found: $e")
            val error = JioAdError.createJioAdError(JioAdError.JioAdErrorType.ERROR_CACHE_AD)
            error.setErrorDescription("Class not found")
            adCallback.onAdFailed(
                error, false, CdnLogger.HIGH, "makeAdRequest:onError",
                "JioAdViewController", "Class not found")
        }
    }

    /**
     * Looks first at the Content-Type response header. Only when that header is missing or empty
     * does it fall back to a content-type value inside the JIO_DATA JSON. Either way a value
     * containing "application/xml", such as "application/xml; charset=UTF-8", gives true.
     */
    fun isXmlResponse(): Boolean {
        return if (responseHeaders != null && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())!! && !TextUtils.isEmpty(
                responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()]
            )
        ) {
            responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()]!!
                .contains("application/xml")
        } else {
            // getHeaderValue returns "" for a missing key, which gives false rather than null.
            getHeaderValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())
                ?.contains("application/xml") ?: false
        }
    }

    /**
     * Starts showing the prepared ad. An expired pgm response fails with NOFILL before anything
     * changes; otherwise the container listener is installed and control goes to loadPgm for a
     * prepared pgm placeholder or to showAd for everything else.
     */
    fun onShowAdView() {
        JioLog.logDebug(" ${adView.logTag}: onShowAdView: called JioAdViewController")
        JioLog.logDebug(" ${adView.logTag}: value an isResponseValid is: ${isPgmValid()} and isPgmAdRendering is : $isPgmAdRendering")
        // isPgmValid only rejects when the pgm_expiry header holds a past time, so the check
        // matters only while isPgmAdRendering is true.
        if (isPgmAdRendering && !isPgmValid()) {
            JioLog.logError("${adView.logTag}: PGM Ad expired")
            val error = JioAdError.createJioAdError(JioAdError.JioAdErrorType.ERROR_NOFILL)
            error.setErrorDescription("Prepared PGM ad is expired")
            adCallback.onAdFailed(
                error, false, CdnLogger.HIGH, "loadad",
                "JioAdViewController", "Prepared PGM ad is expired", null)
            return
        }
        // The container is emptied before the listener is attached, so no stale child view is
        // shown behind the new ad.
        if (clearContainerOnShow) {
            adContainerView?.removeAllViews()
        }
        adContainerView?.setViewListener(ContainerViewListener(this))
        if (adView.isPgmAd()) {
            // Clearing clearContainerOnShow here keeps the next show of the same pgm ad from
            // wiping the container again.
            isPgmAdShown = true
            clearContainerOnShow = false
            JioLog.logDebug("${adView.logTag}: pgm ad rendering isPlaceHolderPGMPrepared: ${adView.getJioAdView()?.isPlaceHolderPGMPrepared()} ")
            // onPgmPrepared sets this flag and loadPgm clears it, so each prepare leads to at most
            // one loadPgm call from here.
            if (adView.getJioAdView()?.isPlaceHolderPGMPrepared() == true) {
                JioLog.logDebug("${adView.logTag}: pgm loadpgmAd invoked ")
                loadPgm()
            } else {
                JioLog.logDebug("${adView.logTag}: pgm calling showAds")
                showAd()
            }
        } else {
            showAd()
        }
    }

    /**
     * Replaces the "fs" key of each reporting URL; applyErrorType and reportErrorToServer set it
     * to placementId or sessionId.
     */
    var contextName: String? = null
    // Expiry time of the selected programmatic ad in millis, -1 when not set
    var adExpiryTime: Long = -1L

    // Reads:  pgm
    // Calls:  handleNoFillPgm
    fun loadPgm() {
        // The ad view itself is passed as the tag to the message builders below.
        val logTag = adView

        AudioPlayerLogger.buildMessage(
            logTag,
            StringBuilder(),
            ": Inside loadPgm function",
            "message"
        ).let {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", it)
            }
        }

        // Set before every check, so an early return below leaves it true until handleNoFillPgm or
        // destroy clears it.
        isAdRequestInProgress = true
        // Clearing the placeholder flag means onShowAdView goes to showAd instead of here until
        // onPgmPrepared runs again.
        adView.getJioAdView()?.setPlaceHolderPGMPrepared(false)

        // The pgm campaign is the "pgm" entry inside the "pgm" group of the response campaigns;
        // without it, or with a destroyed view, nothing is sent.
        val pgmCampaign = adResponse?.adInfo?.campaigns?.get("pgm")?.get("pgm")

        if (pgmCampaign == null || adView.getAdState() == JioAdView.AdState.DESTROYED) {
            return
        }

        // Without a context the method ends without a request or callback.
        adView.getContext()?.let { context ->
            if (adExpiryTime != -1L) {
                // adExpiryTime is -1 until onPgmPrepared sets it, so the expiry check runs only
                // for a prepared campaign that had an expiry.
                AdMessageBuilder.buildMessage(
                    logTag,
                    StringBuilder(),
                    ": PGM Ad selected expiry set to: "
                ).append(Date(adExpiryTime)).toString().let {
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                        Log.d("merc", it)
                    }
                }
                // For example, onPgmPrepared with pgmExpiry 5 at time T stores T plus 300000 ms; a
                // call at T plus 360000 ms is past it and goes to handleNoFillPgm instead of a
                // request.
                if (System.currentTimeMillis() > adExpiryTime) {
                    AudioPlayerLogger.buildMessage(logTag, StringBuilder(), ": pgm is expired", "message").let {
                        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                            Log.d("merc", it)
                        }
                    }
                    // The expiry is reset after the fallback so that a later call does not repeat
                    // the expired branch.
                    handleNoFillPgm()
                    adExpiryTime = -1L
                    return
                }
                AudioPlayerLogger.buildMessage(
                    logTag,
                    StringBuilder(),
                    ": pgm is not expired",
                    "message"
                ).let {
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                        Log.d("merc", it)
                    }
                }
                // A still-valid expiry marks the ad as loading and keeps the container for the
                // coming show.
                isAdLoading = true
                clearContainerOnShow = false
            }

            AudioPlayerLogger.buildMessage(
                logTag,
                StringBuilder(),
                ": Inside proceedWithProgrammaticAd",
                "message"
            ).let {
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.d("merc", it)
                }
            }
            // 0 for method 1 or any unknown method, 1 for method 2
            val requestType = when (pgmCampaign.pgmMethod) {
                1 -> {
                    0
                }

                2 -> {
                    1
                }

                else -> {
                    0
                }
            }
            // The first two bitrate entries are joined with "x", for example [800, 600] gives
            // "800x600"; the array must hold at least two entries, and a null array sends no
            // bitrate.
            val bitrates = adView.getBitrates()
            val bitrate = if (bitrates != null) {
                "${bitrates[0]}" + "x" + "${bitrates[1]}"
            } else {
                null
            }
            // Only the second element of the returned pair is used; its first entry is the query
            // string. The base URL comes from the campaign instead.
            val adData = JioAdRequestGenerator(context).getAdRequestData(
                isMultiAdEnabled,
                null,
                teValue,
                adView.getAdSpotId(),
                adView.getAdsMetadata()?.getAdMetadata(context),
                adView.getOrientation(),
                getPackageName(),
                adView.getAdType(),
                adView.getTrackers(),
                adView.getCompanionId(),
                adView.getCustomParams(),
                adView.getRequestExtras(),
                bitrate,
                getHybridAdCount(),
                podRequestKey,
                getLocalStore(),
                adView.isCached(),
                adsLoader,
                true,
                adView.getAdTag(),
                adView.getMediaUrl()
            ).second
            // The generated query is split into a map and encoded again as UTF-8 before the
            // campaign's own query is added.
            val encodedUrlParams = Utility.encodeAdRequestParameters(
                Utility.parseQueryString(adData[0].toString()).toMutableMap(),
                "UTF-8"
            )
            val queryString = StringBuilder(encodedUrlParams)
            // Any "lod" key in the campaign query is removed through Utility.replaceKey before the
            // query is appended.
            var pgmQuery = pgmCampaign.pgmQuery
            if (!TextUtils.isEmpty(pgmQuery)) {
                if (pgmQuery!!.contains("lod")) {
                    pgmQuery = Utility.replaceKey(pgmQuery, "lod", "", true)
                }
                // The separator depends on whether any generated parameters exist; for example
                // "a=1" and campaign query "b=2" give "a=1&b=2".
                if(TextUtils.isEmpty(encodedUrlParams)) {
                    queryString.append("?").append(pgmQuery)
                } else {
                    queryString.append("&").append(pgmQuery)
                }
            }


            AdMessageBuilder.buildMessage(
                logTag,
                StringBuilder(),
                ": pgm request url: "
            ).append(pgmCampaign.pgmUrl).append('?').append(queryString).toString().let {
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.d("merc", it)
                }
            }
            // Headers are built separately from the query, with the same ad spot id, local store
            // value and package name.
            val urlHeaders = JioAdRequestGenerator(context).getRequestHeaders(
                adView.getAdSpotId(),
                getLocalStore(),
                context,
                getPackageName(),
                true
            )
            "${adView.getAdSpotId()}: pgm urlHeaders: $urlHeaders".let {
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.d("merc", it)
                }
            }
            // The client is created once and reused by later pgm loads and reports.
            if (networkClient == null) {
                networkClient = AdNetworkClient(context)
            }
            // requestType is 1 for pgmMethod 2 and 0 for every other value; the answer goes to a
            // PgmResponseListener bound to this controller.
            networkClient?.sendRequest(
                requestType,
                pgmCampaign.pgmUrl,
                queryString.toString(),
                urlHeaders,
                retryCount,
                PgmResponseListener(this),
                controllerImpl.adViewController.isFullScreen()
            )
        }
    }


    /**
     * Set by handleNoFillPgm and passed to both multi-ad selection calls; processMultiAdResponse
     * uses it to pick the mediation or backup route for a paused instream video with no ad text.
     */
    var isMultiAdFlow: Boolean = false
    var adPodedVastResponseType: String? = null
    /**
     * Decides between the multi-ad cache and a network request once a master config may be
     * available. It loads the master config into adResponse if needed. When that config enables
     * te, it switches to multi-ad mode, loads any stored slot info and cleans the hybrid count
     * store, then compares config versions. Every other case sends a plain requestAd.
     */
    fun proceedWithAdRequest() {
        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: inside proceed with ad request")
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        // A missing context ends the method with no request and no callback.
        val context = adView.context ?: return
        val packageName = getPackageName() ?: ""
        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: checking if master config available for package $packageName")
        if (adResponse?.adInfo == null) {
            // The in-memory copy from MultiAdCache is used before the stored preference, which is
            // read only when memory has none.
            var masterConfigDict = MultiAdCache.masterConfigs?.get("master_config_$packageName") as JSONObject?
            var storedMaster = ""
            if (masterConfigDict == null) {
                // Preference type 0 with default "" returns a String, so an absent entry reads as
                // "" and counts as no config.
                storedMaster = PreferenceHelper.getPreference(context, "master_config_pref", 0, "", "master_config_$packageName") as String
            }

            // if no master config available go for the first request
            if (masterConfigDict != null || storedMaster.isNotEmpty()) {
                if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: master config available")
                try {
                    // The in-memory JSON is preferred over the stored string, and the ad spot
                    // entry is chosen by the ad view's logTag. A parse failure is logged and
                    // leaves adResponse unchanged, which sends the request down the single-ad
                    // path.
                    val combinedResponse = MultiAdParser().parseCombinedAdResponse(masterConfigDict?.toString() ?: storedMaster,packageName)
                    // An existing holder is kept even when its adInfo is null; only a missing
                    // holder is built here.
                    if (adResponse == null) {
                        adResponse = AdResponseHolder(
                            combinedResponse?.appConfig,
                            combinedResponse?.adspots?.get(adView.logTag),
                            null
                        )
                    }
                } catch (e: JSONException) {
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.e("merc", "${adView.logTag}: ${Utility.printStacktrace(e)}")
                }
            }
        } else {
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: master config response available")
        }

        // teEnabled equal to 1 is the only switch into multi-ad mode here; any other value, or no
        // config, goes straight to a single-ad request.
        if (adResponse?.adInfo?.config?.teEnabled == 1) {
            // The app-level value wins. The spot-level value is used only when it is empty or "0",
            // for example a stored "" with spot teValue 3 gives "3".
            teValue =
                PreferenceHelper.getPreference(context, "master_config_pref", 0, "", "config_level_te_" + getPackageName()) as String
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc","${adView.logTag}:te value taken from app level $teValue")
            if (TextUtils.isEmpty(teValue) || teValue == "0") {
                val adSpot = adResponse?.adInfo
                val adConfig = adSpot?.config
                val spotTeValue = adConfig?.teValue
                if (spotTeValue != null) {
                    teValue = spotTeValue.toString()
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc","${adView.logTag}:te value taken from adspot level $teValue")
                }
            }
            isMultiAdEnabled = true
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: checking if multiad response is available")
            // Slot info from an earlier multi-ad response is read from "multiad_pref" under
            // getTmsPrefKey only when none is in memory yet.
            if (adResponse?.multiAdSlotInfo == null) {
                val storedMultiAd = PreferenceHelper.getPreference(context, "multiad_pref", 0, "", getTmsPrefKey()) as String
                if (!TextUtils.isEmpty(storedMultiAd)) {
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: parsing multiad response")
                    adResponse?.multiAdSlotInfo = MultiAdParser.parse(storedMultiAd, adView.logTag)
                }
            }
            // Hybrid count cleanup only runs while AdRequestTracker reports the config as valid by
            // time and the ad view is not in FAILED state.
            if (AdRequestTracker.isValidBasedOnTime(adConfig) && adView.adState != JioAdView.AdState.FAILED) {
                val key = adView.logTag
                val state = adView.adState

                context.let { nonNullContext ->
                    val hybridAdCount =
                        AdRequestTracker.getHybridAdCountFromPref(nonNullContext)

                    if (!TextUtils.isEmpty(hybridAdCount)) {
                        val jsonObject = if (hybridAdCount != null) {
                            JSONObject(hybridAdCount)
                        } else {
                            null
                        }
                        val currentTimeMillis = System.currentTimeMillis()

                        // An entry counts as expired when its key is all digits, that number is
                        // below the current time in ms, and its value equals this ad spot's
                        // logTag. For example {"1000":"spotA"} is expired for spotA at any later
                        // time.
                        val expired = jsonObject?.keys()?.asSequence()
                            ?.filter { timeStamp ->
                                timeStamp.matches("\\d+".toRegex()) && (currentTimeMillis > timeStamp.toLong()) && (key == jsonObject.optString(
                                    timeStamp
                                ))
                            }
                            ?.any()
                        // On expiry both removals run, by time first and then by key, and
                        // return@let skips the matching pair of calls after the if.
                        if (expired == true) {
                            AdRequestTracker.removeHybridAdCountDetailsByTime(
                                nonNullContext,
                                adConfig,
                                key,
                                false
                            )
                            if (state != JioAdView.AdState.FAILED) {
                                AdRequestTracker.removeHybridAdCountDetails(
                                    nonNullContext,
                                    key,
                                    adConfig
                                )
                            }
                            return@let
                        }
                    }
                    // No expired entry for this ad spot
                    if (state != JioAdView.AdState.FAILED) {
                        AdRequestTracker.removeHybridAdCountDetails(nonNullContext, key, adConfig)
                    }
                    // With nothing expired the same two removals still run, but by key first and
                    // by time second.
                    AdRequestTracker.removeHybridAdCountDetailsByTime(
                        nonNullContext,
                        adConfig,
                        key,
                        false
                    )
                }
            }

            // Versions are compared between the stored slot info config and the current master
            // config for this ad spot.
            if (adResponse?.multiAdSlotInfo != null) {
                val cachedTms = adResponse?.multiAdSlotInfo?.config?.version
                val localTms = adResponse?.adInfo?.config?.version
                // A stored slot info with no version is treated as the first request.
                if (cachedTms == null) {
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: first ad request")
                    requestAd()
                } else if (cachedTms != localTms) {
                    removeHybridAdCountDetails()
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc",
                        "${adView.logTag}: master config version changed: $cachedTms --> $localTms")
                    requestAd()
                } else {
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: master config version same, checking if ads available in cache")
                    // Taken together, the three cache branches select from the cache whenever
                    // hasValidAdList is true. getHybridAdCount runs in the second and third only
                    // when pmxd is on, and it can clear multi-ad data as a side effect.
                    if (!isPmxdEnabled() && hasValidAdList()) {
                        selectFromAdCache(true)
                    } else if(hasValidAdList() && isPmxdEnabled() && getHybridAdCount() != null){
                        selectFromAdCache(true)
                    } else if(hasValidAdList() && isPmxdEnabled() && getHybridAdCount() ==null){
                        selectFromAdCache(true)
                    }else {
                        removeHybridAdCountDetails()
                        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: ads not present")
                        requestAd()
                    }
                }
            } else {
                // Multi-ad is on but no slot info exists in memory or storage, so a network
                // request is the only source.
                if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: multiAd response not available")
                requestAd()
            }
        } else {
            // Master config without te enabled, or no master config at all.
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: single ad config, proceeding to request")
            requestAd()
        }
    }

    // Clears the stored multi-ad entry; failures are ignored
    private fun removeHybridAdCountDetails() {
        // Nothing is removed once the ad view is destroyed.
        if (adView.adState != JioAdView.AdState.DESTROYED) {
            val context = adView.context
            try {
                if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", " :storing tms:  removeHybridAdCountDetails ")
                if (context != null) {
                    // This key is tmsKey, which includes the language, while the multi-ad response
                    // itself is stored under getTmsPrefKey; clearMultiAdData removes both.
                    PreferenceHelper.removePreference(context, "multiad_pref", tmsKey)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Delivers the ad text kept in adId by processMultiAdResponse. A null adId fails with NOFILL;
     * otherwise the ad is marked shown and goes to mediation or the renderer. adCallback must be
     * an AdViewAdapter, or the cast throws.
     */
    fun processSelectedPromotionalResponse() {
        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: pgm inside processSelectedPromotionalresponse")
        // adId holds the ad text stored by processMultiAdResponse for later use, not an
        // identifier.
        val selectedResponse = adId
        if (selectedResponse == null) {
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: pgm selected response is null")
            val error = AdErrorHelper.create(null, JioAdError.JioAdErrorType.ERROR_NOFILL, "Ad not available"
            )
            val heroTag = CdnLogger.HIGH
            (adCallback as AdViewAdapter).onAdFailed(error, false, heroTag, "processSelectedPromotionalResponse", "JioAdViewController", "NoFillFromPGM", null)

        } else {
            val s = responseHeaders
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", "After pgm onAdDataUpdate headers :$s")
            }

            val controller = adConfig.controller
            controller.isAdShown = true

            // Mediation is chosen only when the native flag is set and getAdsArray reports
            // entries; otherwise loading ends and the renderer receives the text with the current
            // headers.
            if (controller.clearContainerOnShow && controller.getAdsArray().first){

                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE){
                    Log.i("merc","Starting mediationFlow")
                }
                val headerResponse = s
                controller.handleMediationResponse(selectedResponse, headerResponse)
            }else {
                controller.isAdLoading = false
                controller.adDataListener?.onAdDataUpdate(selectedResponse, s)
            }
        }
    }


    lateinit var adControllerImpl: AdControllerImpl

    lateinit var controllerTag: String

    lateinit var sourceTag: String

    var adRequestId: String? = null

    var adResponseType: String? = null

    var adRequestUrl: String? = null

    var selectedAdId: String? = null

    var cachedAdKey: String? = null

    var adDataMap: HashMap<Any, Any>? = null

    var requestTime : Long = 0
    /**
     * Synchronized on this controller instance. It advances the adspot's throttle index, asks
     * MultiAdCache for the network order, and may answer from the backup cache. After checking
     * dynamic display sizes it takes one of three routes: loader URL only, a VMAP multi-ad request
     * shared through listenerMap2, or a normal request tracked by VceRequestTracker.
     */
    @Synchronized
    @Throws(JSONException::class)
    fun requestAd() {

        AdLogger.log(adView, StringBuilder(), ": inside requestAd()")
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) {
            return
        }
        val context = this@AdRequestController.adView.getContext()
        val adspotId = adView.getAdspotId()
        // The map is created lazily and shared by every controller in the process.
        if (MultiAdCache.throttleIndexMap == null) {
            MultiAdCache.throttleIndexMap = HashMap()
        }
        val currVceAdIndex: Int
        // The first call for an adspot stores 0 and later calls add 1, so successive calls use
        // indexes 0, 1, 2.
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


        // -1 marks an adspot with no stored index; any stored index, including 0, enables the
        // throttle path below.
        val throttleAdspotId = adView.getAdspotId()
        val throttleMap = MultiAdCache.throttleIndexMap
        val throttleValue =
            if (throttleMap != null && !throttleMap.containsKey(throttleAdspotId)) -1
            else throttleMap?.get(throttleAdspotId) ?: -1
        val isThrottlingEnabled = throttleValue != -1
        val httpMethodFromThrottle: Int
        val vceNetworkOrder: String
        // Network order and request method come from the throttle config when throttling is on
        if (isThrottlingEnabled) {
            JioLog.logDebug("${adView.getAdspotId()}:Throttle logic enabled, index $currVceAdIndex")
            // The pair from MultiAdCache gives the network order first and the HTTP method second;
            // a null pair falls back to "" and method 1.
            val networkOrder = MultiAdCache.getNetworkOrder(adView.getAdspotId(), currVceAdIndex,
                adResponse?.config)
            vceNetworkOrder = networkOrder?.first ?: ""
            httpMethodFromThrottle = networkOrder?.second ?: 1
        } else {
            AdLogger.log(adView, StringBuilder(), ": Throttling logic disabled")
            vceNetworkOrder = ""
            httpMethodFromThrottle = 1
        }


        // A network order of "BACKUP_AD", in any letter case, skips the network and selects a
        // backup ad from the cache.
        if (!TextUtils.isEmpty(vceNetworkOrder)) {
            if (vceNetworkOrder.equals(
                    "BACKUP_AD",
                    true
                )){
                selectFromAdCache(false)
                return
            }
        }


        JioLog.logDebug("${AdMessageBuilder.buildMessage(adView, StringBuilder(), ": inside makeAdRequest.isMultiAdEnabled: ")
                .append(isMultiAdEnabled).append(", requested method: ").append(httpMethodFromThrottle)
                .append(", teValue: ").append(teValue)}")


        // The state is checked again here; a view destroyed after the entry check gets
        // ERROR_CACHE_AD through onVideoAdFailedToLoad.
        if (adView.getAdState() != JioAdView.AdState.DESTROYED) {
            val isMultiAdEnable = this@AdRequestController.isMultiAdEnabled
            // A new client replaces any earlier one on each call.
            networkClient = AdNetworkClient(context)
            // The adapter is the network listener for the normal route and is the listener
            // registered in listenerMap2 on the VMAP route.
            val adViewAdapter = AdViewAdapter(this@AdRequestController, isMultiAdEnable, context)
            val adSize = this@AdRequestController.adView.getAdSize()
            // The first two size entries are joined with "x", for example [320, 50] gives
            // "320x50"; a null size sends no size.
            val adSize2 = adSize?.let {
                "${it[0]}x${it[1]}"
            }
            JioLog.logDebug("${AdMessageBuilder.buildMessage(adView, StringBuilder(), ": requestTimeOut value set : ").append(this@AdRequestController.retryCount)}")
            val adType = adView.getAdType()
            val dynamicDisplaySize = adView.getDynamicDisplaySize()
            val adSizes = adView.getAdSizes()
            val isAutoSize = adView.isAutoSizeEnabled()
            val isCustomDisplay = adView.isCustomDisplayEnabled()
            // A dynamic display ad needs a size string, a size list or auto size; only auto size
            // exactly false fails, so a null auto size flag passes.
            if (adType == JioAdView.AD_TYPE.DYNAMIC_DISPLAY) {
                if (TextUtils.isEmpty(dynamicDisplaySize) &&
                    adSizes.isNullOrEmpty() && isAutoSize == false
                ) {
                    val error = AdErrorHelper.create(null,
                        JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING,
                        "Please pass dynamic display ad size."
                    )
                    adView.getJioAdView()?.adFailedToLoad(
                        error, false,
                        null, null, null, ""
                    )
                    return
                } else if (isCustomDisplay == true && !TextUtils.isEmpty(dynamicDisplaySize)) {
                    // The size must be "WxH" in whole numbers, such as "300x250"; other text
                    // throws NumberFormatException, which this method does not catch.
                    val sizeParts = dynamicDisplaySize!!.split("x")
                    val width: Int = sizeParts[0].toInt()
                    val height: Int = sizeParts[1].toInt()

                    // Both sides must be at least 50, so "50x50" passes and "49x300" fails.
                    if (width < 50 || height < 50) {
                        val error = AdErrorHelper.create(null,
                            JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING,
                            "Please pass dynamic display ad dimension to be greater than 50x50."
                        )
                        adView.getJioAdView()?.adFailedToLoad(
                            error, false,
                            null, null, null, ""
                        )
                        return
                    }

                    // A custom layout id of -1 fails; a null id skips the check.
                    val resource = adView.getCustomLayoutId()
                    if (resource != null) {
                        if (resource == -1) {
                            val error = AdErrorHelper.create(null,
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

            // With a loader the request is only described to it as one URL; no request is sent
            // from here.
            if (context != null && adsLoader != null) {
                val jioAdRequestGenerator = JioAdRequestGenerator(context)
                val adRequestData = jioAdRequestGenerator.getAdRequestData(
                    isMultiAdEnable,
                    vceNetworkOrder,
                    teValue,
                    adView.getAdspotId(),
                    context.let { adView.getAdsMetadata()?.getAdMetadata(it) },
                    adView.getCustomParams(),
                    getPackageName(),
                    adView.getAdType(),
                    adView.getAdSizes(),
                    adView.getAdPodVariant(),
                    adView.getRequestedAdCount(),
                    adView.getAdDuration(),
                    adSize2,
                    getHybridAdCount(),
                    podRequestKey,
                    getLocalStore(),
                    adView.getExtraRequestParams(),
                    adsLoader,
                    false,
                    adView.getDynamicDisplaySize(),
                    adView.getAdOrientation()
                )

                JioLog.logDebug("${AdMessageBuilder.buildMessage(adView, StringBuilder(), ": TalteVanLoader setRequestUrl called adRequestData : ")
                    .append(adRequestData.first).append('?').append(adRequestData.second[0])}")
                // The URL is the base plus "?" plus the first entry of the generated parameter
                // list.
                adsLoader?.setRequestUrl(adRequestData.first + "?" + adRequestData.second[0])
            } else {
                // VMAP multi-ad requests are shared per "package_adspot" key in listenerMap2, so
                // only the first caller for a key sends a request.
                if (adView.isVmapRequest() && isMultiAdEnable) {
                    val packageName = getPackageName()
                    if (packageName != null) {

                        // A request for this key is already registered; this adapter joins the
                        // list and no new request is sent.
                        if (listenerMap2?.get(packageName + "_" + adView.getAdspotId()) != null) {
                            AdLogger.log(adView, StringBuilder(), ": Ad request is already ongoing")
                            registerListener(packageName, adView.getAdspotId(), adViewAdapter)
                        } else {
                            if (context == null) {
                                return
                            }
                            // The adapter is registered before sending, so it is part of the list
                            // the request's listener sees.
                            registerListener(packageName, adView.getAdspotId(), adViewAdapter)
                            val jioAdRequestGenerator = JioAdRequestGenerator(context)
                            val adRequestData = jioAdRequestGenerator.getAdRequestData(
                                isMultiAdEnable,
                                vceNetworkOrder,
                                teValue,
                                adView.getAdspotId(),
                                context.let { adView.getAdsMetadata()?.getAdMetadata(it) },
                                adView.getCustomParams(),
                                getPackageName(),
                                adView.getAdType(),
                                adView.getAdSizes(),
                                adView.getAdPodVariant(),
                                adView.getRequestedAdCount(),
                                adView.getAdDuration(),
                                adSize2,
                                getHybridAdCount(),
                                podRequestKey,
                                getLocalStore(),
                                adView.getExtraRequestParams(),
                                adsLoader,
                                false, adView.getDynamicDisplaySize(), adView.getAdOrientation()
                            )
                            // The second parameter entry is the header map; the answer goes to a
                            // VmapAdRequestListener for this controller and package.
                            networkClient?.makeRequest(
                                httpMethodFromThrottle, adRequestData.first, adRequestData.second[0].toString(),
                                adRequestData.second[1] as Map<String?, String?>,
                                retryCount, VmapAdRequestListener(this@AdRequestController, packageName),
                                controllerImpl.adViewController.isFullScreen()
                            )
                        }
                    }
                } else {
                    // A request for this adspot is already active; the adapter waits in
                    // pendingListeners instead of sending again.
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
                                getPackageName(),
                                adView.getAdType(),
                                adView.getAdSizes(),
                                adView.getAdPodVariant(),
                                adView.getRequestedAdCount(),
                                adView.getAdDuration(),
                                adSize2,
                                getHybridAdCount(),
                                podRequestKey,
                                getLocalStore(),
                                adView.getExtraRequestParams(),
                                adsLoader,
                                false, adView.getDynamicDisplaySize(), adView.getAdOrientation()
                            )
                            val s = adView.getAdspotId()
                            // The adspot is recorded in requestedAdspotIds before the request is
                            // sent.
                            if (VceRequestTracker.requestedAdspotIds == null) {
                                VceRequestTracker.requestedAdspotIds = ArrayList()
                            }
                            if (s != null) {
                                VceRequestTracker.requestedAdspotIds?.add(s)
                            }
                            networkClient?.makeRequest(
                                httpMethodFromThrottle, adRequestData.first, adRequestData.second[0].toString(),
                                adRequestData.second[1] as Map<String?, String?>, retryCount, adViewAdapter,
                                controllerImpl.adViewController.isFullScreen()
                            )
                        }
                    }
                }
            }
        } else {
            // Reached only when the view was destroyed after the entry check.
            val error = AdErrorHelper.create(null,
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
            // The companion config is read as [container, CompanionAdSize, placeholder, error
            // drawable]; a shorter array or wrong type throws and is only logged in the catch.
            if ((adView.getAdType() == JioAdView.AD_TYPE.INSTREAM_AUDIO
                        || adView.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL) && adView.getCompanionContainerConfig() != null) {
                setInstreamAudioAdContainer(
                    adView.getCompanionContainerConfig()!![0] as ViewGroup?,
                    adView.getCompanionContainerConfig()!![1] as Constants.CompanionAdSize,
                    adView.getCompanionContainerConfig()!![2] as Drawable?,
                    adView.getCompanionContainerConfig()!![3] as Drawable?
                )
            }
        } catch (e: Exception) {
            // A failure here leaves the companion container as it was.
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
        // Response type is chosen in the order JSON (0), XML (1), HTML (2); when none matches, the
        // earlier type stays. Callers set responseHeaders before this call, since resetAdState
        // cleared them.
        val useLocalCache = this.isJsonContentType()
        if (useLocalCache) {
            adView.setResponseType(0)
        } else if (isXmlResponse()){
            adView.setResponseType(1)
        } else if(isHtmlContent()){
            adView.setResponseType(2)
        }

        isVolleyAvailable()

        // A header request timeout above 0 wins; 0, a negative value or no headers fall back to
        // the publisher timeout.
        retryCount = responseHeaders?.let { headers ->
            com.galsavik.taltevan.utils.VceJsonHelper.getRequestTimeout(headers).takeIf { it > 0 }
                ?: adView.getRequestTimeout()
        } ?: adView.getRequestTimeout()

        val timeoutMessage = LogMessageFormatter.format(
            AdMessageBuilder.buildMessage(adView, StringBuilder(), ": Request Timeout value from header or pub "),
            retryCount, "message"
        )
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", timeoutMessage)
        }

        // Same rule for the media timeout, which is stored in adPodSize.
        adPodSize = responseHeaders?.let { headers ->
            com.galsavik.taltevan.utils.VceJsonHelper.getMediaTimeout(headers)?.takeIf { it > 0 }
                ?: adView.getMediaTimeout()
        } ?: adView.getMediaTimeout()

        val mediaTimeoutMessage = LogMessageFormatter.format(
            AdMessageBuilder.buildMessage(adView, StringBuilder(), ": Media Timeout value considered "),
            adPodSize, "message"
        )
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", mediaTimeoutMessage)
        }

        // A missing header gives null, which goes to the publisher's media type, or NONE when that
        // is unset.
        val mediaCacheAllow =
            responseHeaders?.let { headers -> com.galsavik.taltevan.utils.VceJsonHelper.getMediaCacheFlag(headers) }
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

        val mediaCacheMessage = AdMessageBuilder.buildMessage(adView, StringBuilder(), ": MediaCache value considered ")
            .append(mediaType).toString()
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", mediaCacheMessage)
        }
    }

    fun showAd() {
        // Interstitials are handled in place; every other type goes through callOnShowAdView,
        // which runs on the main thread.
        if (adView.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL) {
            if (clearContainerOnShow) {
                // A native mediation interstitial is shown by the mediation selector; with no
                // selector nothing is shown.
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
                // An interstitial without the native mediation flag is shown by the renderer.
                adDataListener?.onShowAdView()
            }
        } else {
            callOnShowAdView()
        }
    }

    var adPlayer: AdPlayer? = null

    var adCloser: AdCloser? = null
    //multi ad capping data
    lateinit var multiAdUtility: MultiAdListener
    /**
     * Stores or updates capping data for this ad spot. It runs only when pmxd is on, adLimit is
     * above 0 and selectFromAdCache has already built multiAdUtility.
     */
    fun cacheMultiAdConfig() {

        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return
        val context = adView.context ?: return

        val multiAdConfig: AsiConfig? = adResponse?.adInfo?.config
        if (!isPmxdEnabled()) return
        if (multiAdConfig == null) return
        val adLimit = multiAdConfig.adLimit
        if (adLimit == null || adLimit == 0) return
        // Reading the lateinit property before selectFromAdCache has set it would throw, so the
        // method stops here instead.
        if (!::multiAdUtility.isInitialized) return

        val currentTms = PreferenceHelper.getPreference(
            context,
            "multiad_pref",
            0,
            "",
            tmsKey
        ) as String

        // No entry under tmsKey yet means first storage; an existing entry is updated.
        if (TextUtils.isEmpty(currentTms)) {
            MultiAdCache.storeCappingData(
                context,
                tmsKey,
                adLimit,
                multiAdUtility.campCap,
                multiAdUtility.appStoreId
            )
        } else {
            MultiAdCache.updateCappingData(
                context,
                tmsKey,
                adLimit,
                multiAdUtility.campCap,
                multiAdUtility.appStoreId
            )
        }
    }

    /**
     * Marks the pgm placeholder as prepared so onShowAdView routes to loadPgm, records the
     * campaign expiry, then drives the adapter through RECEIVED, loaded, PREPARED and impressed in
     * that order. adCallback must be an AdViewAdapter.
     */
    fun onPgmPrepared() {
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            adView.logTag + ": pgm giving on prepare callback"
        )

        adView.jioAdView?.setPlaceHolderPGMPrepared(true)
        val pgmJSON: Campaign? =
            ((adResponse?.adInfo?.campaigns?.get("pgm") as HashMap<*, *>?)?.get("pgm")) as Campaign?
        if (pgmJSON != null) {
            // pgmExpiry is read in minutes; -1 means no expiry and leaves both expiry fields as
            // they were. For example, 15 gives the current time plus 900000 ms.
            if (pgmJSON.pgmExpiry != -1L) {
                val now = Calendar.getInstance()
                now.add(Calendar.MINUTE, pgmJSON.pgmExpiry.toInt())
                pgmExpiryTime = now.time.time
                adExpiryTime = pgmExpiryTime
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
                    "merc",
                    adView.logTag + ": PGM expiry set to " + now.time
                )
            }
        } else {
            // Without a pgm campaign only pgmExpiryTime is reset; adExpiryTime keeps its earlier
            // value.
            pgmExpiryTime = -1
        }
        (adCallback as AdViewAdapter).setAdState(JioAdView.AdState.RECEIVED)
        (adCallback as AdViewAdapter).loaded()
        (adCallback as AdViewAdapter).setAdState(JioAdView.AdState.PREPARED)
        (adCallback as AdViewAdapter).impressed()
    }

    /**
     * Mirror of adExpiryTime, written only by onPgmPrepared.
     */
    var pgmExpiryTime: Long = 0

    /**
     * Copies every non-null field of the ad, campaign and slot configs into rMap under short keys,
     * then adds this controller's own top-level and slot config values. processMultiAdResponse
     * uses the result as the JIO_DATA header, so a later put of the same key overwrites an earlier
     * one.
     */
    @Throws(JSONException::class)
    fun addRequestParams(
        adSlotInfo: MultiAdConfig?,
        campaignConfig: CampaignConfig?,
        asiConfig: AsiConfig?,
        rMap: JSONObject,
    ) {
        // contentType "1" and "3" map to XML, "0" to JSON and "2" to HTML; any other value adds no
        // Content-Type. The key is lower-cased to match the lookups in the content-type checks.
        if (adSlotInfo != null) {
            if (adSlotInfo.contentType != null) {
                if ("1".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "application/xml"
                    )
                } else if ("0".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "application/json"
                    )
                } else if ("2".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "text/html"
                    )
                } else if ("3".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "application/xml"
                    )
                }
            }
            if (adSlotInfo.cid != null) {
                rMap.put("cid", adSlotInfo.cid)
            }
            if (adSlotInfo.adr != null) {
                rMap.put("adr", adSlotInfo.adr)
            }
            if (adSlotInfo.vd != null) {
                rMap.put("vd", adSlotInfo.vd)
            }
            if (adSlotInfo.mdc != null) {
                rMap.put("mdc", adSlotInfo.mdc)
            }
            if (adSlotInfo.skd != null) {
                rMap.put("skd", adSlotInfo.skd)
            }
            if (adSlotInfo.vce != null) {
                rMap.put("vce", adSlotInfo.vce)
            }

            if (adSlotInfo.fbk != null) {
                rMap.put("fbk", adSlotInfo.fbk)
            }

            if (adSlotInfo.ao != null) {
                rMap.put("ao", adSlotInfo.ao)
            }

            if (adSlotInfo.im != null) {
                rMap.put("im", adSlotInfo.im)
            }

            if (adSlotInfo.vim != null) {
                rMap.put("vim", adSlotInfo.vim)
            }

            if (adSlotInfo.inl != null) {
                rMap.put("inl", adSlotInfo.inl)
            }

            if (adSlotInfo.wh != null) {
                rMap.put("wh", adSlotInfo.wh)
            }

            if (adSlotInfo.strm != null) {
                rMap.put("strm", adSlotInfo.strm)
            }

            if (adSlotInfo.oia != null) {
                rMap.put("oia", adSlotInfo.oia)
            }

            if (adSlotInfo.mim != null) {
                rMap.put("mim", adSlotInfo.mim)
            }

        }
        if (campaignConfig != null) {
            if (campaignConfig.fcr != null) {
                rMap.put("fcr", campaignConfig.fcr)
            }
            if (campaignConfig.e != null) {
                rMap.put("e", campaignConfig.e)
            }
            if (campaignConfig.aci != null) {
                rMap.put("aci", campaignConfig.aci)
            }
        }

        if (asiConfig != null) {
            if (asiConfig.adRequestType != null) {
                rMap.put("adrt", asiConfig.adRequestType)
            }
            if (asiConfig.adType != null) {
                rMap.put("at", asiConfig.adType)
            }
            if (asiConfig.maxAds != null) {
                rMap.put("ma", asiConfig.maxAds)
            }
            if (asiConfig.frequency != null) {
                rMap.put("fre", asiConfig.frequency)
            }
            if (asiConfig.mediaDelayTime != null) {
                rMap.put("mdt", asiConfig.mediaDelayTime)
            }
            // Unlike the other fields, an empty mediation string is left out as well as a null
            // one.
            if (asiConfig.mediation != null && !TextUtils.isEmpty(asiConfig.mediation)) {
                rMap.put("med", asiConfig.mediation)
            }
            if (asiConfig.networkHit != null) {
                rMap.put("nwhit", asiConfig.networkHit)
            }
            if (asiConfig.playerLoadRate != null) {
                rMap.put("plr", asiConfig.playerLoadRate)
            }
            if (asiConfig.pmnd != null) {
                rMap.put("pmnd", asiConfig.pmnd)
            }

            if (asiConfig.pmxd != null) {
                rMap.put("pmxd", asiConfig.pmxd)
            }

            if (asiConfig.pod != null) {
                rMap.put("pod", asiConfig.pod)
            }

            if (asiConfig.podc != null) {
                rMap.put("podc", asiConfig.podc)
            }

            if (asiConfig.rwin != null) {
                rMap.put("rwin", asiConfig.rwin)
            }

            if (asiConfig.vr != null) {
                rMap.put("vr", asiConfig.vr)
            }

            if (asiConfig.adSeq != null) {
                rMap.put("adseq", asiConfig.adSeq)
            }
        }
        // The top-level config of this controller's response is added after the passed-in configs.
        if (adResponse?.config != null) {
            if (adResponse?.config?.appEnv != null) {
                rMap.put("ae", adResponse?.config?.appEnv)
            }
            if (adResponse?.config?.liveStatus != null) {
                rMap.put("ls", adResponse?.config?.liveStatus)
            }
            if (adResponse?.config?.contentSourceLevel != null) {
                rMap.put("csl", adResponse?.config?.contentSourceLevel)
            }
            if (adResponse?.config?.location != null) {
                rMap.put("loc", adResponse?.config?.location)
            }
        }

        // These slot config values are written last, so they replace the adseq, adrt, nwhit and
        // plr values taken from asiConfig above.
        if (adResponse?.adInfo?.config != null) {
            if (adResponse?.adInfo?.config?.adSeq != null) {
                rMap.put("adseq", adResponse?.adInfo?.config?.adSeq)
            }
            if (adResponse?.adInfo?.config?.adRequestType != null) {
                rMap.put("adrt", adResponse?.adInfo?.config?.adRequestType)
            }
            if (adResponse?.adInfo?.config?.networkHit != null) {
                rMap.put("nwhit", adResponse?.adInfo?.config?.networkHit)
            }
            if (adResponse?.adInfo?.config?.playerLoadRate != null) {
                rMap.put("plr", adResponse?.adInfo?.config?.playerLoadRate)
            }
        }
    }


    /**
     * Clears stored multi-ad data for this ad spot: both preference keys and the in-memory
     * campaigns. hasValidAdList afterwards can still report ads listed in config.ads.
     */
    fun clearMultiAdData() {
        val context = adView.context ?: return
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return

        // getTmsPrefKey is the key of the stored response and tmsKey that of the hybrid count
        // entry, so both are removed.
        PreferenceHelper.removePreference(context, "multiad_pref", getTmsPrefKey())
        PreferenceHelper.removePreference(context, "multiad_pref", tmsKey)
        adResponse?.adInfo?.campaigns?.clear()
    }


    /**
     * Ends the VMAP break, when vmapHandler is set, before closing the ad. adDataListener runs whether
     * or not vmapHandler is set.
     */
    fun closeAds() {
        // The player is released and dropped before the break events, so listeners see no player
        // when they react.
        val manager = vmapHandler
        if (manager != null) {
                if (manager.videoPlayer != null)
                    (manager.videoPlayer?.release())
            manager.videoPlayer = null
            manager.vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.AD_BREAK_ENDED), null)
            // ALL_ADS_COMPLETED follows AD_BREAK_ENDED only when the manager's status is "end".
            if (manager.vmapStatus == "end") {
                manager.vmapListener?.onJioVmapEvent(
                    JioAdEvent(JioAdEvent.AdEventType.ALL_ADS_COMPLETED),
                    null
                )
            }
        }
        adDataListener?.closeAd()
    }

    /**
     * Merges the id header into the "GlobalId" JSON stored in "common_prefs", keyed by the request
     * id or the app package. Type "1" stores a package-level id and drops per-spot entries, type
     * "2" stores an entry for this ad spot, and any other type stores nothing. Bad JSON throws
     * JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun updateGlobalId(globalIdHeader: String) {
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return
        val context = adView.context ?: return

        val globalIdLoyaltyPref = PreferenceHelper.getPreferences(context, "common_prefs")

        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            adView.logTag + ": globalIdHeader: " + globalIdHeader
        )
        // An empty header changes nothing.
        if (!TextUtils.isEmpty(globalIdHeader)) {
            val jsonObject = JSONObject(globalIdHeader)
            val mType = jsonObject.optString("type")
            val mGlobalId = jsonObject.optString("id")
            val mExpiry = jsonObject.optString("expiry")
            val mMType = jsonObject.optString("mtype")

            val globalSetObject: JSONObject
            // A missing stored value starts a new top-level object.
            val globalSetString = globalIdLoyaltyPref.getString("GlobalId", "")
            globalSetObject = if (TextUtils.isEmpty(globalSetString)) JSONObject() else JSONObject(
                globalSetString ?: ""
            )
            // entry stored for this package (or request) inside the global id object
            var packageSetObject = JSONObject()
            // The request id is used as the entry key when set; otherwise the app's package name
            // is.
            val pkgInfo = adView.requestId
            if (!TextUtils.isEmpty(pkgInfo)) {
                if (globalSetObject.has(pkgInfo)) {
                    packageSetObject = globalSetObject.optJSONObject(pkgInfo) ?: JSONObject()
                }
            } else {
                if (!TextUtils.isEmpty(context.packageName)) {
                    if (globalSetObject.has(context.packageName)) {
                        packageSetObject = globalSetObject.optJSONObject(context.packageName) ?: JSONObject()
                    }
                }
            }

            when {
                // A package-level id replaces any per-spot entries, so the "adspots" map is
                // removed.
                mType == "1" -> {
                    packageSetObject.put("id", mGlobalId)
                    packageSetObject.put("expiry", mExpiry)
                    packageSetObject.put("type", mType)
                    if (packageSetObject.has("adspots")) {
                        packageSetObject.remove("adspots")
                    }

                    // The mtype map is kept across updates and keyed by logTag, for example
                    // {"spotA":"2"}; it is read back with optString and parsed again.
                    val midString = packageSetObject.optString("mtype", "")
                    val midSetObject: JSONObject = if (TextUtils.isEmpty(midString)) {
                        JSONObject()
                    } else {
                        JSONObject(midString)
                    }
                    midSetObject.put(adView.logTag, mMType)
                    packageSetObject.put("mtype", midSetObject)
                    if (!TextUtils.isEmpty(pkgInfo)) {
                        if (pkgInfo != null) {
                            globalSetObject.put(pkgInfo, packageSetObject)
                        }
                    } else {
                        globalSetObject.put(context.packageName, packageSetObject)
                    }
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
                        "merc",
                        adView.logTag + ": packageSetObject: " + globalSetObject
                    )
                    val edit = globalIdLoyaltyPref.edit()
                    edit?.putString("GlobalId", globalSetObject.toString())?.apply()
                }

                // Per-spot entries live under "adspots" by logTag as {id, expiry, type}; the
                // package-level fields stay untouched.
                mType == "2" -> {
                    // Adspots
                    val adSpotsString = packageSetObject.optString("adspots", "")
                    val adSpotJSONObj: JSONObject = if (TextUtils.isEmpty(adSpotsString)) {
                        JSONObject()
                    } else {
                        JSONObject(adSpotsString)
                    }

                    // MTYPE Manipulation
                    val mtypeString = packageSetObject.optString("mtype", "")
                    val midSetObject: JSONObject = if (TextUtils.isEmpty(mtypeString)) {
                        JSONObject()
                    } else {
                        JSONObject(mtypeString)
                    }

                    val adspotObject = JSONObject()
                    adspotObject.put("id", mGlobalId)
                    adspotObject.put("expiry", mExpiry)
                    adspotObject.put("type", mType)
                    // A repeat header for the same ad spot replaces its earlier entry.
                    adSpotJSONObj.put(adView.logTag, adspotObject)
                    packageSetObject.put("adspots", adSpotJSONObj)
                    midSetObject.put(adView.logTag, mMType)
                    packageSetObject.put("mtype", midSetObject)
                    if (!TextUtils.isEmpty(pkgInfo)) {
                        if (pkgInfo != null) {
                            globalSetObject.put(pkgInfo, packageSetObject)
                        }
                    } else {
                        globalSetObject.put(context.packageName, packageSetObject)
                    }
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
                        "merc",
                        "packageSetObject: $globalSetObject"
                    )
                    val edit = globalIdLoyaltyPref.edit()
                    edit?.putString("GlobalId", globalSetObject.toString())?.apply()
                }
            }
        }
    }

    /**
     * Returns the stored "eads" value as text, or "" when there is no context or the view is
     * destroyed.
     */
    fun getEadsValue(): String {
        val context = adView.context ?: return ""

        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return ""
        return PreferenceHelper.getPreference(context, "multiad_pref", 0, "", "eads")
            .toString()
    }

    fun fetchMultiAdCampaigns() {
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return
        val context = adView.context ?: return

        // One listener per controller is reused for every fetch, and destroy unregisters it.
        if (networkListener == null) {
            networkListener = ControllerNetworkListener(this)
        }
        MultiAdCache.requestMultiAdCampaigns(context, getPackageName(), false, true, networkListener)
    }


    var shouldDisplayWhenActive = false
    /**
     * Returns the hybrid ad count to send with a request, or null. It is non-null only when pmxd
     * is on and the stored entry under tmsKey is neither expired by time nor 80 percent or more
     * used up. Reaching either limit also clears the stored multi-ad data.
     */
    fun getHybridAdCount(): Int? {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return null
        }
        val context = adView.context
        if (isPmxdEnabled()) {
            JioLog.logDebug("${adView.logTag}: hybrid multi ad is enabled")
            val tmsHybridAdReqExpiryTime =
                PreferenceHelper.getPreference(context!!, "multiad_pref", 0, "", tmsKey) as String
            JioLog.logDebug("${adView.logTag}: tms hybridAdReqExpiryTime: $tmsHybridAdReqExpiryTime  :: getTMSPrefKey(): ${tmsKey}")
            var expiryTime: Long = 0
            var totalAdCount = 0
            var expiredAdCount = 0
            if (!TextUtils.isEmpty(tmsHybridAdReqExpiryTime)) {
                val expiryTimeObject = JSONObject(tmsHybridAdReqExpiryTime)
                JioLog.logDebug("${adView.logTag}: tms expiryTimeObject: $expiryTimeObject")
                // The stored values must parse as a Long "tms" and Int counts; JSONObject reads
                // millisecond times as Long and small counts as Integer.
                expiryTime = expiryTimeObject["tms"] as Long
                totalAdCount = expiryTimeObject["totalAds"] as Int
                expiredAdCount = expiryTimeObject["expiredAds"] as Int
            }
            // Integer percentages are used, for example 8 of 10 gives 80 and clears, while 7 of 9
            // gives 77 and goes on; a stored tms already in the past also clears.
            if (totalAdCount > 0 && (((expiredAdCount * 100) / totalAdCount) >= 80)
                || (expiryTime != 0L && System.currentTimeMillis() > expiryTime)
            ) {
                if (isPmxdEnabled()) {
                    JioLog.logDebug("${adView.logTag}: All ads are expired for hybrid multi ad")
                    clearMultiAdData()
                    if (totalAdCount > 0) {
                        JioLog.logDebug(
                            "${adView.logTag}: retry with small ad request: percentage reached: +" +
                                ((expiredAdCount * 100) / totalAdCount)
                        )
                    }
                    return null
                }
            } else {
                // Reached when neither limit applies, or when no entry was stored (tms 0).
                val currentTime = System.currentTimeMillis()
                if (expiryTime != 0L && expiryTime > currentTime) {
                    val requestKey = adView.logTag
                    val tmsTime = getTmsPrefKey()

                    // Checks whether the stored multi ad response holds an "asi" entry for this ad spot
                    val expiredAdsSet =
                        (PreferenceHelper.getPreference(context, "multiad_pref", 0, "", tmsTime) as String)
                            .let {
                                if (!TextUtils.isEmpty(it)) {
                                    val multiAdArray = JSONObject(it)
                                    if (multiAdArray.has("asi")) {
                                        val asiArray = multiAdArray.optJSONObject("asi")
                                        if (asiArray != null) asiArray.has(requestKey) else false
                                    } else false
                                } else false
                            }
                    // The stored response has an "asi" entry for this ad spot, so the config's apz
                    // value is returned after the percentage check.
                    if (expiredAdsSet) {
                        JioLog.logDebug("${adView.logTag}: multiAd response model not available, fetching from SP & parsing for ${getTmsPrefKey()}")
                        if (totalAdCount > 0) {
                            val expiredAdPercentage = (expiredAdCount * 100) / totalAdCount
                            if (expiredAdPercentage >= 80) {
                                JioLog.logDebug("${adView.logTag}: retry with small ad request failed because of percentage")
                                JioLog.logDebug("${adView.logTag}: percentage reached: +$expiredAdPercentage")
                                return null
                            }
                        }
                        JioLog.logDebug("${adView.logTag}: Parsing from Locally stored ")
                        return adResponse?.adInfo?.config?.apz
                    }
                }
                if (expiryTime != 0L && System.currentTimeMillis() > expiryTime) {
                    JioLog.logDebug(adView.adType.toString() + ": All ads are expired for hybrid multi ad: Tms Time reached")
                    clearMultiAdData()
                    return null
                } else {
                    JioLog.logDebug("${adView.logTag} : Multi ad response not present for the language of article")
                    JioLog.logDebug(
                        "${adView.logTag} :adding apz value: ${adResponse?.adInfo?.config?.apz}"
                    )
                    // With no stored entry, or no "asi" entry for this ad spot, the result is
                    // still the config's apz value.
                    return adResponse?.adInfo?.config?.apz
                }
            }
        }
        // pmxd off or a destroyed view gives null.
        return null
    }

    /**
     * Only the two campaign maps are copied into new HashMaps; config, pacing and the ad
     * opportunities are passed on as they are. With no response, the result is a holder with empty maps
     * and null fields, never null.
     */
    fun copyAdResponse(): AdResponseHolder {
        val customAdHeadersMap = HashMap<String, HashMap<String, Campaign>>()
        adResponse?.adInfo?.campaigns?.let { customAdHeadersMap.putAll(it) }
        val adInfo =
            AdSlotInfo(
                customAdHeadersMap,
                adResponse?.adInfo?.config,
                adResponse?.adInfo?.pacing,
                adResponse?.adInfo?.adOpportunity
            )
        val customCompanionHeadersMap = HashMap<String, HashMap<String, Campaign>>()
        adResponse?.companionInfo?.campaigns?.let { customCompanionHeadersMap.putAll(it) }
        val companionInfo =
            AdSlotInfo(
                customCompanionHeadersMap,
                adResponse?.companionInfo?.config,
                adResponse?.companionInfo?.pacing,
                adResponse?.companionInfo?.adOpportunity
            )
        // The top-level config is shared with the live response, not copied.
        return AdResponseHolder(adResponse?.config, adInfo, companionInfo)
    }

    /**
     * Builds the log severity flags from the "csl" and "sev" fields of the top-level config JSON.
     * Nothing is enabled unless "csl" is "1"; any failure is logged and leaves the flags at their
     * defaults.
     */
    fun getErrorFlags2(): CdnLogContext {
        var customAdJson = adResponse?.config?.configJson
        val cdnLogContext = CdnLogContext()
        try {
            if (!TextUtils.isEmpty(customAdJson)) {
                val adResponseJson = JSONObject(customAdJson!!)

                if (adResponseJson.has("csl")) {
                    try {
                        if (adResponseJson.optString("csl") == "1") {
                            // An empty "sev" enables all levels.
                            val severity = adResponseJson.optString("sev")
                            if (TextUtils.isEmpty(severity)) {
                                cdnLogContext.logAll = true
                            } else {
                                // Brackets are removed and the rest split on commas, so "[2,4]"
                                // gives "2" and "4".
                                val processedString =
                                    severity.replace("[", "").replace("]", "")
                                val severityArray = processedString.split(",")

                                // Level 1, or all of 2, 3 and 4 together, enables everything;
                                // otherwise each listed level sets its own flag, so "[2,4]" sets
                                // only levels 2 and 4.
                                if (severityArray.contains("1") || (severityArray.contains("2") && severityArray.contains(
                                        "3"
                                    ) && severityArray.contains("4"))
                                ) {
                                    cdnLogContext.logAll = true
                                } else {
                                    if (severityArray.contains("2")) cdnLogContext.logSev2 = true
                                    if (severityArray.contains("3")) cdnLogContext.logSev3 = true
                                    if (severityArray.contains("4")) cdnLogContext.logSev4 = true
                                }
                            }
                        }
                    } catch (e: Exception) {
                        val message = "${adView.logTag}: Error found in getErrorFlags() function: ${
                            Utility.printStacktrace(
                                e
                            )
                        }"
                        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                            Log.e("merc", message)
                        }
                    }
                } else {
                    val message = "${adView.logTag}: CSL flag is not available"
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                        Log.e("merc", message)
                    }
                }
            }
        } catch (exception: Exception) {
            val message = "${adView.logTag}: Exception in setting CSL"
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", message)
            }
            val stackTrace = Utility.printStacktrace(exception)
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.e("merc", stackTrace)
            }
        }
        // A context object is returned in every case, with default flags when nothing was enabled.
        return cdnLogContext
    }

    /**
     * Returns the request id when set, else the app's own package name. It returns null for a
     * destroyed view or a missing context, even when a request id is set.
     */
    fun getPackageName(): String? {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return null
        }
        val context = adView.context
        var configuredPackageName = adView.requestId
        context?.run {

            packageManager?.run {
                // Use the configured package name or fall back to the app's own package name
                val finalPkgName = if (TextUtils.isEmpty(configuredPackageName)) {
                    // Looking up the app's own package returns that same package name.
                    packageManager.getPackageInfo(context.packageName, 0)?.packageName
                } else {
                    configuredPackageName
                }
                finalPkgName?.let {
                    return finalPkgName // Use package name
                }
            }
            return null

        }
        return null
    }

    /**
     * Returns the article language from the ad metadata, taking the first key found in the order
     * lang, loa, md_lang, md_loa. It returns "" when none is present or the view is destroyed;
     * tmsKey uses the result.
     */
    fun getLanguage(): String? {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return ""
        }

        var articleLang: String? = ""
        val context = adView.context
        val map = adView.adsMetadata?.getAdMetadata(context)

        if (!map.isNullOrEmpty() && map.containsKey("lang")) {
            val message = "${adView.logTag}: lang in custom metadata"
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            articleLang = map["lang"]
        } else if (!map.isNullOrEmpty() && map.containsKey("loa")) {
            val message = "${adView.logTag}: loa in custom metadata"
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            articleLang = map["loa"]
        } else if (!map.isNullOrEmpty() && map.containsKey("md_lang")) {
            val message = "${adView.logTag}: lang in custom metadata with md params"
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            articleLang = map["md_lang"]
        } else if (!map.isNullOrEmpty() && map.containsKey("md_loa")) {
            val message = "${adView.logTag}: loa in custom metadata with md params"
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            articleLang = map["md_loa"]
        }

        return articleLang
    }

    /**
     * Returns the "localStore" value that processJioDataHeaders saves from the "ls" field, or ""
     * with no context or a destroyed view.
     */
    fun getLocalStore(): String {
        val context = adView.context
        if (context != null) {
            if (adView.adState == JioAdView.AdState.DESTROYED) {
                return ""
            }
            return PreferenceHelper.getPreference(
                context,
                "common_prefs",
                0,
                "",
                "localStore"
            ) as String
        }
        return ""
    }

    // Returns whether ads are available, together with the ads array
    fun getAdsArray(): Pair<Boolean, JSONArray?> {
        try{
            // Multi-ad mode reads the companion config's mediation string. The flag reflects the
            // string, not the parsed array, so "[]" gives true with an empty array, and invalid
            // JSON throws out of this method unchanged.
            if (isMultiAdEnabled) {
                val adPodJsonArray = adResponse?.companionInfo?.config?.mediation
                val result =
                    (!TextUtils.isEmpty(adPodJsonArray) && (adPodJsonArray?.length ?: 0) > 0)
                return if (!TextUtils.isEmpty(adPodJsonArray)) {
                    Pair(result, JSONArray(adPodJsonArray!!))
                } else {
                    Pair(result, JSONArray())
                }
            } else {
                // Single-ad mode uses adPodArray, which the private handleMediationResponse fills
                // from the header.
                return if (adPodArray?.length() ?: 0 > 0) {
                    Pair(true, adPodArray)
                } else {
                    Pair(false, null)
                }
            }
        }
        catch (r : Throwable){
            throw rethrow(r)
        }
    }

    // Hands any throwable on unchanged, so that "throw rethrow(r)" rethrows it as it is
    private fun rethrow(throwable: Throwable): Throwable = throwable

    /**
     * Clears the state of the previous response before a new one is handled; the caller sets the
     * new response headers next.
     */
    fun resetAdState() {
        isAdLoaded = false
        isAdPrepared = false
        isAdShown = false
        responseHeaders = null
    }

    /**
     * The master config request has ended, with a response or with an error: the ad request goes
     * on.
     */
    fun onRequestComplete() {
        proceedWithAdRequest()
    }

    /**
     * Key of the stored multi-ad response: the ad view's logTag once a response holder exists, ""
     * before that. Unlike tmsKey it has no language or suffix.
     */
    fun getTmsPrefKey(): String {
        return if (adResponse != null) adView.logTag else ""
    }

    /**
     * Pod size for multi-ad instream video with a companion id above 0, or variant NONE with
     * companion pod 1. It uses podc when above 0, else the companion id when above 0, else 1; for
     * example podc 0 with companion id 3 gives 3. Other multi-ad instream video gives -100, and
     * everything else gives 0.
     */
    fun getAdPodSize(): Int {
        if (isMultiAdEnabled) {
            if (adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                // A null companion pod makes the comparison false, so only the companion id can
                // qualify.
                if ((adView.companionId
                        ?: -1) > 0 || (adView.adPodVariant == JioAdView.AdPodVariant.NONE && adResponse?.companionInfo?.config?.pod.let { it == 1 })
                ) {
                    return if ((adResponse?.companionInfo?.config?.podc ?: 0) > 0) {
                        adResponse?.companionInfo?.config?.podc!!
                    } else {
                        if ((adView.companionId ?: 0) > 0) adView.companionId ?: 0 else 1
                    }
                }
            }
            return if (adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) -100 else 0
        }
        return 0
   }

    /**
     * Duration in the order below. A showing ad uses the updated custom duration when above 0.
     * Single-ad mode gives -1. Instream video prefers a publisher duration above 2, for example 30
     * gives 30 while 2 falls through to the server pmxd check. Every other case is -1.
     */
    val adDuration: Long
        get() {
            return when {
                (adView?.isAdShowing == true) -> {
                    // An updated duration of 0 or less gives -1.
                    adView?.jioAdView?.updatedCustomDuration?.takeIf { it > 0 } ?: -1
                }

                // Duration applies only in multi-ad mode once the ad is not showing.
                !isMultiAdEnabled -> -1
                adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO -> {
                    when {
                        (adView?.requestDuration ?: -1) > 2 -> adView?.requestDuration?.toLong()
                            ?.also {
                                logDebug(
                                    "${adView.logTag}: publisher req duration: $it"
                                )
                            } ?: -1

                        // The server pmxd applies only when config kind is 1 and no companion is
                        // set (companionId <= 0). For example, pmxd 30 with companionId 0
                        // gives 30L, and the same value with companionId 5 gives -1.
                        adResponse?.adInfo?.config?.kind == 1 -> {
                            adResponse?.adInfo?.config?.pmxd?.takeIf { it > 2 }
                                ?.takeIf { (adView?.companionId ?: -1) <= 0 }
                                ?.toLong()?.also {
                                    logDebug(
                                        "${adView.logTag}: server - pmxd: $it"
                                    )
                                } ?: -1
                        }

                        else -> -1
                    }
                }

                else -> -1
            }
        }


    /**
     * Key of the hybrid count entry, for example logTag "spot1" with language "EN" gives
     * "spot1_en_tms", and no language gives "spot1_tms".
     */
    val tmsKey: String
        get() = if (!getLanguage().isNullOrEmpty()) {
            "${adView.logTag}_${getLanguage()?.lowercase()}_tms"
        } else {
            "${adView.logTag}_tms"
        }

    /**
     * Ends a pgm attempt with no fill and falls back. Instream video with the loop variant
     * prepares the next video, a pgm-only slot continues with promo or backup selection, and other
     * instream video asks the renderer to handle the no fill. Other ad types deliver the stored
     * promotional ad, or fail with NOFILL when none is stored.
     */
    fun handleNoFillPgm() {
        // Marking the multi-ad flow changes how processMultiAdResponse routes a later ad with no
        // text.
        isMultiAdFlow = true
        isAdRequestInProgress = false
        isAdShown = true

        logDebug("${adView.logTag}: pgm isPgmNoFill: ${isMultiAdFlow}")

        // Handle no fill based on ad type and configuration
        if (adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
            // The loop variant always moves to the next video, even when only pgm is configured.
            if(adView.adPodVariant == JioAdView.AdPodVariant.INFINITE_AD_DURATION_WITH_LOOP){
                logDebug("${adView.logTag}: pgm no fill prepare next video")
                adDataListener?.prepareNextVideoAd()
            } else if (hasPgmData()) {
                logDebug("${adView.logTag}: pgm no fill only pgm configured & continue with promo or backup")
                adDataListener?.continueWithPromoBackSelection()
            } else {
                logDebug("${adView.logTag}: pgm no fill load promo ad from the list")
                adDataListener?.onHandleNoFillPgm()
            }
        } else {
            logDebug(
                "${adView.logTag}: " +
                        "pgm no fill so it will use local promo or backup : " + adResponseCount
            )
            // processSelectedPromotionalResponse reports NOFILL when no ad text was stored.
            processSelectedPromotionalResponse()
        }
    }

    /**
     * Counts one more shown ad for this ad spot in the local sequence record, and starts the sleep
     * window once the local count equals the header show limit. Limits come from JIO_DATA "adseq",
     * from pod.app_zone.adseq in single-ad mode, or from a plain "adseq" header. All errors are
     * swallowed.
     */
    fun incrementLocalShowCount() {
        if (adView?.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        val adContext = adView.context
        try {
            logDebug(
                "${adView.logTag}: " +
                        "incrementLocalShowAdCounter"
            )
            // Limits are read from the current response headers, so the count is tied to the
            // response being shown.
            val responseHeader: Map<String, out Any?>? = responseHeaders
            val jioDataValue: String? = responseHeader?.get(
                Constants.ResponseHeaderKeys.JIO_DATA
                    .responseHeader
                    .lowercase(Locale.ROOT)
            ) as String?
            var sequenceLimit = 0
            var showLimit = 0
            var isSequenceFound = false
            // A JIO_DATA header takes priority; the plain "adseq" header is read only when
            // JIO_DATA is missing or empty.
            if (!jioDataValue.isNullOrEmpty()) {
                val jioDataJson = JSONObject(jioDataValue)
                if (jioDataJson.has("adseq")) {
                    val adseqString = jioDataJson.optString("adseq")
                    val adseqJson = JSONObject(adseqString)
                    sequenceLimit = adseqJson.optInt("sl")
                    showLimit = adseqJson.optInt("sh")
                    isSequenceFound = true
                } else if (!isMultiAdEnabled && jioDataJson.has("pod")) {
                    // The pod fallback applies only when JIO_DATA has no top-level "adseq" and
                    // multi-ad is off.
                    val podObject = jioDataJson.optJSONObject("pod")
                    if (podObject != null && podObject.has("app_zone")) {
                        val appZoneObj = JSONObject(podObject.optString("app_zone"))
                        if (appZoneObj.has("adseq")) {
                            val adseqString = appZoneObj.optString("adseq")
                            val adseqJson = JSONObject(adseqString)
                            sequenceLimit = adseqJson.optInt("sl")
                            showLimit = adseqJson.optInt("sh")
                            isSequenceFound = true
                        }
                    }
                }
            } else if (responseHeaders?.containsKey("adseq") == true) {
                (responseHeaders?.get("adseq") as String?)?.let { adseqString ->
                    val adseqJson = JSONObject(adseqString)
                    sequenceLimit = adseqJson.optInt("sl")
                    showLimit = adseqJson.optInt("sh")
                }
                // A plain "adseq" header counts as found even when its value is null, leaving both
                // limits at 0 so only the count moves.
                isSequenceFound = true
            }

            // Nothing is stored without a context or when no sequence limits were found.
            if (adContext != null && isSequenceFound) {
                val sharedPreferences = adContext
                // A missing local record starts from all counters at 0.
                val currentLocalSequence: String = (PreferenceHelper.getPreference(
                    sharedPreferences, "ad_seq_and_blk_pref",
                    0, "", "adspotSequenceLocal_" +
                            adView.logTag
                ) as String).let { value -> if (TextUtils.isEmpty(value)) "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}" else value }
                val localJson = JSONObject(currentLocalSequence)
                // For example, a stored sh of 2 becomes 3.
                val localCount = localJson.optInt("sh") + 1
                localJson.put("sh", localCount)

                logDebug(
                    "${adView.logTag}: " +
                            "localShowCount= $localCount and headerShowCount= $showLimit"
                )

                // Only exact equality starts sleep, so with header limits sh 3 and sl 5 the third
                // show stores now plus 300000 ms, while a fourth show does not restart it. A
                // header sh of 0 never starts sleep.
                if (showLimit > 0 && localCount == showLimit) {
                    if (sequenceLimit > 0) {
                        val newLocalSequence = System.currentTimeMillis() + sequenceLimit * 60 * 1000
                        localJson.put("sl", newLocalSequence)
                    }
                }

                // checkAdRequestBlocked reads this same key.
                val prefKey: String = "adspotSequenceLocal_" +
                        adView.logTag
                PreferenceHelper.setPref(
                    sharedPreferences,
                    "ad_seq_and_blk_pref",
                    0,
                    localJson.toString(),
                    prefKey
                )
                logDebug(
                    "${adView.logTag}: " +
                            "local Ad sequence value after increment $localJson"
                )
            }
        } catch (_: Exception) {
        }
    }


    /**
     * True when any campaign group holds at least one entry; otherwise when config.ads parses to a
     * non-empty JSON array. Invalid ads JSON throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun hasValidAdList(): Boolean {
        var hasValidAds =
            adResponse?.adInfo?.campaigns?.values?.any { ads -> ads.isNotEmpty() }
                ?: false
        if (!hasValidAds) {
            val ads = adResponse?.adInfo?.config?.ads
            if (!TextUtils.isEmpty(ads)) {
                val adsList = JSONArray(ads)
                hasValidAds = adsList.length() > 0
            }
        }
        return hasValidAds
    }

    /**
     * True when the content type contains "text/html" or "application/xhtml+xml". The Content-Type
     * response header is checked first and the JIO_DATA value only when that header is missing or
     * empty.
     */
    fun isHtmlContent(): Boolean {
        val hasContentType: Boolean =
            responseHeaders != null && responseHeaders?.containsKey(
                Constants.ResponseHeaderKeys.Content_Type
                    .responseHeader
                    .lowercase(Locale.ROOT)
            ) == true && !TextUtils.isEmpty(
                responseHeaders?.get(
                    Constants.ResponseHeaderKeys.Content_Type
                        .responseHeader
                        .lowercase(Locale.ROOT)
                ) as CharSequence?
            )
        return if (hasContentType) {
            ((responseHeaders?.get(
                Constants.ResponseHeaderKeys.Content_Type
                    .responseHeader
                    .lowercase(Locale.ROOT)
            ) as CharSequence).contains("text/html")
                    || ((responseHeaders?.get(
                Constants.ResponseHeaderKeys.Content_Type
                    .responseHeader
                    .lowercase(Locale.ROOT)
            ) as CharSequence).contains("application/xhtml+xml")))
        } else {
            // getHeaderValue returns "" for a missing key, so the fallback gives false rather than
            // failing.
            val contentType: String? = getHeaderValue(
                Constants.ResponseHeaderKeys.Content_Type
                    .responseHeader
                    .lowercase(Locale.ROOT)
            )
            if (contentType != null && contentType.contains("application/xhtml+xml")) {
                true
            } else {
                val contentTypeAlt: String? = getHeaderValue(
                    Constants.ResponseHeaderKeys.Content_Type
                        .responseHeader
                        .lowercase(Locale.ROOT)
                )
                contentTypeAlt != null && contentTypeAlt.contains("text/html")
            }
        }
    }

    /**
     * Both conditions are needed: kind 1 with adLimit 0 gives false, and kind 1 with adLimit 5
     * gives true.
     */
    fun isPmxdEnabled(): Boolean {
        val pmxdEnabled: Int? = adResponse?.adInfo?.config?.kind
        return (pmxdEnabled != null && pmxdEnabled == 1) &&
                ((adResponse?.adInfo?.config?.adLimit ?: -1) > 0)
    }

    // Debug output is written only when the SDK log level allows it
    private fun logDebug(message: String) {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }
    }

    /**
     * Returns true if responseHeaders indicates Json content.
     */
    fun isJsonContentType(): Boolean {
        JioLog.logDebug("responseHeaders: $responseHeaders")
        return if (responseHeaders != null && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()) == true
            && !TextUtils.isEmpty(responseHeaders?.get(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()))
        ) {
            responseHeaders?.get(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())?.contains("application/json") == true
        } else {
            // The fallback reads a content-type value from inside JIO_DATA, the same way
            // isXmlResponse does.
            getHeaderValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())
                ?.contains("application/json") ?: false
        }
    }

    /**
     * Returns true if the slot has PGM campaigns and no CPD or DD campaigns.
     */
    fun hasPgmData(): Boolean {
        if (adResponse?.adInfo?.campaigns != null) {
            if (adResponse!!.adInfo?.campaigns!!.containsKey(
                    "cpd"
                ) && (
                        adResponse!!.adInfo?.campaigns!!["cpd"] as HashMap<String, String>?)?.size!! > 0
            ) {
                return false
            }
            if (adResponse!!.adInfo?.campaigns!!.containsKey(
                    "dd"
                ) && (
                        (
                                adResponse!!.adInfo?.campaigns!!["dd"] as HashMap<String, Any>?)?.size!! > 0
                        )
            ) {
                return false
            }
            // Reached only when neither "cpd" nor "dd" has entries; a "pgm" group that exists but
            // is empty still gives false.
            return adResponse!!.adInfo?.campaigns!!.containsKey(
                "pgm"
            ) && ((
                    adResponse!!.adInfo?.campaigns!!["pgm"] as HashMap<*, *>?)?.size!! > 0
                    )
        }
        return false
    }

    /**
     * Returns false if the pgm_expiry header holds a time that is not later than the current time,
     * otherwise returns true.
     */
    fun isPgmValid(): Boolean {
        try {
            val currentTime = Calendar.getInstance()
            val expiryTime = getHeaderValue("pgm_expiry")
            // Only a digits-only value at or before the current time in ms counts as expired, so
            // "0" gives false, while "" or "abc" give true.
            return !(!TextUtils.isEmpty(expiryTime)
                    && TextUtils.isDigitsOnly(expiryTime)
                    && expiryTime!!.toLong() <= currentTime.timeInMillis)
        } catch (e: NumberFormatException) {
            JioLog.logError("${adView.logTag}: NumberFormatException while checking PGM Expiry Time: ${Utility.printStacktrace(e)}")
            return true
        }
    }

    /**
     * Update Ad Weightage
     */
    fun updateAdWeightage(aadId: String?) {
        // An empty argument falls back to the "adid" value in JIO_DATA. A missing header gives ""
        // rather than null, which passes the null check below but fails the emptiness check, so
        // nothing is stored.
        var currentAdId = if (!TextUtils.isEmpty(aadId)) aadId
        else getHeaderValue("adid")

        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }

        val context = adView.getContext()
        JioLog.logDebug("${adView.logTag}: Inside updateAdWeightage :: currentAdId is: $currentAdId and aadId is::$aadId")

        // A null id here means neither the argument nor the header path produced a value.
        if (currentAdId == null) {
            return
        }

        try {
            // The weights come from multiAdUtility, which only exists after selectFromAdCache has
            // run.
            if (::multiAdUtility.isInitialized && !TextUtils.isEmpty(
                    currentAdId
                )
            ) {
                if (multiAdUtility.campaignWeights.containsKey(
                        currentAdId
                    )
                ) {
                    JioLog.logInfo("${adView.logTag}: Inside updateAdWeightage for adId: $currentAdId")
                    // Each weight entry is a map from ad id to weight, and only its first key is
                    // used; an empty map throws and ends in the catch below.
                    val campaignWeightsEntry: Map<String, Int> =
                        multiAdUtility.campaignWeights[currentAdId!!] as Map<String, Int>
                    val adID: String = campaignWeightsEntry.keys.iterator().next()
                    val weightage = campaignWeightsEntry[adID]!!
                    // The played list is stored as a JSON array of one-key objects under
                    // "playedAdWithWeight_" plus the logTag.
                    val playedCampaignArray = (if (context != null)
                        PreferenceHelper.getPreference(
                            context, "multiad_pref",
                            0, "",
                            "playedAdWithWeight_" + adView.logTag
                        )
                    else
                        null) as String
                    var jsonObject: JSONObject? = null
                    val playedAdJsonArray: JSONArray
                    // An existing played list is updated in place; otherwise a new one-entry list
                    // is built.
                    if (!TextUtils.isEmpty(playedCampaignArray)) {
                        playedAdJsonArray = JSONArray(playedCampaignArray)
                        // An entry with the ad id gets the new weight; if no entry has it, one new
                        // entry is appended once after the loop. For example [{"a":1}] with ad "b"
                        // and weight 2 gives [{"a":1},{"b":2}], and ad "a" with weight 5 gives
                        // [{"a":5}].
                        for (j in 0 until playedAdJsonArray.length()) {
                            val obj = playedAdJsonArray.getJSONObject(j)
                            if (obj.has(adID)) {
                                obj.put(adID, weightage)
                            } else {
                                var found = false
                                try {
                                    for (i in 0 until playedAdJsonArray.length()) {
                                        val jsonObj = playedAdJsonArray.getJSONObject(i)
                                        if (jsonObj.has(adID)) {
                                            found = true
                                            break
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                if (!found) {
                                    jsonObject = JSONObject().apply {
                                        put(adID, weightage)
                                    }
                                }
                            }
                        }
                        if (jsonObject != null) playedAdJsonArray.put(jsonObject)
                    } else {
                        JioLog.logInfo("${adView.logTag}: Inside playedCampaignArray for adId :$currentAdId")
                        playedAdJsonArray = JSONArray()
                        val playedAdJsonObject = JSONObject()
                        playedAdJsonObject.put(adID, weightage)
                        playedAdJsonArray.put(playedAdJsonObject)
                    }

                    JioLog.logInfo("${adView.logTag}: selectAdBySequential storing Ad weightage in pref:  $playedAdJsonArray")
                    if (context != null) PreferenceHelper.setPref(
                        context,
                        "multiad_pref",
                        0,
                        playedAdJsonArray.toString(),
                        "playedAdWithWeight_" + adView.logTag
                    )
                }
            }
        } catch (e: Exception) {
            JioLog.logError("${adView.logTag} + played campaign array set null")
            e.printStackTrace()
        }
    }

    /**
     * Sets the three reporting fields from the error category. An empty type sets all three to
     * placementId; an SDK error sets the first two to placementId and contextName to sessionId; a
     * delivery error sets only adTagUrl to placementId; an application error sets all to
     * sessionId. A type matching no category leaves the fields as they were.
     */
    fun applyErrorType(errorType: String?) {
        if (TextUtils.isEmpty(errorType)) {
            adTagUrl = placementId
            adResponseCount = placementId
            contextName = placementId
        } else {
            // With the default ids "1" and "0", an SDK error gives "1", "1" and "0".
            if (!TextUtils.isEmpty(errorType) && Utility.isSDKError(
                    errorType!!
                )
            ) {
                adTagUrl = placementId
                adResponseCount = adTagUrl
                contextName = sessionId
                return
            }
            // contextName is set before adResponseCount copies it, so both carry sessionId.
            if (!TextUtils.isEmpty(errorType) && Utility.isDeliveryError(
                    errorType!!
                )
            ) {
                adTagUrl = placementId
                contextName = sessionId
                adResponseCount = contextName
                return
            }
            // Each assignment copies the one before, so all three end up as sessionId.
            if (!TextUtils.isEmpty(errorType) && Utility.isApplicationError(
                    errorType!!
                )
            ) {
                adTagUrl = sessionId
                adResponseCount = adTagUrl
                contextName = adResponseCount
            }
        }
    }

    /**
     * Parses the mediation array and checks the entry at the ad view's current position; true only
     * when that entry has both "network_name" and a "type" containing "display" in any letter
     * case. A position past the end, or unparsable text, gives false.
     */
    fun isDisplayAd(adNetworks: String): Boolean {
        try {
            val networkList = JSONArray(adNetworks)
            if (!networkList.isNull(adView.currentPosition)) {
                val adNetwork = networkList.getJSONObject(adView.currentPosition)
                if (adNetwork != null && adNetwork.has("network_name") && adNetwork.has(
                        "type"
                    )
                ) {
                    val type = adNetwork.getString("type")
                    val isDisplayAd = type.lowercase(Locale.getDefault())
                        .contains("display")
                    if (isDisplayAd) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Same as isDisplayAd but tests the type for "video"; for example
     * {"network_name":"n","type":"VAST_Video"} at the current position gives true.
     */
    fun isVideoAd(adNetworks: String): Boolean {
        try {
            val networkList = JSONArray(adNetworks)
            if (!networkList.isNull(adView.currentPosition)) {
                val adNetwork = networkList.getJSONObject(adView.currentPosition)
                if (adNetwork != null && adNetwork.has("network_name") && adNetwork.has(
                        "type"
                    )
                ) {
                    val network = adNetwork.getString("network_name")
                    val type = adNetwork.getString("type")
                    val isVideoAd = type.lowercase(Locale.getDefault())
                        .contains("video")
                    if (isVideoAd) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Process Jio data headers (ls, mid, adseq, pod, blk) if present.
     */
    fun processJioDataHeaders(headers: Map<String, String>?) {
        if (adView.adState == JioAdView.AdState.DESTROYED) return
        val context = adView.getContext()
        // Headers without JIO_DATA are ignored entirely, leaving the earlier responseHeaders in
        // place.
        if (headers != null && headers.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase())) {
            try {
                // The headers are stored first because getHeaderValue below reads the field, not
                // the parameter.
                this.responseHeaders = headers
                // An empty JIO_DATA value fails to parse as JSON and ends in the catch, so none of
                // the fields below are applied.
                val responseVal =
                    JSONObject(getHeaderValue(Constants.HeaderKeys.JIO_DATA.key.lowercase()) ?: "")
                // The "ls" value becomes the local store that later ad requests send.
                if (responseVal.has("ls")) {
                    val ls = responseVal.getString("ls")
                    adView.getContext()?.let {
                        if (adView.adState != JioAdView.AdState.DESTROYED) {
                            PreferenceHelper.setPref(
                                it,
                                "common_prefs",
                                0,
                                ls,
                                "localStore"
                            )
                        }
                    }
                }
                // "mid" is handed to updateGlobalId, whose JSON errors are caught below and stop
                // the later steps.
                if (responseVal.has("mid")) {
                    updateGlobalId(responseVal.getString("mid"))
                }
                // storeAdSequence keeps a sequence header only when it holds "sh". The pod
                // fallback applies only in single-ad mode when no top-level "adseq" exists.
                if (responseVal.has("adseq")) {
                    storeAdSequence(responseVal.getString("adseq"), true)
                } else if (!isMultiAdEnabled && responseVal.has("pod")) {
                    val podObject = responseVal.getJSONObject("pod")
                    if (podObject.has("app_zone") && podObject.getJSONObject("app_zone")
                            .has(
                                "adseq"
                            )
                    ) {
                        storeAdSequence(
                            podObject.getJSONObject("app_zone")
                                .getString("adseq"), true
                        )
                    }
                }
                // A "blk" value that is not a whole number throws in toInt and is caught; the
                // earlier steps stay applied.
                if (responseVal.has("blk")) {
                    val loc = responseVal.getString("blk")
                    MultiAdCache.saveBlockValue(context, adView.logTag, loc.toInt())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Releases everything this controller holds. Listener removal, player release, network cancel
     * and the renderer's onDestroy run before the fields are dropped. A failure is only logged,
     * and fields after the failing step keep their values.
     */
    fun destroy() {
        try {
            // Read before anything is cleared; for an already destroyed view getPackageName
            // returns null, so "" is used as the package.
            val packageName = getPackageName() ?: ""
            MultiAdCache.removeNetworkListener(packageName, networkListener)
            networkListener = null
            adContainerView?.listener = null
            // The player is released and then detached from whatever parent holds it.
            adContainerView?.release()
            (adContainerView?.parent as? ViewGroup)?.removeView(adContainerView)
            adContainerView = null
            networkClient?.cancel()
            networkClient = null
            // The renderer gets onDestroy while it is still referenced, then the reference is
            // dropped.
            adDataListener?.onDestroy()
            networkClient = null
            adDataListener = null
            adResponse = null
            responseHeaders = null
            headers = null
            adId = null
            mediationSelector = null
            isAdRequestInProgress = false
            isMultiAdFlow = false
            adContainer = null
            adKey = null
            adFormat = null
            placeholderDrawable = null
            errorDrawable = null
            isAdLoaded = false
        } catch (exp: Exception) {
            JioLog.logError("${adView.logTag}: Exception while destroying JioAdView ${Utility.printStacktrace(exp)}")
        }
    }

    var vmapAdsManager: VmapAdsManager? = null
    var vmapResponseListeners: VmapResponseListeners? = null
    /**
     * Reads a header value. Asked for the JIO_DATA key itself, it returns the raw header and needs
     * responseHeaders to be non-null. Any other key is looked up inside the JIO_DATA JSON with
     * getString, so numbers come back as text, for example {"ae":1} gives "1" for "ae". A missing
     * key or parse failure gives "", not null.
     */
    fun getHeaderValue(key: String): String? {
        if (key == Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                Locale.ROOT
            )
        ) {
            if (responseHeaders!!.containsKey(
                    Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT)
                )
            ) {
                return responseHeaders!![
                    Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                        Locale.ROOT
                    )
                ]
            }
        } else if (
            responseHeaders?.containsKey(
                Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT)
            ) == true
        ) {
            try {
                val jioDataJson =
                    responseHeaders!![
                        Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                            Locale.ROOT
                        )
                    ]
                // A null JIO_DATA value becomes "", which fails to parse and ends in the catch.
                val jsonObject = JSONObject(jioDataJson ?: "")
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Callers that test for null never see it from this path; they must test for empty.
        return ""
    }

    /**
     * Checks for Exoplayers availability. Checks the classes availability, and
     * initializes the bool for further use.
     */
    fun checkExoPlayerAvailability() {
        isExoPlayerAvailable = try {
            // Loading the class by name tests for the player library without linking against it.
            Class.forName("com.google.android.exoplayer2.ui.PlayerView")
            //Full dependency available.
            true
        } catch (e1: ClassNotFoundException) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(), ": Exoplayer dependency not available", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            false
        }
    }

    /**
     * Requests ads for the VMAP flow: uses the ad cache if available, otherwise checks the
     * master config before proceeding with the ad request.
     */
    fun requestVmapAd(listener: VmapResponseListeners?) {
        // The listener is stored before the destroyed check, so a later response can still reach
        // it.
        vmapListener = listener
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        val context = adView.context
        if (context == null) {
            return
        }

        // A non-negative cache expiry means a cached ad exists: its time goes to the ad view and
        // no request is made.
        val cachedTime = MultiAdCache.getAdCacheExpiry(context, adView.logTag)

        if (cachedTime >= 0L) {
            // Ad cache available. Show ad from cache.
            adView.startTime = cachedTime
            return
        }

        // Location is refreshed on every UI mode except television.
        if (Utility.getCurrentUIModeType(context) != Configuration.UI_MODE_TYPE_TELEVISION) {
            val locationFetcher = LocationFetcher(context)
            locationFetcher.refreshLocation()
        }

        // The renderer is told an ad is being cached before the master config decision.
        adDataListener?.onCacheAd()

        // Without a package name the master config check is skipped as well
        val isFiboRunning = getPackageName()?.let { MultiAdCache.fiboTimers?.get(it)?.started ?: false } ?: true
        // A running timer for this package skips the master config check. A missing package name
        // also skips it.
        if (isFiboRunning) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(),
                ": Fibo timer is running, not fetching master config again, proceeding.", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            proceedWithAdRequest()
            return
        }

        // A fetch already running for this package still calls fetchMultiAdCampaigns, which passes
        // the same listener again.
        if (MultiAdCache.fetchInProgress?.containsKey(getPackageName()) == true) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(),
                ": MasterConfig fetching is already in progress so adding into queue", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            fetchMultiAdCampaigns()
            return
        }

        val currentTime = System.currentTimeMillis()
        val masterConfigTimeKey = "master_config_expiry_" + (getPackageName() ?: "")
        // Preference type 3 reads a Long with default -1, which stands for no stored config.
        val masterConfigTime = PreferenceHelper.getPreference(
            context,
            "master_config_pref",
            3,
            -1L,
            masterConfigTimeKey
        ) as Long

        val timeMessage = adView.logTag + ": Current time: " + currentTime +
                " and master config Expiry time: " + masterConfigTime
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", timeMessage)
        }
        // No stored expiry or an expired one starts a fetch; for example an expiry of 5000 at
        // current time 6000 fetches. A future expiry goes straight to the request.
        if (masterConfigTime == -1L) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(), ": Master config doesn't exist", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            fetchMultiAdCampaigns()
        } else if (currentTime >= masterConfigTime) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(), ": Master config expired", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            fetchMultiAdCampaigns()
        } else {
            proceedWithAdRequest()
        }
    }

    /**
     * Set at the start of each handleResponse to whether that response was a backup call.
     */
    var _isAdLoaded: Boolean = false
    var containerSize: String? = null
    /**
     * Handles one ad server response. Headers are applied first, then the response is checked for
     * trust, emptiness and success. A successful multi-ad response is parsed, stored and selected
     * from the cache; a single ad goes to the VMAP listener, mediation or the renderer. A failure
     * is mapped to an error type and reported.
     */
    fun handleResponse(
        adString: String?,
        hdrs: Map<String, String>,
        isBackup: Boolean? = false
    ) {
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) {
            // drop the response if the ad view is already destroyed
            return
        }

        val context = adView.getContext()

        var errorType = ""
        var errorMsg = ""
        var success: Boolean
        var isMediationHandled = false
        var responseObject: JSONObject? = null

        JioLog.logDebug(adView.getLogTag() + ": inside handle response")
        // remember whether this response belongs to a backup call
        _isAdLoaded = isBackup ?: false
        // Headers are applied before the trust check, so isTrustedApp reads the "ae" value of this
        // response.
        processJioDataHeaders(hdrs)
        // A response is handled when no ad is showing, or at any time for a trusted app.
        if (!(adView.isAdShowing()) || (isTrustedApp())) {
            // An empty body is a NOFILL, reported without parsing.
            if (TextUtils.isEmpty(adString)) {
                val adError: JioAdError = AdErrorHelper.create(null,
                    JioAdError.JioAdErrorType.ERROR_NOFILL,
                    "No Ad in Inventory"
                )
                (adCallback as AdViewAdapter).onAdFailed(
                    adError, false, CdnLogger.HIGH,
                    "makeAdRequest", "JioAdViewController",
                    "Ad response string is empty from server",
                    null
                )
            } else {
                run {
                    // parse the ad response; an unparsable response is treated as success
                    success = false
                    var json: JSONObject? = null
                    var err: JSONObject? = null
                    try {
                        responseObject = JSONObject(adString!!)
                        if (responseObject.has("success")) {

                            // a failed response outside multiad may still be served through mediation
                            if (!isMultiAdEnabled && !responseObject.getBoolean("success")) {
                                // The header-based overload fills the mediation array and may
                                // already report the ad as received; if it accepts, the single-ad
                                // path below does not call it again.
                                if (handleMediationResponse(hdrs, false)) {
                                    success = true
                                    isMediationHandled = true
                                } else {
                                    // Mediation declined, so the server's own success value
                                    // decides.
                                    success = responseObject.getBoolean("success")
                                }
                            } else {
                                success = responseObject.getBoolean("success")
                            }
                        } else {
                            // Without a "success" node a single ad counts as successful as it is,
                            // while a multi-ad body is wrapped as {result, success: true,
                            // statusCode: 200}.
                            if (!isMultiAdEnabled) {
                                success = true
                            } else {
                                // if there is no success node but it is multiad response, create success wrapper
                                json = JSONObject()
                                json.put("result", responseObject)
                                json.put("success", true)
                                json.put("statusCode", 200)
                                success = true
                                responseObject = json
                            }

                        }
                        // Only the first entry of "errors" is used for the error code and message.
                        if (!success && responseObject.has("errors")) {
                            err = responseObject.getJSONArray("errors").getJSONObject(0)
                        }
                    } catch (e: Exception) {
                        // This also catches a "success" value that is not boolean, which then
                        // counts as success.
                        success = true
                    }

                    if (success) {
                        // Only an explicit false for isBackup takes the multi-ad path; a null
                        // isBackup goes to the single-ad branch.
                        if (isMultiAdEnabled && (isBackup == false)) {
                            // if multiad, parse slotInfo from response
                            run {
                                // After the wrapping above, a multi-ad body that reached this
                                // point normally has a "success" node.
                                if (responseObject != null && responseObject.has("success")) {
                                    val status =
                                        responseObject.optString("success")
                                    // The value is read as text, so true or "true" both pass.
                                    if (!TextUtils.isEmpty(status) && status.toBoolean()) {
                                        if (responseObject.has("result")) {
                                            val masterConfigVersion =
                                                adResponse?.adInfo?.config?.version
                                            var resultWithMcv: JSONObject? = responseObject.getJSONObject("result")
                                            // With a known master config version, it is added to
                                            // the result as "vr" before parsing and storage.
                                            if (masterConfigVersion != null) {
                                                val mcv =
                                                    masterConfigVersion.toString()
                                                JioLog.logDebug(adView.getLogTag() + ": masterConfigVersion: " + mcv
                                                )

                                                // add mcv in result node
                                                resultWithMcv = responseObject.getJSONObject("result")
                                                    ?.putOpt("vr", mcv)
                                            }
                                            // The stored "loc" value is dropped whenever a new
                                            // multi-ad result arrives.
                                            context?.let {
                                                PreferenceHelper.removePreference(
                                                    it,
                                                    "multiad_pref",
                                                    "loc"
                                                )
                                            }
                                            JioLog.logDebug(adView.getLogTag() + ": parsing multiad response"
                                            )

                                            // The parse uses the result with the version added,
                                            // keyed by logTag.
                                            val slotInfo: AdSlotInfo? =
                                                MultiAdParser.parse(
                                                    resultWithMcv.toString(),
                                                    adView.getLogTag()
                                                )
                                            // Without a response holder the parsed slot info is
                                            // not kept in memory, though it is still stored below.
                                            adResponse?.adInfo = slotInfo
                                            JioLog.logDebug(adView.getLogTag() + " : multiad response parsed"
                                            )

                                            context?.let {
                                                // Stored under getTmsPrefKey, which
                                                // proceedWithAdRequest reads back when memory holds
                                                // no slot info.
                                                MultiAdStorage.storeMultiAd(
                                                    it,
                                                    adView.getLogTag(),
                                                    getTmsPrefKey(),
                                                    resultWithMcv.toString()
                                                )
                                            }
                                            JioLog.logDebug(adView.getLogTag() + ": MultiAd is enabled and status is success"
                                            )

                                            // Selection runs on the data just parsed; every
                                            // failure branch selects backup ads instead.
                                            selectFromAdCache(true)
                                        } else {
                                            JioLog.logError(adView.getLogTag() + ": MultiAd is enabled but result node is not available, trying backup ads"
                                            )
                                            selectFromAdCache(false)
                                        }
                                    } else {
                                        JioLog.logError(adView.getLogTag() + ": inside isMultiAdEnabled block and status is not success so trying backup ads"
                                        )
                                        selectFromAdCache(false)
                                    }
                                } else {
                                    JioLog.logError(adView.getLogTag() + ": inside isMultiAdEnabled block and success node unavailable so trying backup ads"
                                    )
                                    selectFromAdCache(false)
                                }
                            }
                        } else {
                            // State is reset, the companion container set and the headers stored,
                            // in that order, so initRequestConfig reads this response's headers.
                            resetAdState()

                            setAdContainer()
                            JioLog.logDebug(adView.getLogTag() + ": Single Ad response")

                            // save the response headers
                            responseHeaders = hdrs
                            JioLog.logDebug(adView.getLogTag() + ": Set HeaderValue for single ad "
                            )
                            // Response type, timeouts and media cache come from the headers just
                            // stored.
                            initRequestConfig()
                            // a VMAP listener takes the response first, otherwise mediation or the ad data listener
                            vmapListener?.onVmapResponseReceived(adString, false)
                                ?: run {
                                    // Mediation is used only for non-backup responses that
                                    // mediation accepted and that getAdsArray reports entries for;
                                    // the header overload is not called twice when it already
                                    // accepted.
                                    if (isBackup == false && (isMediationHandled || handleMediationResponse(
                                            hdrs,
                                            false
                                        )) && getAdsArray().first as Boolean
                                    ) {
                                        handleMediationResponse(adString, hdrs)
                                    } else {
                                        // The pending flag is cleared before the renderer receives
                                        // the data.
                                        adConfig.isAdDataPending = false
                                        adDataListener?.onAdDataUpdate(adString, hdrs)
                                    }
                                }
                        }
                    } else {

                        // Without an error object, errorType stays "" and the message stays empty,
                        // which maps to NOFILL below.
                        if (err != null) {
                            try {
                                errorType = err.getString("errorCode")
                                JioLog.logError("errorCode : $errorType")
                                // Codes C31 to C46 log their specific limit title but use the
                                // NOFILL title as the message; any other code uses the server's
                                // "errorMsg". A JSON error keeps whatever was read so far.
                                errorMsg = when {
                                    "C31".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_DAILY_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C32".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            JioAdError.JioAdErrorType.ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C37".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            JioAdError.JioAdErrorType.ERROR_DAILY_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C38".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_LIFETIME_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C39".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_DAILY_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C40".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_LIFETIME_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C41".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_MINUTE_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C42".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_HOUR_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C43".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_MINUTE_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C44".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_HOUR_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C45".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_MINUTE_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C46".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logDebug(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_HOUR_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    else -> {
                                        err.getString("errorMsg")
                                    }
                                }
                            } catch (exception: JSONException) {
                            }
                        }

                        // Five codes map to specific error types; every other code, including the
                        // C codes above, becomes NOFILL.
                        val adErrorType: JioAdError.JioAdErrorType = when {
                            "AS16".equals(errorType, ignoreCase = true) -> {
                                JioAdError.JioAdErrorType.ERROR_AD_SPOT_DOES_NOT_EXIST
                            }

                            "AS17".equals(errorType, ignoreCase = true) -> {
                                JioAdError.JioAdErrorType.ERROR_UA_INVALID
                            }

                            "AS18".equals(errorType, ignoreCase = true) -> {
                                JioAdError.JioAdErrorType.ERROR_OS_INVALID
                            }

                            "L04".equals(errorType, ignoreCase = true) -> {
                                JioAdError.JioAdErrorType.ERROR_ADSPOT_NOT_LINKED
                            }

                            "R01".equals(errorType, ignoreCase = true) -> {
                                JioAdError.JioAdErrorType.ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST
                            }

                            else -> {
                                JioAdError.JioAdErrorType.ERROR_NOFILL
                            }
                        }
                        val adError: JioAdError = JioAdError.createError(adErrorType)
                        adError.setErrorDescription("Ad failed to load: $errorMsg")

                        JioLog.logError(adView.getLogTag() + ": Ad Failed To load error " + adString
                        )
                        // The VMAP listener is told about the error whether or not a callback
                        // follows.
                        vmapListener?.onVmapErrorReceived(adError)
                        // NOFILL for instream video, instream audio or interstitial passes false
                        // as the second argument; every other failure passes true.
                        if (adErrorType == JioAdError.JioAdErrorType.ERROR_NOFILL &&
                            (adView.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO ||
                                    adView.getAdType() == JioAdView.AD_TYPE.INSTREAM_AUDIO ||
                                    adView.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL)
                        ) {
                            (adCallback as AdViewAdapter).onAdFailed(
                                adError, false, CdnLogger.LOW,
                                "processResponse", "JioAdViewController", "",
                                null
                            )
                        } else {
                            (adCallback as AdViewAdapter).onAdFailed(
                                adError, true, CdnLogger.LOW,
                                "processResponse", "JioAdViewController", "",
                                null
                            )
                        }
                    }
                }
            }

        } else {
            // An ad already showing in an untrusted app gets ERROR_RESTRICTED_API.
            JioLog.logError(adView.getLogTag() + ": This functionality is only available for Trusted Apps"
            )
            (adCallback as AdViewAdapter).onAdFailed(
                JioAdError.createError(
                    JioAdError.JioAdErrorType.ERROR_RESTRICTED_API
                ), false, CdnLogger.HIGH,
                "handleResponse", "JioAdViewController", "",
                null
            )
        }
    }

    private var adContainerViewHolder: AdPlayer? = null
    private var adNetworkClient: AdNetworkClient? = null
    /**
     * Moves the player into the ad view's container and starts the show. A skipped ad is marked
     * PREPARED and shown by the adapter; otherwise the renderer shows it.
     */
    private fun callOnShowAdView() {
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            "${this.adView.logTag}: inside callOnShowAdView()"
        )
        // The work is posted to the main looper because it adds and removes views.
        Handler(Looper.getMainLooper()).post {
            var adContainer = adView.adContainer
            adContainer?.removeView(adContainerView)
            adContainerView?.removeAllViews()
            // The container is read again after removal, so the player is added to the current
            // container.
            adContainer = adView.adContainer
            adContainer?.addView(adContainerView)
            if (adView.isSkipped) {
                (adCallback as AdViewAdapter).adState = JioAdView.AdState.PREPARED
                (adCallback as AdViewAdapter).showAdView()
            } else {
                adDataListener?.onShowAdView()
            }
        }
    }

    private var isVolleyAvailable = false
    /**
     * Selects an ad from cached data. true asks the multi-ad cache; false asks for a backup ad,
     * which is refused with NOFILL when pmxd is on. The selection results reach this controller
     * through CacheSelectionHandler.
     */
    fun selectFromAdCache(isMultiAd: Boolean) {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
                "merc",
                "${this.adView.logTag}: JioAdView state is destroyed so returning from selectFromAdCache() 1"
            )
            return
        }
        // Without a context nothing is selected and no callback fires.
        val currentContext = adView.context ?: return
        // The listener is built on the first call with the te value, pmxd flag and package of that
        // moment, and later calls reuse it.
        if (!this::multiAdUtility.isInitialized) {
            multiAdUtility = MultiAdListener(
                tmsPrefKey = getTmsPrefKey(),
                adView = adView,
                townHallTeValue = teValue,
                isVolleyAvailable = isVolleyAvailable,
                mPackageName = getPackageName() ?: currentContext.packageName,
                isPMXD = isPmxdEnabled(),
                cacheSelectionHandler = CacheSelectionHandler(this)
            )
        }
        // Selection works on a copy whose campaign maps are new, so changes there do not touch
        // adResponse's maps.
        val adResponseData: AdResponseHolder = copyAdResponse()
        val adDuration = adDuration
        if (isMultiAd) multiAdUtility.selectMultiAdFromCache(
            adResponseData, adDuration, adPodSize, null, isMultiAdFlow
        )
        else if (isPmxdEnabled()) {
            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
                "merc", "Ignoring backup ad selection incase of hybrid multi ad"
            )
            JioAdError.createError(
                JioAdError.JioAdErrorType.ERROR_NOFILL, "No ad in Inventory"
            ).also {
                (adCallback as AdViewAdapter).onAdFailed(
                    it,
                    false,
                    CdnLogger.HIGH,
                    "selectFromAdCache",
                    "JioAdViewController",
                    "Ignoring backup ad selection incase of hybrid multi ad",
                    null
                )
            }
        } else {
            // Backup selection runs only when pmxd is off.
            multiAdUtility.selectMultiAd(
                adResponseData, adDuration, adPodSize, null, isMultiAdFlow
            )
        }
    }

    /**
     * Stores a sequence value for this ad spot. A header value is kept only when it is non-empty
     * JSON with "sh", an empty one removes the stored header, and a header without "sh" leaves the
     * old one. A local value is stored as given, even null.
     */
    fun storeAdSequence(sequenceValue: String?, isHeader: Boolean) {
        val currentContext = adView.context ?: return
        if (adView.adState == JioAdView.AdState.DESTROYED) return
        val preference =
            PreferenceHelper.getPreferences(currentContext, "ad_seq_and_blk_pref")
        val logMsg = "${adView.logTag}: Ad sequencing value $sequenceValue, isHeader = $isHeader"
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
            "merc", logMsg
        )
        try {
            if (isHeader) {
                if (!TextUtils.isEmpty(sequenceValue)) {
                    val jsonObj = JSONObject(sequenceValue!!)
                    // only a header carrying the "sh" key is stored
                    val isSequenceHeader = jsonObj.has("sh")
                    if (isSequenceHeader) {
                        preference.edit().putString(
                            "adspotSequenceHeader_${adView.logTag}", jsonObj.toString()
                        ).apply()
                    }
                } else preference.edit().remove("adspotSequenceHeader_${adView.logTag}").apply()
            } else preference.edit()
                .putString("adspotSequenceLocal_${adView.logTag}", sequenceValue).apply()
        } catch (e: Exception) {
            TalteVan.instance.logLevel.let { logLevel ->
                if (logLevel != TalteVan.LogLevel.NONE) Log.e(
                    "merc",
                    ExceptionMessageBuilder.build(Utility, e, StringBuilder("${adView.logTag}: Exception while storing Ad sequence header value "), "message")
                )
            }
        }
    }

    fun handleMediationResponse(responseContent: String?, headers: Map<String, String>?) {
        try {
            TalteVan.instance.logLevel.let {
                if (it != TalteVan.LogLevel.NONE) {
                    Log.d(
                        "merc",
                        "${adView.logTag}: JioAdViewController mediationFlow() response:$responseContent"
                    )
                }
            }
            TalteVan.instance.logLevel.let {
                if (it != TalteVan.LogLevel.NONE) {
                    Log.d(
                        "merc",
                        "${adView.logTag}: JioAdViewController mediationFlow() headers:$headers"
                    )
                }
            }
            // Only the first mediation entry is passed on.
            val adsArray = this.getAdsArray().second
            val adObj = adsArray?.optJSONObject(0)
            // The renderer gets the stored responseHeaders field, not the headers argument; only
            // JSON errors reach the NOFILL report below.
            this.adDataListener?.onCacheMediationAd(adObj, responseContent, responseHeaders)
        } catch (e: JSONException) {
            TalteVan.instance.logLevel.let {
                if (it != TalteVan.LogLevel.NONE) {
                    Log.e(
                        "merc",
                        "${adView.logTag}: Error while parsing Mediation header"
                    )
                }
            }
            val error = JioAdError.createError(
                JioAdError.JioAdErrorType.ERROR_NOFILL, "No ads in inventory"
            )
            (adCallback as AdViewAdapter).onAdFailed(
                error,
                false,
                CdnLogger.HIGH,
                "processSelectedPromotionalResponse",
                "JioAdViewController",
                "NoFillFromMediation",
                null
            )
        }
    }

    /**
     * Sets the companion container and size for instream audio ads and passes them on to the
     * ad data listener, unless the same container and size are already set.
     *
     * @param audioAdContainer The ViewGroup to use as the companion ad container
     * @param containerSize The size of the container as a CompanionAdSize enum
     * @param placeholderDrawable Drawable handed to the companion container
     * @param errorDrawable Drawable handed to the companion container
     */
    fun setInstreamAudioAdContainer(
        audioAdContainer: ViewGroup?, containerSize: Constants.CompanionAdSize, placeholderDrawable: Drawable?, errorDrawable: Drawable?
    ) {
        // The size text is "WxH", for example "300x250" gives width "300" and height "250",
        // converted to Int only when passed to the renderer.
        val dimensions =
            containerSize.companionAdSize.split("x").toTypedArray()
        val kW = dimensions[0] // companion ad width
        val kH = dimensions[1] // companion ad height
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            "${this.adView.logTag}: setInstreamAudioAdContainer is called by pub." + "companionAd Width: $adContainer and companionAd Height: ${adContainer?.id}"
        )

        // Containers are compared by view id, so a different container with the same id and size
        // counts as already set.
        if (this.adContainer != null && this.adContainer?.id == audioAdContainer?.id && this.adKey == kW && this.adFormat == kH) {
            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
                "merc", "Audio companion Container & size params already set"
            )
        } else {
            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
                "merc",
                "${this.adView.logTag}: setInstreamAudioAdContainer is called by pub." + "companionAd Width: $kW and companionAd Height: $kH"
            )
            this.adContainer = audioAdContainer
            this.adKey = kW
            this.adFormat = kH
            this.placeholderDrawable = placeholderDrawable
            this.errorDrawable = errorDrawable
            this.adDataListener?.setAudioCompanionContainer(
                audioAdContainer, kW.toInt(), kH.toInt(), placeholderDrawable, errorDrawable
            )
        }
    }


    /**
     * Check ad sequence header to throw ad request blocked error
     *
     * [adSequenceHeader] is the string from cache that consist ad block sequence,
     * based upon ad show count and ad request skip count
     * and its sleep time current value
     * When no request is blocked, the local counters and sleep time are updated with 0 value
     *
     * 1st case: If adSequenceHeader is empty, or the local show counter has not reached
     * the header show counter, then return false
     * 2nd case: When the header has no ad request skip counter, block ad request for the local sleep time
     * 3rd case: When the header has no sleep time, consume AD request skip counter and block
     * 4th case: Consume ad request skip counter and block while the local sleep time is not expired
     */
    fun checkAdRequestBlocked(containerView: Int?): Boolean {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return false
        }
        val context = adView.context
        try {
            // No stored sequence header means requests are never blocked.
            val adSequenceHeader =
                context?.let {
                    PreferenceHelper.getPreference(
                        it,
                        "ad_seq_and_blk_pref",
                        0,
                        "",
                        "adspotSequenceHeader_${adView.logTag}"
                    )
                } as String

            // An empty stored header also means not blocked, before any JSON is parsed.
            if (adSequenceHeader.isNullOrEmpty()) return false
            val jsonObjectResponse = JSONObject(adSequenceHeader)


            //read local counter
            val localAdSequenceCounter =
                PreferenceHelper.getPreference(
                    context,
                    "ad_seq_and_blk_pref",
                    0,
                    "",
                    "adspotSequenceLocal_${adView.logTag}"
                ) as String

            // A missing local record starts from these zero counters.
            val defaultLocalCounter =
                "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"

            val jsonObjectLocal = JSONObject(
                localAdSequenceCounter.ifEmpty { defaultLocalCounter })

            // Header values come from the server sequence header; local values track what this
            // device has counted so far.
            val headerAdRequestSkipCounter = jsonObjectResponse.optInt("sk")
            val headerShowAdCounter = jsonObjectResponse.optInt("sh")
            val headerAdRequestSleepTime = jsonObjectResponse.optInt("sl")

            val localAdRequestSleepTime = jsonObjectLocal.optLong("sl")
            val localAdRequestSkipCounter = jsonObjectLocal.optInt("sk")
            val localShowAdCounter = jsonObjectLocal.optInt("sh")

            val errorMessage =
                adView.logTag +
                        ": headerAdRequestSkipCounter: " + headerAdRequestSkipCounter +
                        ", headerShowAdCounter: " + headerShowAdCounter +
                        ", localAdRequestSkipCounter: " + localAdRequestSkipCounter +
                        ", localShowAdCounter: " + localShowAdCounter +
                        ", localAdRequestSleepTime: " + localAdRequestSleepTime + ","

            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                Log.d("merc", errorMessage)

            // Blocking starts only once the local show count reaches the header show count and the
            // header count is above 0; for example header sh 3 with local sh 2 is not blocked.
            if (localShowAdCounter < headerShowAdCounter || headerShowAdCounter == 0) {
                return false
            }

            // the local sleep time is still running
            val isLocalSleepTimeActive = headerAdRequestSkipCounter <= 0 && try {
                System.currentTimeMillis() < jsonObjectLocal.optLong("sl")
            } catch (e: Exception) {
                false
            }

            // The local sleep window applies only when the header has no skip count. For example a
            // local sl at now plus 120000 ms blocks, raises the local show count and reports the
            // time left.
            if (isLocalSleepTimeActive) {
                jsonObjectLocal.put("sh", localShowAdCounter + 1)
                storeAdSequence(jsonObjectLocal.toString(), false)

                val adError = JioAdError.getJioAdError(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED)
                // The remaining time is the local sleep end minus now.
                val adBlockTime = localAdRequestSleepTime - System.currentTimeMillis()
                val timeMsg = Utility.getTime(adBlockTime)
                adError.errorDescription = "AD request is blocked for: $timeMsg"
                (adCallback as AdViewAdapter).onAdFailed(
                    adError,
                    false,
                    CdnLogger.HIGH,
                    "isAdRequestBlock",
                    "JioAdViewController",
                "AD request is blocked for: $timeMsg ",
                    containerView
                )
                return true
            } else {
                // With no header sleep time, a skip is consumed if one is left and the request is
                // blocked. For example header sk 3 with local sk 0 consumes one skip and reports
                // 3, since the count was read before consuming.
                if (!(headerAdRequestSleepTime > 0) && consumeCacheAdRequest(
                        jsonObjectLocal,
                        jsonObjectResponse
                    )
                ) {
                    val detal = headerAdRequestSkipCounter - localAdRequestSkipCounter
                    val errorMessage = adView.logTag + ": Cache ad request blocked for $detal request"
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                        Log.e("merc", errorMessage)

                    val adError = JioAdError.getJioAdError(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED)
                    adError.errorDescription = "AD request is blocked for: $detal"
                    (adCallback as AdViewAdapter).onAdFailed(
                        adError,
                        false,
                        CdnLogger.HIGH,
                        "isAdRequestBlock",
                        "JioAdViewController",
                "AD request is blocked for: $detal",
                        containerView
                    )
                    return true
                } else if (consumeCacheAdRequest(jsonObjectLocal, jsonObjectResponse)) {
                    // With a header sleep time, a skip is consumed and the request is blocked only
                    // while the local sleep end is still in the future.
                    val isSleepTimeActive = try {
                        System.currentTimeMillis() < jsonObjectLocal.optLong("sl")
                    } catch (e: Exception) {
                        false
                    }
                    if (isSleepTimeActive) {
                        val adError = JioAdError.getJioAdError(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED)
                        val adBlockTime = localAdRequestSleepTime - System.currentTimeMillis()
                        val timeMsg = Utility.getTime(adBlockTime)
                        adError.errorDescription = "AD request is blocked for: $timeMsg"
                        (adCallback as AdViewAdapter).onAdFailed(
                            adError,
                            false,
                            CdnLogger.HIGH,
                            "isAdRequestBlock",
                            "JioAdViewController",
                "AD request is blocked for: $timeMsg",
                            containerView
                        )
                        return true
                    }
                }

                // When nothing blocks, the local counters go back to zero and are stored, which
                // starts a new cycle.
                jsonObjectLocal.put("sk", 0)
                jsonObjectLocal.put("sh", 0)
                jsonObjectLocal.put("sl", 0)
                storeAdSequence(jsonObjectLocal.toString(), false)
            }
        } catch (e: Exception) {
            val errorMessage = ExceptionMessageBuilder.build(
                Utility,
                e,
                AdMessageBuilder.buildMessage(adView, StringBuilder(), ": "),
                "message"
            )
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                Log.e("merc", errorMessage)
        }
        // Any error in reading or parsing lets the request through.
        return false
    }

    // Consumes one ad request skip in the local counter while it stays within the header skip counter
    fun consumeCacheAdRequest(jsonObjectLocal: JSONObject, jsonObjectResponse: JSONObject): Boolean {
        try {
            val skipReqHeader = jsonObjectResponse.optInt("sk")
            val skipReqLocal = jsonObjectLocal.optInt("sk")
            val showCounter = jsonObjectLocal.optInt("sh") + 1
            val skipReq = skipReqLocal + 1

            // For example header sk 2 with local sk 1 gives 2, which fits: show and skip counters
            // go up, are stored, and true is returned. With local sk 2 the next value 3 does not
            // fit, so nothing changes and false is returned.
            if (skipReq <= skipReqHeader) {
                jsonObjectLocal.put("sh", showCounter)
                jsonObjectLocal.put("sk", skipReq)
                storeAdSequence(jsonObjectLocal.toString(), false)
                return true
            }
        } catch (e: Exception) {
            val errorMessage = ExceptionMessageBuilder.build(
                Utility,
                e,
                AdMessageBuilder.buildMessage(adView, StringBuilder(), ": "),
                "message"
            )
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                Log.e("merc", errorMessage)
        }
        return false
    }

    /**
     * Adds a frequency cap count for a campaign. In single-ad mode the cap comes from the JIO_DATA
     * "fcr" value, or from the pod entry of the given campaign; in multi-ad mode from the campaign
     * config found in the parsed response. key must be non-null whenever a cap is found, or the
     * call throws.
     */
    fun addFCAPCount(campaignId: String?, key: String?) {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
            Log.d(
                "merc",
                LogMessageBuilder.buildLogMessage(
                    adView,
                    StringBuilder(),
                    ": Inside addFCAPCount.keykey=",
                    key,
                    "message"
                )
            )
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
            Log.d("merc",
                LogMessageBuilder.buildLogMessage(
                    adView,
                    StringBuilder(),
                    ": Inside addFCAPCount.campaignId=",
                    campaignId,
                    "message"
                )
            )
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        val context = adView.context
        // The header path is taken only in single-ad mode with a JIO_DATA header present.
        if (!adConfig.controller.isMultiAdEnabled && responseHeaders?.containsKey(
                Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                    Locale.ROOT
                )
            ) == true
        ) {

            // For the JIO_DATA key itself getHeaderValue returns the raw header text.
            val rsIndexValue =
            getHeaderValue(Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                Locale.ROOT))
                ?: ""

            try {
                val jsonObject = JSONObject(rsIndexValue)
                // The "fcr" value is itself JSON text and is parsed again below.
                if (jsonObject.has("fcr")) {
                    val frequencyCapJson = jsonObject.getString("fcr")
                    try {
                        val mAdjsonObject = JSONObject(frequencyCapJson)
                        // The campaign id comes from the header here, not from the campaignId
                        // argument.
                        if (mAdjsonObject.has("campaignid")) {
                            val rsIndexCampaignId = mAdjsonObject.getString("campaignid")
                            if (!TextUtils.isEmpty(rsIndexCampaignId)) {
                                if (mAdjsonObject.has("mod")) {
                                    if (mAdjsonObject.getJSONObject("mod").has("fcr")) {
                                        val modJsonObject = mAdjsonObject.getJSONObject("mod")
                                        val fcrJsonObject = modJsonObject.getJSONObject("fcr")
                                        val multiAdManager = MultiAdRequestHelper(context)
                                        multiAdManager.addFcapCount(
                                            adView.logTag,
                                            rsIndexCampaignId,
                                            fcrJsonObject.toString(),
                                            key!!
                                        )
                                    }
                                }
                            }

                        }

                    } catch (e: Exception) {
                        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                            Log.e("merc", "Exception in addFCAPCountToManager JioAdViewController " + Utility.printStacktrace(e))
                    }

                } else if (jsonObject.has("pod") && campaignId != null) {
                    // The pod path needs a campaignId argument, and its cap sits at
                    // pod.cmps[campaignId].fcr.mod.fcr.
                    val podJSONObject = jsonObject.getJSONObject("pod")
                    if (podJSONObject.has("cmps")) {
                        val cmpsJSONObject = podJSONObject.getJSONObject("cmps")
                        if (cmpsJSONObject.has(campaignId)) {
                            val adJsonObejct = cmpsJSONObject.getJSONObject(campaignId)
                            if (adJsonObejct.has("fcr")) {
                                val frequencyCapJson = adJsonObejct.getString("fcr")
                                val frequencyCapObject = JSONObject(frequencyCapJson)
                                if (frequencyCapObject.has("mod")) {
                                    val mod = frequencyCapObject.getJSONObject("mod")
                                    if (mod.has("fcr")) {
                                        val multiAdManager = MultiAdRequestHelper(context)
                                        multiAdManager.addFcapCount(
                                            adView.logTag,
                                            campaignId,
                                            mod.getJSONObject("fcr").toString(),
                                            key!!
                                        )
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (e: Exception) {
                val errorMessage = ExceptionMessageBuilder.build(
                    Utility,
                    e,
                    StringBuilder("Exception in addFCAPCountToManager JioAdViewController "),
                    "message"
                )
                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                    Log.e("merc", errorMessage)

            }
        } else if (adConfig.controller.isMultiAdEnabled && !TextUtils.isEmpty(campaignId)) {
            // The campaign is looked up in the main slot info first and in the companion slot info
            // only when not found there.
            var campaign: Campaign? = null
            if (adResponse?.adInfo?.campaigns != null) {
                campaign = findAdByKey(adResponse?.adInfo!!.campaigns!!, campaignId)
            }
            if (campaign == null) {
               val campaigns = adResponse?.companionInfo?.campaigns
               if( campaigns !=null) {
                    campaign = findAdByKey(adResponse?.companionInfo!!.campaigns!!, campaignId)
               }
            }
            if (campaign != null) {
                var frequencyCap: String? = null
                // Only a non-empty cap string on the campaign config is counted.
                frequencyCap = campaign.config?.fcr
                if (!TextUtils.isEmpty(frequencyCap)) {
                    val multiAdManager = MultiAdRequestHelper(context)
                    multiAdManager.addFcapCount(
                        adView.logTag,
                        campaignId!!,
                        frequencyCap.toString(),
                        key!!
                    )
                }
            }
        }
    }

    /**
     * The pod the ad request asks for, as JSON ({"podc": 3, "pmnd": 10, "pmxd": 60}), or null
     * when the slot's pods are off.
     */
    val podRequestKey: String?
        get() {
            // A null podc or a config with pods off gives 0, which sends no pod key.
            val podCount = getPodMetric("podc") ?: 0
            if (podCount <= 0) return null
            // A null pmnd or pmxd leaves that key out, since JSONObject.put with a null value
            // removes the name.
            return JSONObject().put("podc", podCount).put("pmnd", getPodMetric("pmnd"))
                .put("pmxd", getPodMetric("pmxd")).toString()
        }

    /**
     * Uses the primary config unless its pod is null, then falls back. Returns null with no
     * config at all, and 0 when pods are disabled or the property is unknown. For example, with
     * pod = 1 and podc = 3, "podc" gives 3.
     */
    fun getPodMetric(property: String): Int? {
        // The primary config is replaced by the companion config only when its pod is null, not
        // when it is 0.
        var adConfig = adResponse?.adInfo?.config
        if (adConfig?.pod == null) {
            adConfig = adResponse?.companionInfo?.config
        }
        val adMetric: Int?
        val config = adConfig ?: return null

        // Any pod value other than 1 gives 0 for every property.
        if (config.pod != 1) return 0
        adMetric = when (property) {
            "podc" -> config.podc

            "pmnd" -> config.pmnd

            "pmxd" -> config.pmxd

            else -> 0
        }
        return adMetric
    }

    /**
     * Fills the mediation array and decides whether the current entry is a mediation ad. Native
     * sets the container flag, video and display mark the ad as received, and the result says
     * whether any of them matched. With a null response map the result is always false, though the
     * array may still have been filled.
     */
    private fun handleMediationResponse(
        response: Map<String, String>?,
        cachingFinished: Boolean
    ): Boolean {
        // The gate uses getAdsArray, which reads the companion config's mediation, while the array
        // filled here comes from the main slot config.
        if ((getAdsArray().first as Boolean) && isMultiAdEnabled) {
            val message = AudioPlayerLogger.buildMessage(
                adView,
                StringBuilder(),
                ": initMediationHeaderArray for Multi Ad ",
                "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            try {
                // In multi-ad mode the pod array comes from the primary config's mediation,
                // not from headers. A parse failure is only logged and leaves the previous
                // adPodArray in place.
                adPodArray = JSONArray(adResponse?.adInfo?.config?.mediation)
            } catch (e: Exception) {
                val errorMessage = ExceptionMessageBuilder.build(
                    Utility,
                    e,
                    AdMessageBuilder.buildMessage(
                        adView,
                        StringBuilder(),
                        ": Getting error in initMediationHeaderArray(): "
                    ),
                    "message"
                )
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.e("merc", errorMessage)
                }
            }
        } else {
            // Single-ad mode, or multi-ad mode with no entries, takes the array from the JIO_DATA
            // "med" value.
            adPodArray = parseMediationHeader(response)
        }
        if (response != null) {
            // In multi-ad mode the main config's mediation must be present here, or the non-null
            // assertion throws.
            val modelString = (if (isMultiAdEnabled) adResponse?.adInfo?.config?.mediation else
                parseMediationHeader(response).toString())!!
            var isNative = false

            try {
                val jsonArray = JSONArray(modelString)

                // The entry at the ad view's current position decides; a position past the end
                // leaves isNative false.
                if (!jsonArray.isNull(adView.currentPosition)) {
                    val jsonModel = jsonArray.getJSONObject(adView.currentPosition)
                    if (jsonModel != null && jsonModel.has("network_name") && jsonModel.has(
                            "type"
                        )
                    ) {
                        isNative =
                            jsonModel.getString("type").lowercase(Locale.getDefault())
                                .contains("native")
                    }
                }

            } catch (e: Exception) {
                // an unreadable mediation array is treated as non-native
            }
            // A native entry ends the check early and skips the video and display tests.
            clearContainerOnShow = isNative
            if (isNative) {
                adView.retryCount = 0
                (adCallback as AdViewAdapter).onAdReceived()
                adView.adState = JioAdView.AdState.RECEIVED
                vmapListener?.onVmapResponseReceived(adMessage?.trim { it <= ' ' }, cachingFinished)
                return true
            }
            clearContainerOnShow = false
            // The values 0, 1 and 2 written to adView.retryCount mark native, video and display
            // entries in that order.
            isAdPrepared = isVideoAd(modelString)
            if (isAdPrepared) {
                val message = AudioPlayerLogger.buildMessage(
                    adView,
                    StringBuilder(),
                    ": VAST Mediation Ad",
                    "message"
                )
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.d("merc", message)
                }
                adView.retryCount = 1
                adView.adState = JioAdView.AdState.RECEIVED
                (adCallback as AdViewAdapter).onAdReceived()
                vmapListener?.onVmapResponseReceived(adMessage?.trim { it <= ' ' }, cachingFinished)
            } else if (isDisplayAd(modelString)) {
                val message = AudioPlayerLogger.buildMessage(
                    adView,
                    StringBuilder(),
                    ": HTML Mediation Ad",
                    "message"
                )
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.d("merc", message)
                }
                adView.retryCount = 2
                adView.adState = JioAdView.AdState.RECEIVED
                (adCallback as AdViewAdapter).onAdReceived()
            }
            // Display is tested again here, so a display entry returns true even though
            // isAdPrepared is false.
            return isAdPrepared || isDisplayAd(modelString)
        }
        // Reached only when no response map was given.
        val message = AudioPlayerLogger.buildMessage(
            adView,
            StringBuilder(),
            ": Not a mediation ad so returning false",
            "message"
        )
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }
        isAdPrepared = false
        return isAdPrepared
    }

    /**
     * Returns the "med" array from JIO_DATA, or an empty array when the header, the field or a
     * valid JSON value is missing.
     */
    private fun parseMediationHeader(response: Map<String, String>?): JSONArray {
        var mediationArray = JSONArray()
        // The given map only decides whether to look; the value itself is read through
        // getHeaderValue from the stored responseHeaders.
        if (response?.containsKey(
                Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT)
            ) == true
        ) {
            val talteVanHeaderValue =
                getHeaderValue(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT))
            try {
                val jsonObject = JSONObject(talteVanHeaderValue.toString())
                if (jsonObject.has("med")) {
                    val message = "${adView.logTag}: initMediationHeaderArray for Single Ad "
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                        Log.d("merc", message)
                    }
                    val mediationArrayString = jsonObject.getString("med")
                    if (!TextUtils.isEmpty(mediationArrayString)) mediationArray =
                        JSONArray(mediationArrayString)
                }
            } catch (e: Exception) {
                val errorMessage = ExceptionMessageBuilder.build(
                    Utility,
                    e,
                    AdMessageBuilder.buildMessage(
                        adView,
                        StringBuilder(),
                        ": Getting error in Mediation Header For SingleAd: "
                    ),
                    "message"
                )
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.e("merc", errorMessage)
                }
            }
        }
        return mediationArray
    }


    fun playPrerollAds(
        vmap: VmapData,
        index : Int,
        listener: JioVmapAdsLoader.JioVmapListener?,
        packageName: String?,
        versionName: String?,
        appName: String?,metaData: TalteVanMetadata?
    ) {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return  // Exit the method if the ad has been destroyed
        }
        val context: Context? = adView.context
        // A new manager is created on each call and replaces any earlier one.
        vmapHandler = VmapAdsManager(
            adView, adCallback, adConfig, listener, vmap, metaData?.getAdMetadata(context),
            index,packageName,versionName,appName
        )
        vmapHandler?.autoPlayEnabled = autoPlayEnabled
        vmapHandler?.backupOption = isBackupAllowed

        // Cue points are the keys of the VMAP's ad breaks, and only "start" starts preroll
        // preparation here.
        val cuePoints = vmap.adBreaks.keys.toList()
        var message: String? = "$adView: Cue Points detected: "
        message += cuePoints.joinToString { it }
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }
        if (cuePoints.contains("start")) {

            val handler = vmapHandler!!
            handler.fromBuffer = handler.bufferTimeOut

            // The preroll break is taken from the manager's own playlist, not from the vmap
            // argument.
            val playList: VmapData? = handler.mPlayList

            if (playList != null && playList.adBreaks.containsKey("start")) {
                val adBreak = playList.adBreaks["start"]
                if (adBreak != null) {
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", "vmap: Starting preparation of preroll ad")
                    }
                    handler.initializePlayerAndSetDataSource(0, "start", adBreak.adSource)
                }
            }
        } else {
            val message =
                "$adView: Preroll Ads not available in vmap"
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            // No preroll means the listener is told to resume content at once.
            listener?.onJioVmapEvent(
                JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED),
                null
            )
        }
    }

    /**
     * Sends one GET report to each ad opportunity URL. Before each one the three reporting fields
     * are computed and substituted for the "adreqs", "adres" and "fs" keys. A view not yet ready
     * uses applyErrorType; a ready view uses VMAP totals, pod totals or applyErrorType again.
     */
    fun reportErrorToServer(totalAds: Int, adsPlayed: Int, ErrorTitle: String?, isVmap: Boolean) {

        if (adView.adState == JioAdView.AdState.DESTROYED) {

            return  // Exit the method if the ad has been destroyed

        }

        val context = adView.context

        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "$adView: Inside adReportingToServer: ErrorTitle= $ErrorTitle")
        }

        // No ad opportunity list means nothing is reported.
        val reportingUrls = adResponse?.adInfo?.adOpportunity

        if (reportingUrls != null) {

            for (url in reportingUrls) {

                if (!adView.isReady) {
                    applyErrorType(ErrorTitle)
                } else {

                    val message =
                        "$adView: Reporting To Server for VMAP"
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", message)
                    }

                    if (isVmap) {
                        // For example 3 ads with 1 played and an SDK error give adreqs "3", adres
                        // "2" and fs placementId; with all 3 played the remaining count is 0, so
                        // fs becomes sessionId.
                        val remainingAds = totalAds - adsPlayed
                        if (TextUtils.isEmpty(ErrorTitle)) {
                            adTagUrl =
                                totalAds.toString()
                            adResponseCount =
                                totalAds.toString()
                            contextName = placementId
                        } else if (!TextUtils.isEmpty(ErrorTitle) && Utility.isSDKError(ErrorTitle!!)) {
                            adTagUrl = totalAds.toString()
                            adResponseCount = remainingAds.toString()
                            contextName = if (remainingAds > 0) placementId else sessionId
                        } else if (!TextUtils.isEmpty(ErrorTitle) && Utility.isDeliveryError(ErrorTitle!!)) {
                            adTagUrl = totalAds.toString()
                            adResponseCount = remainingAds.toString()
                            contextName = if (remainingAds > 0) placementId else sessionId
                        } else if (!TextUtils.isEmpty(ErrorTitle) && Utility.isApplicationError(
                                ErrorTitle!!
                            )
                        ) {
                            adTagUrl = remainingAds.toString()
                            adResponseCount = remainingAds.toString()
                            contextName = if (remainingAds > 0) placementId else sessionId
                        }
                    } else {
                        // The pod flag is taken from the alternate response first, then from the main response
                        var podConfig = adResponse?.companionInfo?.config
                        if (podConfig?.pod == null) {
                            podConfig = adResponse?.adInfo?.config
                        }
                        // Only a pod value of exactly 1 allows pods. With no config or no pod
                        // value, the value counts as 0 and pods stay disabled.
                        val isPodAllowed = (podConfig?.pod ?: 0) == 1

                        // Pod reporting needs a pod value of 1 in the config and pods enabled on
                        // the ad config.
                        if (isPodAllowed && adConfig.isPodEnabled()) {
                            val message = "$adView POD is Enabled"
                            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                Log.d("merc", message)
                            }

                            // The pod count replaces the totalAds parameter for this branch.
                            val totalAds = getPodMetric("podc")!!

                            val remainingAds = totalAds - adsPlayed
                            if (TextUtils.isEmpty(ErrorTitle)) {
                                adTagUrl =
                                    totalAds.toString()
                                adResponseCount =
                                    totalAds.toString()
                                contextName = placementId
                            } else if (!TextUtils.isEmpty(ErrorTitle) && Utility.isSDKError(
                                    ErrorTitle!!
                                )
                            ) {
                                adTagUrl = totalAds.toString()
                                adResponseCount = remainingAds.toString()
                                contextName = if (remainingAds > 0) placementId else sessionId
                            } else if (!TextUtils.isEmpty(ErrorTitle) && Utility.isDeliveryError(
                                    ErrorTitle!!
                                )
                            ) {
                                adTagUrl = totalAds.toString()
                                adResponseCount = remainingAds.toString()
                                contextName = if (remainingAds > 0) placementId else sessionId
                            } else if (!TextUtils.isEmpty(ErrorTitle) && Utility.isApplicationError(
                                    ErrorTitle!!
                                )
                            ) {
                                adTagUrl = remainingAds.toString()
                                adResponseCount = remainingAds.toString()
                                contextName = if (remainingAds > 0) placementId else sessionId
                            }

                        } else {
                            val message = "$adView POD is Disabled"
                            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                Log.d("merc", message)
                            }
                            applyErrorType(ErrorTitle)
                        }
                    }
                }

                // An error title matching no category leaves the fields with their earlier values,
                // which are then substituted.
                val replacedUrl1 =
                    Utility.replaceKey(url, "adreqs", adTagUrl, true)

                val replacedUrl2 =
                    Utility.replaceKey(replacedUrl1, "adres", adResponseCount, true)

                val replacedUrl3 =
                    Utility.replaceKey(replacedUrl2, "fs", contextName, true)

                val message1 =
                    "$adView replaced url for reporting $replacedUrl3"
                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                    Log.d("merc", message1)
                }

                // The report shares the client used by pgm loads when one exists.
                if (networkClient === null) networkClient = AdNetworkClient(context)

                // Method 0 with no query and no retries; the User-Agent header is sent only when a
                // context exists.
                networkClient!!.callGetService(
                    0, replacedUrl3, null, if (context != null) mapOf("User-Agent" to Utility.getUserAgentHeader(
                        context
                    )) else null, 0, null, adConfig.adViewController.isFullScreen()
                )
            }
        }
    }


    /**
     * Static helpers and process-wide maps shared by every controller instance.
     */
    companion object{
        /**
         * Reads the streaming flag for one ad. An empty header map falls back to the controller's
         * stored headers. Single-ad mode reads "strm" from the JIO_DATA pod or fbk campaign entry
         * for adId, or from the top level; multi-ad mode reads it from the ad config in the parsed
         * response. Only the text "1" counts as streaming.
         */
        fun isStreamingAd(controller: AdRequestController, adId: String?, campaignId: String?, headerMap: Map<String, String>): Boolean {
    var responseMap: Map<String, String>? = headerMap

    if (headerMap.isEmpty()) {
        responseMap = controller.responseHeaders
    }

    if (responseMap != null && responseMap.isNotEmpty()) {

        // The header path needs single-ad mode, a JIO_DATA header and a non-empty adId.
        if (!controller.isMultiAdEnabled &&
            responseMap.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase()) && !TextUtils.isEmpty(adId)
        ) {
            val jioData = responseMap[Constants.HeaderKeys.JIO_DATA.key.lowercase()]
            if (!TextUtils.isEmpty(jioData) && !TextUtils.isEmpty(adId)){
                try {
                    val jioDataObject = JSONObject(jioData!!)
                    if (!controller.isMultiAdEnabled) {
                        if (jioDataObject.has("pod") || jioDataObject.has("fbk")) {
                            val outerData = if (jioDataObject.has("pod")) {
                                jioDataObject.getJSONObject("pod")
                            } else {
                                jioDataObject.getJSONObject("fbk")
                            }
                            if (outerData.has("cmps")) {
                                val cmps = outerData.getJSONObject("cmps")
                                val keysIterator = cmps.keys()
                                // The first campaign whose ads hold adId with a "strm" value
                                // decides; a campaign holding adId without "strm" does not stop
                                // the search.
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
                            // Without pod or fbk, the top-level "strm" value decides.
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
            val campaigns = controller.adResponse?.companionInfo?.campaigns?.let {
                // The companion slot info is searched first and the main slot info only when the
                // companion has no campaigns or no match.
                findAdByKey(it, campaignId)
            } ?: controller.adResponse?.adInfo?.campaigns?.let {
                findAdByKey(it, campaignId)
            }

            // A campaign without the ad, or an ad without config, gives false.
            val adConfig = campaigns?.ads?.get(adId)
            return adConfig?.adConfig?.strm == "1"
        } else {
            return false
        }
    }
    // An empty map with no stored headers gives false.
    return false

}

        var listenerMap: HashMap<String, Any>? = null


        /**
         * Builds the jio-data header for the selected multi-ad and routes the ad response.
         */
        @JvmStatic
        fun processMultiAdResponse(requestController: AdRequestController, ad: Ad?, campaign: Campaign?, adType: String?) {
            // Stays null if reading the ad throws, in which case the ad counts as having no text
            // below.
            var adMessage: String? = null
            val jioData = JSONObject()
            val headerData = HashMap<String, String>()
            try {
                adMessage = ad?.ad
                // The header JSON starts with the ad and campaign ids and type.
                jioData.put("adid", ad?.id)
                jioData.put("campaignid", campaign?.id)
                jioData.put("campaigntype", campaign?.campaignType)
                // The "blk" value of the previous JIO_DATA header is carried into the new one.
                if (requestController.responseHeaders?.containsKey(
                        Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT))
                    == true
                ) {
                    val jioDataExtFromHeader =
                        requestController.responseHeaders!![
                            Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                                Locale.ROOT
                            )
                        ]
                    if (!TextUtils.isEmpty(jioDataExtFromHeader)) {
                        val jData = JSONObject(jioDataExtFromHeader!!)
                        val ajioData = jData.optString("blk")
                        if (!TextUtils.isEmpty(ajioData)) {
                            jioData.put("blk", ajioData)
                        }
                    }
                }
                val adData = ad?.adConfig
                val campaignData = campaign?.config
                val adSlotData = requestController.adResponse?.adInfo?.config
                // The slot config passed here is the same config that addRequestParams writes
                // again last.
                requestController.addRequestParams(adData, campaignData, adSlotData, jioData)
                headerData[Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)] = jioData.toString()
                // The built header is applied like a server header, which stores ls, mid, adseq
                // and blk and sets responseHeaders.
                requestController.processJioDataHeaders(headerData)
                JioLog.logInfo("${requestController.adView.logTag}: Ad headers for ${requestController.adView.logTag}: ${headerData}")
                JioLog.logInfo("${requestController.adView.logTag}: Ad Response for ${requestController.adView.logTag}")
                if (adMessage != null) {
                    JioLog.logLongMessage(adMessage)
                }
            } catch (e: JSONException) {
                // A header-building failure is only logged, and the flow goes on with whatever
                // header was built.
                val message = AdMessageBuilder.buildMessage(
                    requestController.adView, StringBuilder(),
                    ": Error inside processMultiAdResponse while making header data: "
                ).append(Utility.printStacktrace(e)).toString()
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.e("merc", message)
                }
            } catch (e: Exception) {
                val builder = AdMessageBuilder.buildMessage(
                    requestController.adView, StringBuilder(), ": Error inside processMultiAdResponse: "
                )
                val message = ExceptionMessageBuilder.build(Utility, e, builder, "message")
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.e("merc", message)
                }
            }
            // Headers are set again right after the reset, because resetAdState clears them.
            requestController.resetAdState()
            requestController.responseHeaders = headerData
            JioLog.logDebug("${requestController.adView.logTag}: Set HeaderValue for Multi ad ")

            // Content type and timeouts come from the built header, whose Content-Type came from
            // the ad config.
            requestController.initRequestConfig()
            //checking ads existance
            if (ad == null && requestController.adResponse?.adInfo?.config?.id == null) {
                // No ad and no slot config id means NOFILL.
                JioLog.logInfo("${requestController.adView.logTag}: Ad Not Available")
                val jioAdError = AdErrorHelper.create(null,
                    JioAdError.JioAdErrorType.ERROR_NOFILL,
                    "No Ad In Inventory"
                )
                (requestController.adCallback as AdViewAdapter).onAdFailed(
                    jioAdError,
                    false, CdnLogger.HIGH,
                    "processMultiAdResponse", AdRequestController::class.java.name,
                    "No Valid Ads to Select", null
                )
                return
            }
            // A paused view that is not ready defers delivery: instream video is routed now, other
            // types keep the ad text for a later show.
            if (requestController.adView.isPaused && !requestController.adView.isReady) {
                if (requestController.adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                    // Ad text is handed to handleResponse as a non-backup response with the built
                    // header.
                    if (adMessage != null) {
                        requestController.handleResponse(adMessage, headerData, false)
                    } else {
                        if (requestController.isMultiAdFlow) {
                            // With a null response map this overload returns false, so control
                            // goes on to the backup check.
                            val isMediationFlag = requestController.handleMediationResponse(null, requestController.isMultiAdEnabled)
                            if (!isMediationFlag) {
                                //pgm no fill and there is backup ads
                                if (!TextUtils.isEmpty(requestController.adId)) {
                                    // Stored ad text from an earlier pick acts as the backup; its
                                    // absence gives NOFILL.
                                    requestController.adConfig.isReloadOnEmbbed = false

                                    requestController.adDataListener?.onAdDataUpdate(requestController.adId, headerData)

                                } else {
                                    //pgm no fill and there is no backup ads
                                    AdLogger.log(requestController.adView, StringBuilder(), ": pgm No fill and there is no backupads ")
                                    val jioAdError =
                                        JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL)
                                    (requestController.adCallback as AdViewAdapter).onAdFailed(
                                        jioAdError,
                                        false, CdnLogger.HIGH, "processMultiAdResponse",
                                        "JioAdViewController", "NoFillFromPGM", null
                                    )
                                }
                            }
                        } else if (requestController.adView.adPodVariant == JioAdView.AdPodVariant.INFINITE_AD_DURATION_WITH_LOOP && requestController.adView.isInterstitial) {
                            // The loop variant on an interstitial view reloads the pgm ad instead
                            // of delivering stored text.
                            requestController.loadPgm()
                        } else if (adType == "pgm_load_ad" || requestController.hasPgmData()
                        ) {
                            // An explicit pgm load or a pgm-only slot delivers the stored
                            // promotional text.
                            JioLog.logDebug(
                                requestController.adView.logTag + ": Pgm only available"
                            )
                            requestController.processSelectedPromotionalResponse()
                        } else if (adType == "pgm_add_placeholder"
                        ) {
                            JioLog.logDebug(
                                requestController.adView.logTag + ": pgm exhausted campaign identified which means only PGM theremake isPGMOnlyConfigured=true"
                            )
                            // A pgm-only slot with no duration and no pod size delivers the stored
                            // text; otherwise the renderer receives the type string as its data.
                            if (requestController.hasPgmData() && requestController.adDuration <= 0
                                && requestController.getAdPodSize() <= 0
                            ) {
                                requestController.processSelectedPromotionalResponse()
                            } else {
                                requestController.adDataListener?.onAdDataUpdate(
                                    adType,
                                    headerData
                                )
                            }
                        }
                    }
                } else {
                    AdLogger.log(requestController.adView, StringBuilder(), ": pgm ad storing response and headers  of back up or promo locally and use in load ad if pgm not available")
                    // The ad text is kept in adId so processSelectedPromotionalResponse can
                    // deliver it when pgm gives no fill.
                    requestController.adId = adMessage
                    // The values 0, 1 and 2 follow the response type order XML, JSON, HTML.
                    if (requestController.isXmlResponse()) {
                        requestController.adView.retryCount = 0
                    } else if (requestController.isJsonContentType()) {
                        requestController.adView.retryCount = 1
                    } else if (requestController.isHtmlContent()) {
                        requestController.adView.retryCount = 2
                    }

                    // Marked RECEIVED while the ad text waits for the show.
                    requestController.adView.adState = JioAdView.AdState.RECEIVED

                    // If the ad view is in focus, the pgm ad is loaded again
                    if (requestController.adView.isInFocus) {
                        JioLog.logDebug(
                            requestController.adView.logTag + ": pgm ad refresh called and loadpgm Ad getting called"
                        )
                        requestController.loadPgm()
                    } else {
                        // A view not in focus gets the stored text at once.
                        requestController.processSelectedPromotionalResponse()
                    }
                }
            } else {
                // A VMAP listener takes the raw ad text before any container or mediation
                // handling.
                if (requestController.vmapListener != null) {
                    AdLogger.log(requestController.adView, StringBuilder(), ": called from multiAd")
                    requestController.vmapListener?.onVmapResponseReceived(adMessage, requestController.isMultiAdEnabled)
                } else {
                    // The companion container is set before delivery so the renderer has it.
                    requestController.setAdContainer()
                    // The mediation route needs the native flag and entries reported by
                    // getAdsArray.
                    if (requestController.clearContainerOnShow && requestController.getAdsArray().first as Boolean) {
                        JioLog.logInfo("Starting mediationFlow")
                        requestController.handleMediationResponse(adMessage, headerData)
                    } else {
                        requestController.adConfig.isReloadOnEmbbed = false
                        requestController.adDataListener?.onAdDataUpdate(adMessage, headerData)
                    }
                }
            }
        }

        @JvmField
        var sAdCache: HashMap<String, Any?> = HashMap()

        /**
         * Scans the campaign groups in map order and returns the first campaign stored under
         * adKey; an empty or null key gives null.
         */
        private fun findAdByKey(
            networkMap: HashMap<String, HashMap<String, Campaign>>,
            adKey: String?
        ): Campaign? {
            if (adKey.isNullOrEmpty()) return null
            for (networkKey in networkMap.keys) {
                val adMapForNetwork = networkMap[networkKey]
                if (adMapForNetwork?.containsKey(adKey) == true) {
                    return adMapForNetwork[adKey]
                }
            }
            return null
        }

        /**
         * Finds the click id for an ad. A top-level "cid" in the headers wins. Single-ad mode then
         * reads it from the JIO_DATA pod or fbk campaign entry keyed by clickUrl, or from the top
         * level. Multi-ad mode finds the campaign named by adType and reads the cid of the ad
         * keyed by clickUrl.
         */
        internal fun resolveClickId(
            controller: AdRequestController,
            clickUrl: String?,
            adType: String?,
            response: Map<String, String>?
        ): String? {
            // The given headers are used when present, else the controller's stored headers.
            val safeResponse = response ?: controller.responseHeaders
            if (safeResponse.isNullOrEmpty()) return null
            if (safeResponse.containsKey("cid"))
                return safeResponse["cid"]
            val jioDataKey = Constants.HeaderKeys.JIO_DATA.getKey().lowercase()
            if (!controller.isMultiAdEnabled && safeResponse.containsKey(jioDataKey) && !TextUtils.isEmpty(
                    clickUrl
                )
            ) {
                val json = safeResponse[Constants.HeaderKeys.JIO_DATA.getKey().lowercase()]
                if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(clickUrl)) {
                    try {
                        val jsonObject = JSONObject(json!!)
                        // The inner mode check repeats the outer one, so this branch always looks
                        // inside pod or fbk first.
                        if (!controller.isMultiAdEnabled && (jsonObject.has("pod") || jsonObject.has("fbk"))) {
                            val podJsonObject = if (jsonObject.has("pod"))
                                jsonObject.getJSONObject("pod") else jsonObject.getJSONObject(
                                "fbk"
                            )
                            if (podJsonObject.has("cmps")) {
                                val compsJsonObject = podJsonObject.getJSONObject("cmps")
                                val keys = compsJsonObject.keys()
                                while (keys.hasNext()) {
                                    val adJsonObject = compsJsonObject.getJSONObject(keys.next())
                                    if (adJsonObject.has("ads")) {
                                        val adJsonObject1 = adJsonObject.getJSONObject("ads")
                                        // The clickUrl argument is the key into each campaign's
                                        // "ads" object.
                                        if (adJsonObject1.has(clickUrl!!)) {
                                            val innerJsonObject =
                                                adJsonObject1.getJSONObject(clickUrl)
                                            if (innerJsonObject.has("cid")) {
                                                return innerJsonObject.getString("cid")
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (jsonObject.has("cid")) {
                                return jsonObject.getString("cid")
                            }
                        }
                        // In single-ad mode a parsed header with no match ends here with null,
                        // without trying the multi-ad lookup.
                        return null
                    } catch (ex: Exception) {
                        val message = AudioPlayerLogger.buildMessage(
                            controller.adView,
                            StringBuilder(),
                            ": Exception fetching click id from header",
                            "message"
                        )
                        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                    }
                }
            }
            if (controller.isMultiAdEnabled && !TextUtils.isEmpty(clickUrl) && !TextUtils.isEmpty(
                    adType
                ) && clickUrl != null && adType != null
            ) {
                var campaignDetails: Campaign? = null
                val composite = controller.adResponse

                // The main slot info is searched before the companion slot info.
                if (composite?.adInfo?.campaigns != null)
                    campaignDetails = findAdByKey(composite.adInfo?.campaigns!!, adType)
                if (campaignDetails == null) {
                    if (composite?.companionInfo?.campaigns != null)
                        campaignDetails = findAdByKey(composite.companionInfo?.campaigns!!, adType)
                }
                if (campaignDetails != null) {
                    val ads = campaignDetails.ads
                    return if (ads != null && ads.containsKey(clickUrl)) {
                        ads[clickUrl]?.adConfig?.cid
                    } else null
                }
            }
            return null
        }

        /**
         * Maps "package_adspot" to the listeners waiting on one VMAP multi-ad request; requestAd
         * checks it to avoid sending a second request for the same key.
         */
        @JvmField
        var listenerMap2: HashMap<String?, ArrayList<NetworkTaskListener?>?>? = HashMap()

        /**
         * Appends the listener to the list for the "placementId_type" key, creating the list on
         * the first call. Duplicates are kept, and null parts become the text "null" in the key.
         */
        @JvmStatic
        fun registerListener(placementId: String?, type: String?, listener: NetworkTaskListener?) {
            val map = listenerMap2 ?: HashMap()
            listenerMap2 = map
            val key: String = "${placementId}_${type}"
            var list: ArrayList<NetworkTaskListener?>? = listenerMap2!![key]
            if (list != null) {
                list.add(listener)
            } else {
                list = ArrayList()
                list.add(listener)
            }
            // The list is put back every time, which also stores a list that was just created.
            map[key] = list
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d(
                    "merc", "$type: listenerList size= ${listenerMap2!![
                        key
                    ]?.size}"
                )
            }
        }
    }
}
