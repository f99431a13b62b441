package com.galsavik.taltevan.controller

import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.audioplayer.AudioPlayerLogger
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.util.Utility
import com.galsavik.taltevan.utils.Constants
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

internal class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String,
    val sessionId: String,
) {

    var adPodSize: Int = 0
    var multiAdManager: MultiAdListener? = null
    var vmapHandler: VmapAdsManager? = null
    var headers: HashMap<String, String>? = null

    var adResponse: AdResponseHolder? = null

    var responseHeaders: Map<String, String>? = null

    var adPodArray: JSONArray? = null
    var clearContainerOnShow = false
    var isAdPrepared = false

    var adResponseCount: String? = null
    var vmapListener: VmapResponseListeners? = null

    var adContainerView: AdPlayer? = null

    var adMessage: String? = null

    var isMultiAdEnabled: Boolean = false

    companion object {
        @JvmField
        var sAdCache: HashMap<String, Any?> = HashMap()

        /**
         * Returns the campaign from the first network whose map holds adKey. HashMap key order is
         * unspecified, so if several networks share a key, which one wins is not fixed. A null or
         * empty key yields null.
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
         * The click id is resolved in this order: a top-level "cid" header, then the single-ad
         * JIO_DATA JSON, then multi-ad campaigns. The two JSON paths exclude each other on
         * isMultiAdEnabled, so a parse error in the single-ad path ends in null.
         */
        private fun resolveClickId(
            controller: AdRequestController,
            clickUrl: String?,
            adType: String?,
            response: Map<String, String>?
        ): String? {
            // An explicit response takes precedence. Stored responseHeaders are used only when
            // none is passed.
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
                        if (!controller.isMultiAdEnabled && (jsonObject.has("pod") || jsonObject.has("fbk"))) {
                            // "pod" is preferred. "fbk" is read only when "pod" is absent.
                            val podJsonObject = if (jsonObject.has("pod"))
                                jsonObject.getJSONObject("pod") else jsonObject.getJSONObject(
                                "fbk"
                            )
                            if (podJsonObject.has("cmps")) {
                                val compsJsonObject = podJsonObject.getJSONObject("cmps")
                                val keys = compsJsonObject.keys()
                                // Campaigns are scanned in key order, and the first ad keyed by
                                // clickUrl that carries a "cid" wins.
                                while (keys.hasNext()) {
                                    val adJsonObject = compsJsonObject.getJSONObject(keys.next())
                                    if (adJsonObject.has("ads")) {
                                        val adJsonObject1 = adJsonObject.getJSONObject("ads")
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
                            // Without a pod or fallback block, the id may sit at the top level of
                            // the JSON.
                            if (jsonObject.has("cid")) {
                                return jsonObject.getString("cid")
                            }
                        }
                        return null
                    } catch (ex: Exception) {
                        val message = AudioPlayerLogger.buildLogMessage(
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

                if (composite?.primaryResponse?.campaigns != null)
                    campaignDetails = findAdByKey(composite.primaryResponse?.campaigns!!, adType)
                // Fallback campaigns are searched only when the primary response has no match for
                // adType.
                if (campaignDetails == null) {
                    if (composite?.fallbackResponse?.campaigns != null)
                        campaignDetails = findAdByKey(composite.fallbackResponse?.campaigns!!, adType)
                }
                if (campaignDetails != null) {
                    val ads = campaignDetails.ads
                    return if (ads != null && ads.containsKey(clickUrl)) {
                        ads[clickUrl]?.adConfig?.clickId
                    } else null
                }
            }
            return null
        }
    }

    /**
     * Uses the primary config unless its podEnabled is null, then falls back. Returns null with no
     * config at all, and 0 when pods are disabled or the property is unknown. For example, with
     * podEnabled = 1 and podCount = 3, "podc" gives 3.
     */
    fun getPodMetric(property: String): Int? {
        var adConfig = adResponse?.primaryResponse?.config
        if (adConfig?.podEnabled == null) {
            adConfig = adResponse?.fallbackResponse?.config
        }
        val adMetric: Int?
        val config = adConfig ?: return null

        // Any value other than 1, including 0 or 2, means pods are off.
        if (config.podEnabled != 1) return 0
        adMetric = when (property) {
            "podc" -> config.podCount

            "pmnd" -> config.podMinDuration

            "pmxd" -> config.podMaxDuration

            else -> 0
        }
        return adMetric
    }

    /**
     * Decides whether the response is a mediation ad and reports it. Native, video and display
     * results each set a different retryCount (0, 1 and 2) before onAdReceived, and only native
     * and video also notify vmapListener.
     */
    private fun handleMediationResponse(
        response: Map<String, String>?,
        cachingFinished: Boolean
    ): Boolean {
        if ((getAdsArray().first as Boolean) && isMultiAdEnabled) {
            val message = AudioPlayerLogger.buildLogMessage(
                adView,
                StringBuilder(),
                ": initMediationHeaderArray for Multi Ad ",
                "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            try {
                // In multi-ad mode the pod array comes from the primary config's mediationJson,
                // not from headers. A parse failure is only logged and leaves the previous
                // adPodArray in place.
                adPodArray = JSONArray(adResponse?.primaryResponse?.config?.mediationJson)
            } catch (e: Exception) {
                val errorMessage = ExceptionMessageBuilder.appendException(
                    Utility,
                    e,
                    AdMessageBuilder.appendLogPrefix(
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
            adPodArray = parseMediationHeader(response)
        }
        // A null response skips all type checks and always returns false with isAdPrepared reset.
        if (response != null) {
            val modelString = (if (isMultiAdEnabled) adResponse?.primaryResponse?.config?.mediationJson else
                parseMediationHeader(response).toString())!!
            var isNative = false

            try {
                val jsonArray = JSONArray(modelString)

                // Only the entry at currentPosition is examined. isNull is true for an index past
                // the end, so a short array counts as non-native instead of throwing.
                if (!jsonArray.isNull(adView.currentPosition)) {
                    val jsonModel = jsonArray.getJSONObject(adView.currentPosition)
                    if (jsonModel != null && jsonModel.has("network_name") && jsonModel.has(
                            "type"
                        )
                    ) {
                        // The match is case-insensitive and by substring, so a type such as
                        // "NativeVideo" also counts as native.
                        isNative =
                            jsonModel.getString("type").lowercase(Locale.getDefault())
                                .contains("native")
                    }
                }

            } catch (e: Exception) {
                // an unreadable mediation array is treated as non-native
            }
            clearContainerOnShow = isNative
            // Native returns early with clearContainerOnShow set, so the video and display checks
            // below never run for it.
            if (isNative) {
                adView.retryCount = 0
                (adCallback as AdViewAdapter).onAdReceived()
                adView.adState = JioAdView.AdState.RECEIVED
                vmapListener?.onVmapResponseReceived(adMessage?.trim { it <= ' ' }, cachingFinished)
                return true
            }
            clearContainerOnShow = false
            isAdPrepared = isVideoAd(modelString)
            if (isAdPrepared) {
                val message = AudioPlayerLogger.buildLogMessage(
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
                val message = AudioPlayerLogger.buildLogMessage(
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
            // True when the model is either video or display. Any other type reports no prepared
            // ad even though adPodArray was set.
            return isAdPrepared || isDisplayAd(modelString)
        }
        val message = AudioPlayerLogger.buildLogMessage(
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
     * Never returns null. It yields an empty array when the header is absent, "med" is missing or
     * empty, or the JSON fails to parse.
     */
    private fun parseMediationHeader(response: Map<String, String>?): JSONArray {
        var mediationArray = JSONArray()
        // The header key is lowercased with Locale.ROOT, so a lookup only succeeds if the map
        // stores lowercased keys.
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
                val errorMessage = ExceptionMessageBuilder.appendException(
                    Utility,
                    e,
                    AdMessageBuilder.appendLogPrefix(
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

}
