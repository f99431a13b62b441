package com.galsavik.taltevan.controller

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.AdErrorHelper
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.multiad.MultiAdCache
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.multiad.MultiAdParser
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.util.AdRequestTracker
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONException
import org.json.JSONObject

// Drives the ad request flow: master and multi-ad config checks and the selected promotional response.
class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String,
    val sessionId: String,
    val adConfig: AdControllerImpl
) {
    var isMultiAdFlow: Boolean = false
    var isMultiAdEnabled: Boolean = false

    var clearContainerOnShow: Boolean = false
    var multiAdManager: MultiAdListener? = null

    var isAdShown: Boolean = false

    var isAdRequestInProgress: Boolean = false
    var headers: HashMap<String, String>? = null

    var adId: String? = null

    var adTagUrl: String? = null

    var adResponseCount: String? = null

    var adPodSize: Int = 0

    var teValue: String? = null

    var adDataListener: AdCloser? = null

    var adContainerView: AdPlayer? = null

    var vmapHandler: VmapAdsManager? = null

    var isAdLoading: Boolean = false

    var networkClient: AdNetworkClient? = null

    var adPodedVastResponseType: String? = null
    var mediationSelector: JioMediationSelector? = null
    var adResponse: AdResponseHolder? = null
    var responseHeaders: Map<String, String>? = null

    fun proceedWithAdRequest() {
        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: inside proceed with ad request")
        // A destroyed view ends the flow here with no callback.
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        // Without a context nothing is requested and no failure is reported.
        val context = adView.context ?: return
        // A null package name becomes "", so the cache and preference keys below become
        // "master_config_" with nothing after it.
        val packageName = packageName() ?: ""
        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: checking if master config available for package $packageName")
        // The master config is looked up only when no ad slot info is held yet, so slot info that
        // is already set is never refreshed here.
        if (adResponse?.adSlotInfo == null) {
            var masterConfigDict = MultiAdCache.masterConfigs?.get("master_config_$packageName") as JSONObject?
            var storedMaster = ""
            // Stored preferences are read only when the in-memory master config cache has no entry
            // for this package.
            if (masterConfigDict == null) {
                storedMaster = PreferenceHelper.getPreference(context, "master_config_pref", Context.MODE_PRIVATE, "", "master_config_$packageName") as String
            }

            // if no master config available go for the first request
            if (masterConfigDict != null || storedMaster.isNotEmpty()) {
                if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: master config available")
                try {
                    val combinedResponse = MultiAdParser().parseCombinedAdResponse(storedMaster,packageName)
                    // An existing holder is kept rather than replaced by the parsed one.
                    if (adResponse == null) {
                        adResponse = AdResponseHolder(
                            combinedResponse?.appConfig,
                            combinedResponse?.adSpots?.get(adView.logTag),
                            null
                        )
                    }
                } catch (e: JSONException) {
                    // A parse failure is only logged, so the flow goes on with whatever adResponse
                    // already holds.
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.e("merc", "${adView.logTag}: ${Utility.printStacktrace(e)}")
                }
            }
        } else {
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: master config response available")
        }

        // Only a teEnabled value of exactly 1 enters the multi-ad path, and a null config counts
        // as not enabled.
        if (adResponse?.adSlotInfo?.config?.teEnabled == 1) {
            teValue =
                PreferenceHelper.getPreference(context, "master_config_pref", Context.MODE_PRIVATE, "", "config_level_te_" + packageName()) as String
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc","${adView.logTag}:te value taken from app level $teValue")
            // The app-level value wins unless it is empty or "0", in which case the ad spot's own
            // value is used when it has one.
            if (TextUtils.isEmpty(teValue) || teValue == "0") {
                val adSpot = adResponse?.adSlotInfo
                val adConfig = adSpot?.config
                val spotTeValue = adConfig?.teValue
                if (spotTeValue != null) {
                    teValue = spotTeValue.toString()
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc","${adView.logTag}:te value taken from adspot level $teValue")
                }
            }
            isMultiAdEnabled = true
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: checking if multiad response is available")
            if (adResponse?.multiAdSlotInfo == null) {
                val storedMultiAd = PreferenceHelper.getPreference(context, "multiad_pref", Context.MODE_PRIVATE, "", getTmsPrefKey()) as String
                if (!TextUtils.isEmpty(storedMultiAd)) {
                    if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: parsing multiad response")
                    // If adResponse is null, this assignment is skipped and the multi-ad info
                    // stays null.
                    adResponse?.multiAdSlotInfo = MultiAdParser.parseMultiAdResponse(storedMultiAd, adView.logTag)
                }
            }
            // Stored hybrid counts are cleaned up only when the tracker's time check passes and
            // the view has not failed.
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

                        // Entries map a timestamp key to an ad spot key. For example,
                        // {"1000":"spotA"} counts as expired for spotA once the current time is
                        // past 1000. Keys that are not all digits are skipped before toLong is
                        // called.
                        val expired = jsonObject?.keys()?.asSequence()
                            ?.filter { timeStamp ->
                                timeStamp.matches("\\d+".toRegex()) && (currentTimeMillis > timeStamp.toLong()) && (key == jsonObject.optString(
                                    timeStamp
                                ))
                            }
                            ?.any()
                        // When an expired entry is found, the time-based removal runs before the
                        // per-spot removal; otherwise the order is reversed.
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
                            // This leaves only the let block; the version check below still runs.
                            return@let
                        }
                    }
                    // No expired entry for this ad spot
                    if (state != JioAdView.AdState.FAILED) {
                        AdRequestTracker.removeHybridAdCountDetails(nonNullContext, key, adConfig)
                    }
                    AdRequestTracker.removeHybridAdCountDetailsByTime(
                        nonNullContext,
                        adConfig,
                        key,
                        false
                    )
                }
            }

            if (adResponse?.multiAdSlotInfo != null) {
                val cachedTms = adResponse?.multiAdSlotInfo?.config?.version
                val localTms = adResponse?.adSlotInfo?.config?.version
                // A cached multi-ad response with no version is treated as a first request.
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
                    // Any valid cached ad list is served from cache, whatever isPmxdEnabled and
                    // the hybrid count are.
                    if (!isPmxdEnabled && hasValidAdList()) {
                        selectFromAdCache(true)
                    } else if(hasValidAdList() && isPmxdEnabled && getHybridAdCount() != null){
                        selectFromAdCache(true)
                    } else if(hasValidAdList() && isPmxdEnabled && getHybridAdCount() ==null){
                        selectFromAdCache(true)
                    }else {
                        // With no usable cached ads, the stored entry is cleared so the fresh
                        // response replaces it.
                        removeHybridAdCountDetails()
                        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: ads not present")
                        requestAd()
                    }
                }
            } else {
                if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: multiAd response not available")
                requestAd()
            }
        } else {
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: single ad config, proceeding to request")
            requestAd()
        }
    }

    // Clears the stored multi-ad entry; failures are ignored
    private fun removeHybridAdCountDetails() {
        // A destroyed view leaves the stored entry in place.
        if (adView.adState != JioAdView.AdState.DESTROYED) {
            val context = adView.context
            try {
                if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", " :storing tms:  removeHybridAdCountDetails ")
                if (context != null) {
                    PreferenceHelper.removePreference(context, "multiad_pref", getMultiAdPrefKey())
                }
            } catch (e: Exception) {
            }
        }
    }

    fun processSelectedPromotionalResponse() {
        if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: pgm inside processSelectedPromotionalresponse")
        val selectedResponse = adId
        // adId serves as the selected response, and null is reported as a no-fill failure.
        if (selectedResponse == null) {
            if(TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) Log.d("merc", "${adView.logTag}: pgm selected response is null")
            val error = AdErrorHelper.createAdError(
                JioAdError.Companion, JioAdError.JioAdErrorType.ERROR_NOFILL, "Ad not available"
            )
            val heroTag = CdnLogger.HIGH
            (adCallback as AdViewAdapter).onAdFailed(error, false, heroTag, "processSelectedPromotionalResponse", "JioAdViewController", "NoFillFromPGM", null)

        } else {
            val s = responseHeaders
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", "After pgm onAdDataUpdate headers :$s")
            }

            val controller = adConfig.controller
            // The shown flag is set on the config's controller, not on this instance.
            controller.isAdShown = true

            // Mediation runs only when clearContainerOnShow is set and the first item of adsArray
            // is true. Otherwise loading is marked finished and the response goes to the data
            // listener, and a null listener drops it.
            if (controller.clearContainerOnShow && controller.adsArray.first){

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

}
