package com.galsavik.taltevan.controller

import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.common.LogMessageBuilder
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.multiad.MultiAdRequestHelper
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import com.galsavik.taltevan.utils.Constants
import org.json.JSONObject
import java.util.Locale

/**
 * Per-ad-view request state, covering request blocking by ad sequence and frequency-cap counting.
 */
class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val adConfig: AdControllerImpl
) {

    var adContainerView: AdPlayer? = null
    var adResponse: AdResponseHolder? = null
    var responseHeaders: MutableMap<String, String>? = null

    var isMultiAdEnabled: Boolean = false
    var vmapHandler: VmapAdsManager? = null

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
        // A destroyed view is never blocked, and no stored counters are read or written.
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return false
        }
        val context = adView.context
        try {
            // Header and local counters are kept per ad spot under logTag-suffixed keys. A null
            // context makes the String cast throw, and the outer catch turns that into not
            // blocked.
            val adSequenceHeader =
                context?.let {
                    PreferenceHelper.get(
                        it,
                        "ad_seq_and_blk_pref",
                        0,
                        "",
                        "adspotSequenceHeader_${adView.logTag}"
                    )
                } as String

            if (adSequenceHeader.isNullOrEmpty()) return false
            val jsonObjectResponse = JSONObject(adSequenceHeader)


            //read local counter
            val localAdSequenceCounter =
                PreferenceHelper.get(
                    context,
                    "ad_seq_and_blk_pref",
                    0,
                    "",
                    "adspotSequenceLocal_${adView.logTag}"
                ) as String

            // Used when no local state is stored yet: all counters at zero.
            val defaultLocalCounter =
                "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"

            val jsonObjectLocal = JSONObject(
                localAdSequenceCounter.ifEmpty { defaultLocalCounter })

            val headerAdRequestSkipCounter = jsonObjectResponse.optInt("sk")
            val headerShowAdCounter = jsonObjectResponse.optInt("sh")
            val headerAdRequestSleepTime = jsonObjectResponse.optInt("sl")

            // Local "sl" is compared with System.currentTimeMillis(), so it is an absolute time.
            // Header "sl" is only tested for being above zero.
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

            // Blocking starts only once the local show counter has reached the header's. A header
            // "sh" of 0 or missing turns blocking off.
            if (localShowAdCounter < headerShowAdCounter || headerShowAdCounter == 0) {
                return false
            }

            // the local sleep time is still running
            val isLocalSleepTimeActive = headerAdRequestSkipCounter <= 0 && try {
                System.currentTimeMillis() < jsonObjectLocal.optLong("sl")
            } catch (e: Exception) {
                false
            }

            if (isLocalSleepTimeActive) {
                // The blocked request is counted into "sh" and stored before the error is
                // reported.
                jsonObjectLocal.put("sh", localShowAdCounter + 1)
                storeAdSequence(jsonObjectLocal.toString(), false)

                val adError = JioAdError.getJioAdError(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED)
                // Remaining block time in ms. For example, a local sl of now + 90000 gives 90000.
                val adBlockTime = localAdRequestSleepTime - System.currentTimeMillis()
                val timeMsg = Utility.getTime(adBlockTime)
                adError.errorDescription = "AD request is blocked for: $timeMsg"
                (adCallback as AdViewAdapter).notifyAdError(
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
                // The call to consumeCacheAdRequest runs only when the header has no sleep time,
                // and it bumps local "sk" and "sh" as a side effect. A false result leaves the
                // counters untouched, so the call at 160 then also returns false.
                if (!(headerAdRequestSleepTime > 0) && consumeCacheAdRequest(
                        jsonObjectLocal,
                        jsonObjectResponse
                    )
                ) {
                    // This uses the skip counter read before consumeCacheAdRequest raised it. For
                    // example, header sk 3 and local sk 0 give 3, while the stored sk is now 1.
                    val detal = headerAdRequestSkipCounter - localAdRequestSkipCounter
                    val errorMessage = adView.logTag + ": Cache ad request blocked for $detal request"
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                        Log.e("merc", errorMessage)

                    val adError = JioAdError.getJioAdError(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED)
                    adError.errorDescription = "AD request is blocked for: $detal"
                    (adCallback as AdViewAdapter).notifyAdError(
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
                        (adCallback as AdViewAdapter).notifyAdError(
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

                // An allowed request restarts the cycle with all counters at zero.
                // "ad-request-cycle-completed" is kept as read.
                jsonObjectLocal.put("sk", 0)
                jsonObjectLocal.put("sh", 0)
                jsonObjectLocal.put("sl", 0)
                storeAdSequence(jsonObjectLocal.toString(), false)
            }
        } catch (e: Exception) {
            // Malformed stored JSON or any other failure is logged and the request is treated as
            // not blocked.
            val errorMessage = ExceptionMessageBuilder.buildExceptionMessage(
                Utility,
                e,
                AdMessageBuilder.appendLogPrefix(adView, StringBuilder(), ": "),
                "message"
            )
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                Log.e("merc", errorMessage)
        }
        return false
    }

    // Consumes one ad request skip in the local counter while it stays within the header skip counter
    fun consumeCacheAdRequest(jsonObjectLocal: JSONObject, jsonObjectResponse: JSONObject): Boolean {
        try {
            val skipReqHeader = jsonObjectResponse.optInt("sk")
            val skipReqLocal = jsonObjectLocal.optInt("sk")
            // Example: header sk 2, local sk 1 gives skipReq 2 <= 2, so sk becomes 2, sh goes up
            // by one, and the result is true. The next call gives 3 > 2 and returns false without
            // changes. A header sk of 0 or missing always gives false.
            val showCounter = jsonObjectLocal.optInt("sh") + 1
            val skipReq = skipReqLocal + 1

            if (skipReq <= skipReqHeader) {
                // This updates the caller's object in place, so checkAdRequestBlocked sees the new
                // counters without re-reading them.
                jsonObjectLocal.put("sh", showCounter)
                jsonObjectLocal.put("sk", skipReq)
                storeAdSequence(jsonObjectLocal.toString(), false)
                return true
            }
        } catch (e: Exception) {
            val errorMessage = ExceptionMessageBuilder.buildExceptionMessage(
                Utility,
                e,
                AdMessageBuilder.appendLogPrefix(adView, StringBuilder(), ": "),
                "message"
            )
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                Log.e("merc", errorMessage)
        }
        return false
    }

    /**
     * Records one frequency-cap count for a campaign, taking the cap rules from the response
     * header or from the multi-ad campaign config. It does nothing for a destroyed view.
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
        // The single-ad path reads the frequency cap from the JIO_DATA response header. The lookup
        // uses the lower-cased header name.
        if (!adConfig.config.isMultiAdEnabled && responseHeaders?.containsKey(
                Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                    Locale.ROOT
                )
            ) == true
        ) {

            // A missing header value becomes "", which JSONObject rejects, so the outer catch logs
            // it and no count is added.
            val rsIndexValue =
            getHeaderValue(Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                Locale.ROOT))
                ?: ""

            try {
                val jsonObject = JSONObject(rsIndexValue)
                // There are two layouts. A top-level "fcr" string holds "campaignid" and
                // "mod.fcr". Otherwise "pod.cmps.<campaignId>.fcr" is used. Top-level "fcr" wins,
                // and the pod path needs a non-null campaignId.
                if (jsonObject.has("fcr")) {
                    val frequencyCapJson = jsonObject.getString("fcr")
                    // A malformed inner "fcr" string is logged here without reaching the outer
                    // handler.
                    try {
                        val mAdjsonObject = JSONObject(frequencyCapJson)
                        if (mAdjsonObject.has("campaignid")) {
                            // In this layout the campaign id comes from the header, not from the
                            // campaignId argument.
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
                val errorMessage = ExceptionMessageBuilder.buildExceptionMessage(
                    Utility,
                    e,
                    StringBuilder("Exception in addFCAPCountToManager JioAdViewController "),
                    "message"
                )
                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE)
                    Log.e("merc", errorMessage)

            }
        } else if (adConfig.config.isMultiAdEnabled && !TextUtils.isEmpty(campaignId)) {
            var campaign: Campaign? = null
            if (adResponse?.primarySlot?.campaigns != null) {
                campaign = findAdByKey(adResponse?.primarySlot!!.campaigns!!, campaignId)
            }
            if (campaign == null) {
               val campaigns = adResponse?.secondarySlot?.campaigns
               if( campaigns !=null) {
                    campaign = findAdByKey(adResponse?.secondarySlot!!.campaigns!!, campaignId)
               }
            }
            if (campaign != null) {
                var frequencyCap: String? = null
                frequencyCap = campaign.config?.frequencyCap
                // A campaign without a frequency cap adds no count.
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
}
