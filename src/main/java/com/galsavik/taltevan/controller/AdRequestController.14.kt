package com.galsavik.taltevan.controller

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.JioAdEvent
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.TalteVanMetadata
import com.galsavik.taltevan.adinterfaces.JioVmapAdsLoader
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.instreamads.vmapParser.model.VmapData
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.util.Utility

// Starts vmap preroll playback, reports ad errors to the server and keeps the registered listeners.
class AdRequestController(
    val adConfig: UnitAction,
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String,
    val sessionId: String
) {

    var autoPlayEnabled = false
    var isBackupAllowed = false
    var vmapHandler: VmapAdsManager? = null
    var networkClient: AdNetworkClient? = null
    var adResponse: AdResponseHolder? = null
    var adTagUrl: String? = null
    var adResponseCount: String? = null
    var contextName: String? = null

    fun playPrerollAds(
        vmap: VmapData,
        index : Int,
        listener: JioVmapAdsLoader.JioVmapListener?,
        packageName: String?,
        versionName: String?,
        appName: String?,metaData: TalteVanMetadata?
    ) {
        // A destroyed view must not start playback.
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return  // Exit the method if the ad has been destroyed
        }
        val context: Context? = adView.context
        // Each call replaces any earlier handler.
        vmapHandler = VmapAdsManager(
            adView, adCallback, adConfig, listener, vmap, metaData?.getAdMetadata(context),
            index,packageName,versionName,appName
        )
        // The flags are copied to the new handler before playback starts, since it does not share
        // this object's fields.
        vmapHandler?.autoPlayEnabled = autoPlayEnabled
        vmapHandler?.backupOption = isBackupAllowed

        val cuePoints = vmap.adBreaks.keys.toList()
        var message: String? = "$adView: Cue Points detected: "
        message += cuePoints.joinToString { it }
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }
        // The "start" cue point marks the preroll break. Without it, content resume is requested
        // right away so the content plays without ads.
        if (cuePoints.contains("start")) {

            val handler = vmapHandler!!
            // fromBuffer is set from bufferTimeOut before the player is prepared.
            handler.fromBuffer = handler.bufferTimeOut

            val playList: VmapData? = handler.mPlayList

            // The break is read from the handler's playlist, not from the vmap argument.
            if (playList != null && playList.adBreaks.containsKey("start")) {
                val adBreak = playList.adBreaks["start"]
                if (adBreak != null) {
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", "vmap: Starting preparation of preroll ad")
                    }
                    // Preparation begins with the first ad, index 0, of the "start" break.
                    handler.initializePlayerAndSetDataSource(0, "start", adBreak.adSource)
                }
            }
        } else {
            val message =
                "$adView: Preroll Ads not available in vmap"
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            listener?.onJioVmapEvent(
                JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED),
                null
            )
        }
    }

    fun reportErrorToServer(totalAds: Int, adsPlayed: Int, ErrorTitle: String?, isVmap: Boolean) {

        // No reporting happens once the view is destroyed.
        if (adView.adState == JioAdView.AdState.DESTROYED) {

            return  // Exit the method if the ad has been destroyed

        }

        val context = adView.context

        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "$adView: Inside adReportingToServer: ErrorTitle= $ErrorTitle")
        }

        val reportingUrls = adResponse?.response?.reportingUrls

        // With no reporting URLs in the main response, nothing is sent.
        if (reportingUrls != null) {

            for (url in reportingUrls) {

                // Readiness is checked for each reporting URL. Until the view is ready, the values
                // are set by applyErrorType instead of by the counting rules below.
                if (!adView.isReady) {
                    applyErrorType(ErrorTitle)
                } else {

                    val message =
                        "$adView: Reporting To Server for VMAP"
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", message)
                    }

                    if (isVmap) {
                        // Worked example: 5 total ads and 2 played give 3 remaining. An SDK or
                        // delivery error then reports adreqs=5, adres=3 and fs=placementId. When
                        // no ads remain, fs becomes sessionId.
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
                            // Application errors report the remaining count for both adreqs and
                            // adres, unlike SDK and delivery errors, which report the total for
                            // adreqs.
                            adTagUrl = remainingAds.toString()
                            adResponseCount = remainingAds.toString()
                            contextName = if (remainingAds > 0) placementId else sessionId
                        }
                    } else {
                        // The pod flag is taken from the alternate response first, then from the main response
                        var podConfig = adResponse?.alternateResponse?.config
                        // A missing pod value in the alternate response falls back to the main
                        // response's config.
                        if (podConfig?.pod == null) {
                            podConfig = adResponse?.response?.config
                        }
                        // Only a pod value of exactly 1 allows pods. With no config at all, the
                        // value counts as 0 and pods stay disabled.
                        val isPodAllowed = (if (podConfig != null) podConfig.pod!! else 0) == 1

                        if (isPodAllowed && adConfig.isPodEnabled()) {
                            val message = "$adView POD is Enabled"
                            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                Log.d("merc", message)
                            }

                            // This shadows the totalAds parameter: in pod mode the total comes
                            // from the "podc" pod metric, not from the caller.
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

                // adTagUrl, adResponseCount and contextName are fields, so a branch that sets none
                // of them leaves the values from an earlier URL or call. These three values fill
                // the adreqs, adres and fs keys in this order.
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

                // The network client is created once and then reused for every URL and later call.
                if (networkClient === null) networkClient = AdNetworkClient(context)

                // The user agent header is sent only when a context is available.
                networkClient!!.callGetService(
                    0, replacedUrl3, null, if (context != null) Utility.getUserAgentHeader(
                        context
                    ) else null, 0, null, adConfig.adData.isFullScreen()
                )
            }
        }
    }

    companion object {
        @JvmField
        var listenerMap2: HashMap<String?, ArrayList<AdListener?>?>? = HashMap()

        @JvmStatic
        fun registerListener(placementId: String?, type: String?, listener: AdListener?) {
            // The map is rebuilt if it was set to null from outside.
            val map = listenerMap2 ?: HashMap()
            listenerMap2 = map
            // Listeners are grouped per placement and type. A null part appears in the key as the
            // text "null".
            val key: String = "${placementId}_${type}"
            var list: ArrayList<AdListener?>? = listenerMap2!![key]
            if (list != null) {
                // The same listener added twice is stored twice, since nothing checks for
                // duplicates.
                list.add(listener)
            } else {
                list = ArrayList()
                list.add(listener)
            }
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
