package com.galsavik.taltevan.controller

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.cdnlogging.CdnLogContext
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.multiad.model.AdSlotInfo
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONArray
import org.json.JSONObject

// This file holds one part of the AdRequestController class: its state fields and the
// hybrid multi-ad, expiry, error-flag, package, language, storage and pod-size lookups.
// Members used here but declared in the other parts:
//   fun isPmxdEnabled(): Boolean
//   fun getTmsKey(): String
//   fun clearExpiredAds()
//   private fun rethrow(thrown: Throwable): RuntimeException
class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String,
) {
    var mediationSelector: JioMediationSelector? = null
    var adResponse: AdResponseHolder? = null
    var adPodArray: JSONArray? = null
    var multiAdManager: MultiAdListener? = null

    var shouldDisplayWhenActive = false
    var adContainerView: AdPlayer? = null
    var networkClient: AdNetworkClient? = null
    var retryCount = 0
    var isMultiAdEnabled: Boolean = false

    var adTagUrl: String? = null
    var adResponseCount: String? = null
    var vmapHandler: VmapAdsManager? = null
    private var adPodSize = 0
    var contextName: String? = null

    var teValue: String? = null

    /**
     * The result is null when the view is destroyed, hybrid multi-ad is off, or stored ads are
     * expired or mostly expired. Otherwise it is the apz value of the current response, which is
     * also null when no response is loaded.
     */
    fun getHybridAdCount(): Int? {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return null
        }
        val context = adView.context
        if (isPmxdEnabled()) {
            JioLog.logDebug("${adView.logTag}: hybrid multi ad is enabled")
            val tmsHybridAdReqExpiryTime =
                PreferenceHelper.getPreference(context!!, "multiad_pref", 0, "", getTmsKey()) as String
            JioLog.logDebug("${adView.logTag}: tms hybridAdReqExpiryTime: $tmsHybridAdReqExpiryTime  :: getTMSPrefKey(): ${getTmsKey()}")
            var expiryTime: Long = 0
            var totalAdCount = 0
            var expiredAdCount = 0
            // With no stored entry, expiry and counts stay 0, so neither clearing condition can
            // hold and the else branch runs.
            if (!TextUtils.isEmpty(tmsHybridAdReqExpiryTime)) {
                val expiryTimeObject = JSONObject(tmsHybridAdReqExpiryTime)
                JioLog.logDebug("${adView.logTag}: tms expiryTimeObject: $expiryTimeObject")
                // These casts require the parsed "tms" value to be a Long and the counts to be
                // Int; a value of any other type throws ClassCastException out of this method.
                expiryTime = expiryTimeObject["tms"] as Long
                totalAdCount = expiryTimeObject["totalAds"] as Int
                expiredAdCount = expiryTimeObject["expiredAds"] as Int
            }
            // && binds tighter than ||, so this reads (totalAdCount > 0 && percentage >= 80) ||
            // (expiry set and passed). Integer division truncates: 8 expired of 10 gives 80 and
            // clears, 7 of 9 gives 77 and does not.
            if (totalAdCount > 0 && (((expiredAdCount * 100) / totalAdCount) >= 80)
                || (expiryTime != 0L && System.currentTimeMillis() > expiryTime)
            ) {
                // If this returns false, control skips the if/else and reaches the final null
                // return.
                if (isPmxdEnabled()) {
                    JioLog.logDebug("${adView.logTag}: All ads are expired for hybrid multi ad")
                    clearExpiredAds()
                    if (totalAdCount > 0) {
                        JioLog.logDebug(
                            "${adView.logTag}: retry with small ad request: percentage reached: +" +
                                ((expiredAdCount * 100) / totalAdCount)
                        )
                    }
                    return null
                }
            } else {
                val currentTime = System.currentTimeMillis()
                if (expiryTime != 0L && expiryTime > currentTime) {
                    val requestKey = adView.logTag
                    // The key is the log tag only while a response is loaded, and "" otherwise.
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
                    // True only when the stored JSON has an "asi" object containing this view's
                    // log tag.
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
                        // The same apz value is returned as in the fallback branch below; only the
                        // logging differs.
                        return adResponse?.adInfo?.adDetails?.apzValue
                    }
                }
                if (expiryTime != 0L && System.currentTimeMillis() > expiryTime) {
                    JioLog.logDebug(adView.adType.toString() + ": All ads are expired for hybrid multi ad: Tms Time reached")
                    clearExpiredAds()
                    return null
                } else {
                    JioLog.logDebug("${adView.logTag} : Multi ad response not present for the language of article")
                    JioLog.logDebug(
                        "${adView.logTag} :adding apz value: ${adResponse?.adInfo?.adDetails?.apzValue}"
                    )
                    return adResponse?.adInfo?.adDetails?.apzValue
                }
            }
        }
        return null
    }

    /**
     * Only the two custom-header maps are copied into new HashMaps; details, content, entries and
     * config are passed on as they are. With no response, the result is a holder with empty maps
     * and null fields, never null.
     */
    fun copyAdResponse(): AdResponseHolder? {
        val customAdHeadersMap = HashMap<String, String?>()
        adResponse?.adInfo?.customHeaders?.let { customAdHeadersMap.putAll(it) }
        val adInfo =
            AdSlotInfo(
                customAdHeadersMap,
                adResponse?.adInfo?.adDetails,
                adResponse?.adInfo?.content,
                adResponse?.adInfo?.entries
            )
        val customCompanionHeadersMap = HashMap<String, String?>()
        adResponse?.companionInfo?.customHeaders?.let { customCompanionHeadersMap.putAll(it) }
        val companionInfo =
            AdSlotInfo(
                customCompanionHeadersMap,
                adResponse?.companionInfo?.adDetails,
                adResponse?.companionInfo?.content,
                adResponse?.companionInfo?.entries
            )
        return AdResponseHolder(adResponse?.config, adInfo, companionInfo)
    }

    /**
     * Log flags are set only when "csl" is "1". An empty "sev" turns on all logging. Otherwise
     * brackets are stripped and the value split on commas without trimming, so "[2,4]" sets sev2
     * and sev4, "[1]" or "[2,3,4]" sets logAll, and "[2, 3]" matches only "2". Any failure returns
     * the context with its default flags.
     */
    fun getErrorFlags2(): CdnLogContext {
        var customAdJson = adResponse?.config?.configJson
        val cdnLogContext = CdnLogContext()
        try {
            if (!TextUtils.isEmpty(customAdJson)) {
                // Malformed config JSON throws here and is caught by the outer handler.
                val adResponseJson = JSONObject(customAdJson!!)

                if (adResponseJson.has("csl")) {
                    try {
                        if (adResponseJson.optString("csl") == "1") {
                            val severity = adResponseJson.optString("sev")
                            if (TextUtils.isEmpty(severity)) {
                                cdnLogContext.logAll = true
                            } else {
                                val processedString =
                                    severity.replace("[", "").replace("]", "")
                                val severityArray = processedString.split(",")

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
        return cdnLogContext
    }

    fun getPackageName(): String? {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return null
        }
        val context = adView.context
        // requestId is treated as the configured package name; when empty, the app's own package
        // name is used.
        var configuredPackageName = adView.requestId
        context?.run {

            packageManager?.run {
                // Use the configured package name or fall back to the app's own package name
                val finalPkgName = if (TextUtils.isEmpty(configuredPackageName)) {
                    packageManager.getPackageInfo(context.packageName, 0)?.packageName
                } else {
                    configuredPackageName
                }
                finalPkgName?.let {
                    return finalPkgName // Use package name
                }
            }
            // Reached when the package manager is null or no name could be resolved.
            return null

        }
        return null
    }

    /**
     * Returns "" when destroyed or when no key matches. Keys are checked in the order lang, loa,
     * md_lang, md_loa, and the first present one wins.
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
     * Returns "" when there is no context or the view is destroyed, and otherwise the "localStore"
     * value, whose default is "".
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
                Context.MODE_PRIVATE,
                "",
                "localStore"
            ) as String
        }
        return ""
    }

    // Returns whether ads are available, together with the ads array
    fun getAdsArray(): Pair<Boolean, JSONArray?> {
        try{
            if (isMultiAdEnabled) {
                val adPodJsonArray = adResponse?.companionInfo?.adDetails?.adsJson
                val result =
                    (!TextUtils.isEmpty(adPodJsonArray) && (adPodJsonArray?.length ?: 0) > 0)
                return if (!TextUtils.isEmpty(adPodJsonArray)) {
                    Pair(result, JSONArray(adPodJsonArray!!))
                } else {
                    Pair(result, JSONArray())
                }
            } else {
                // The elvis binds tighter than >, so a null adPodArray counts as length 0.
                return if (adPodArray?.length() ?: 0 > 0) {
                    // The stored adPodArray instance is returned, not a copy.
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

    fun getTmsPrefKey(): String {
        return if (adResponse != null) adView.logTag else ""
    }

    /**
     * Multi-ad instream video with a positive companionId, or with variant NONE and podFlag 1,
     * yields podSize when positive, else companionId when positive, else 1. Example: podSize 0 and
     * companionId 3 give 3. Other multi-ad instream video yields -100, and everything else yields
     * 0.
     */
    fun getAdPodSize(): Int {
        if (isMultiAdEnabled) {
            if (adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                if ((adView.companionId
                        ?: -1) > 0 || (adView.adPodVariant == JioAdView.AdPodVariant.NONE && adResponse?.companionInfo?.adDetails?.podFlag.let { it == 1 })
                ) {
                    return if ((adResponse?.companionInfo?.adDetails?.podSize ?: 0) > 0) {
                        adResponse?.companionInfo?.adDetails?.podSize!!
                    } else {
                        if ((adView.companionId ?: 0) > 0) adView.companionId ?: 0 else 1
                    }
                }
            }
            return if (adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) -100 else 0
        }
        return 0
   }
}
