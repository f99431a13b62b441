package com.galsavik.taltevan.controller

import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.TalteVanLoader
import com.galsavik.taltevan.audioplayer.AudioPlayerLogger
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.Utility
import com.taltevan.mediation.JioMediationSelector
import java.util.Date
import org.json.JSONArray

class AdRequestController {

    var isBackupAllowed: Boolean = true
    var clearContainerOnShow: Boolean = false
    var isAdLoading: Boolean = false
    var isAdRequestInProgress: Boolean = false

    var adKey: String? = null
    var adFormat: String? = null
    var networkListener: NetworkTaskListener? = null
    var adPodArray: JSONArray? = null
    var isAdPrepared: Boolean = false
    var multiAdManager: MultiAdListener? = null
    var vmapHandler: VmapAdsManager? = null
    var networkClient: AdNetworkClient? = null
    var isMultiAdEnabled: Boolean = false
    var mediationSelector: JioMediationSelector? = null
    lateinit var adView: AdViewData
    var adResponse: AdResponseHolder? = null
    var vmapListener: VmapResponseListeners? = null
    var adsLoader: TalteVanLoader? = null
    lateinit var placementId: String
    lateinit var sessionId: String
    var adTagUrl: String? = null
    var adResponseCount: String? = null
    var contextName: String? = null
    var retryCount = 0
    var teValue: String? = null
    var mediaType: TalteVan.MediaType? = null

    // Expiry time of the selected programmatic ad in millis, -1 when not set
    var adExpiryTime: Long = -1L
    lateinit var controllerHolder: AdControllerHolder

    // Reads:  pgm
    // Calls:  handleNoFillPgm
    fun loadPgm() {
        val logTag = adView

        AudioPlayerLogger.buildLogMessage(
            logTag,
            StringBuilder(),
            ": Inside loadPgm function",
            "message"
        ).let {
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", it)
            }
        }

        // The in-progress flag is raised before the campaign and state checks, so it is already
        // set when either early return below is taken.
        isAdRequestInProgress = true
        adView.getJioAdView()?.setPlaceHolderPGMPrepared(false)

        // The programmatic campaign is nested under the key "pgm" twice. A missing entry or a
        // destroyed view ends the call without a request or a no-fill callback.
        val pgmCampaign = adResponse?.adSlotInfo?.campaigns?.get("pgm")?.get("pgm")

        if (pgmCampaign == null || adView.getAdState() == JioAdView.AdState.DESTROYED) {
            return
        }

        // Without a context nothing is built or sent.
        adView.getContext()?.let { context ->
            if (adExpiryTime != -1L) {
                AdMessageBuilder.buildMessage(
                    logTag,
                    StringBuilder(),
                    ": PGM Ad selected expiry set to: "
                ).append(Date(adExpiryTime)).toString().let {
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                        Log.d("merc", it)
                    }
                }
                if (System.currentTimeMillis() > adExpiryTime) {
                    AudioPlayerLogger.buildLogMessage(logTag, StringBuilder(), ": pgm is expired", "message").let {
                        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                            Log.d("merc", it)
                        }
                    }
                    // The no-fill path runs first, and then the expiry is reset to -1. A later
                    // call then skips this check until a new expiry is stored.
                    handleNoFillPgm()
                    adExpiryTime = -1L
                    return
                }
                AudioPlayerLogger.buildLogMessage(
                    logTag,
                    StringBuilder(),
                    ": pgm is not expired",
                    "message"
                ).let {
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                        Log.d("merc", it)
                    }
                }
                // These flags are changed only when a tracked expiry is still valid.
                isAdLoading = true
                clearContainerOnShow = false
            }

            AudioPlayerLogger.buildLogMessage(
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
            val bitrates = adView.getBitrates()
            // The view's bitrates join as "first x second", so {800, 1200} becomes "800x1200". The
            // array needs at least two entries.
            val bitrate = if (bitrates != null) {
                "${bitrates[0]}" + "x" + "${bitrates[1]}"
            } else {
                null
            }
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
                getAdRequestParams(),
                getLocalStore(),
                adView.isCached(),
                adsLoader,
                true,
                adView.getAdTag(),
                adView.getMediaUrl()
            ).second
            // The first element of the generated request data is parsed as a query string and
            // re-encoded as UTF-8 before the campaign query is added.
            val encodedUrlParams = Utility.encodeAdRequestParameters(
                Utility.parseQueryString(adData[0].toString()).toMutableMap(),
                "UTF-8"
            )
            val queryString = StringBuilder(encodedUrlParams)
            var pgmQuery = pgmCampaign.pgmQuery
            if (!TextUtils.isEmpty(pgmQuery)) {
                // Any "lod" key in the campaign query goes through Utility.replaceKey with an
                // empty replacement before the query is appended.
                if (pgmQuery!!.contains("lod")) {
                    pgmQuery = Utility.replaceKey(pgmQuery, "lod", "", true)
                }
                // The campaign query is joined with "?" when there are no encoded parameters, and
                // with "&" otherwise.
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
            // The client is created once and reused on later loads.
            if (networkClient == null) {
                networkClient = AdNetworkClient(context)
            }
            // Responses go to PgmResponseListener, which holds this controller. The current
            // retryCount and full-screen state travel with the request.
            networkClient?.sendRequest(
                requestType,
                pgmCampaign.pgmUrl,
                queryString.toString(),
                urlHeaders,
                retryCount,
                PgmResponseListener(this),
                controllerHolder.controller.isFullScreen()
            )
        }
    }

}
