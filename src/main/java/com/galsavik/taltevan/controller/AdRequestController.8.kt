package com.galsavik.taltevan.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.multiad.MultiAdCache
import com.galsavik.taltevan.multiad.MultiAdUtility
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import com.galsavik.taltevan.utils.Constants
import com.taltevan.mediation.JioMediationSelector
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String,
    val sessionId: String,
    var adContainer: ViewGroup? = null,
    var adKey: String? = null,
    var isMultiAdFlow: Boolean = false,
    var adFormat: String? = null,
    var isAdLoaded: Boolean = false,
    var isAdRequestInProgress: Boolean = false,
    var networkListener: NetworkTaskListener? = null,
    var adTagUrl: String? = null,
    var adResponseCount: String? = null,
    var contextName: String? = null,
    var adDataListener: AdCloser? = null,
    var adContainerView: AdPlayer? = null,
) {
    /**
     * Returns true if responseHeaders indicates Json content.
     */
    fun isJsonContentType(): Boolean {
        TalteVanLogger.d("responseHeaders: $responseHeaders")
        // Header keys are matched only in lowercase form. An absent or empty Content-Type entry
        // falls back to getHeaderValue. A value counts as JSON if it merely contains
        // "application/json", so "application/json; charset=utf-8" matches.
        return if (responseHeaders != null && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()) == true
            && !TextUtils.isEmpty(responseHeaders?.get(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase()))
        ) {
            responseHeaders?.get(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())?.contains("application/json") == true
        } else {
            getHeaderValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase())
                ?.contains("application/json") ?: false
        }
    }

    /**
     * Returns true if the slot has PGM campaigns and no CPD or DD campaigns.
     */
    fun hasPgmData(): Boolean {
        if (adResponse?.slotInfo?.campaigns != null) {
            // A non-empty "cpd" or "dd" map always takes precedence. For example, cpd={a:1} with
            // pgm={b:2} returns false, while an empty cpd with pgm={b:2} returns true.
            if (adResponse!!.slotInfo?.campaigns!!.containsKey(
                    "cpd"
                ) && (
                        adResponse!!.slotInfo?.campaigns!!["cpd"] as HashMap<String, String>?)?.size!! > 0
            ) {
                return false
            }
            if (adResponse!!.slotInfo?.campaigns!!.containsKey(
                    "dd"
                ) && (
                        (
                                adResponse!!.slotInfo?.campaigns!!["dd"] as HashMap<String, Any>?)?.size!! > 0
                        )
            ) {
                return false
            }
            return adResponse!!.slotInfo?.campaigns!!.containsKey(
                "pgm"
            ) && ((
                    adResponse!!.slotInfo?.campaigns!!["pgm"] as HashMap<*, *>?)?.size!! > 0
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
            // The header is compared as epoch milliseconds against the current time. A missing,
            // empty or non-digit value (including a negative like "-5") counts as still valid. An
            // expiry equal to now counts as expired.
            return !(!TextUtils.isEmpty(expiryTime)
                    && TextUtils.isDigitsOnly(expiryTime)
                    && expiryTime!!.toLong() <= currentTime.timeInMillis)
        } catch (e: NumberFormatException) {
            TalteVanLogger.e("${adView.logTag}: NumberFormatException while checking PGM Expiry Time: ${Utility.printStacktrace(e)}")
            return true
        }
    }

    /**
     * Update Ad Weightage
     */
    fun updateAdWeightage(aadId: String?) {
        // An explicit id wins over the "adid" response header. An empty argument falls back to the
        // header.
        var currentAdId = if (!TextUtils.isEmpty(aadId)) aadId
        else getHeaderValue("adid")

        // Nothing is read or written to preferences once the view is destroyed.
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }

        val context = adView.getContext()
        TalteVanLogger.d("${adView.logTag}: Inside updateAdWeightage :: currentAdId is: $currentAdId and aadId is::$aadId")

        if (currentAdId == null) {
            return
        }

        try {
            if (::multiAdUtility.isInitialized && !TextUtils.isEmpty(
                    currentAdId
                )
            ) {
                if (multiAdUtility.multiAdData.adSlot.campaignWeights.containsKey(
                        currentAdId
                    )
                ) {
                    TalteVanLogger.i("${adView.logTag}: Inside updateAdWeightage for adId: $currentAdId")
                    val campaignWeightsEntry: Map<String, Int> =
                        multiAdUtility.multiAdData.adSlot.campaignWeights[currentAdId!!] as Map<String, Int>
                    // Only the first key of the campaign's weight map is used. Any other entries
                    // are ignored.
                    val adID: String = campaignWeightsEntry.keys.iterator().next()
                    val weightage = campaignWeightsEntry[adID]!!
                    // Preferences hold one JSON array per logTag, made of single-entry objects
                    // mapping ad id to weight, e.g. [{"a":2},{"b":3}].
                    val playedCampaignArray = (if (context != null)
                        PreferenceHelper.getPref(
                            context, "multiad_pref",
                            0, "",
                            "playedAdWithWeight_" + adView.logTag
                        )
                    else
                        null) as String
                    var jsonObject: JSONObject? = null
                    val playedAdJsonArray: JSONArray
                    if (!TextUtils.isEmpty(playedCampaignArray)) {
                        playedAdJsonArray = JSONArray(playedCampaignArray)
                        // Entries already holding adID get the current weight. At most one new
                        // object is added, after the scan. For example, [{"a":2}] with adID "b"
                        // and weight 3 becomes [{"a":2},{"b":3}], and [{"b":1}] becomes [{"b":3}].
                        // A stored "[]" never enters the loop, so nothing is added.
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
                        // Appending after the loop keeps the array length fixed while it is being
                        // scanned.
                        if (jsonObject != null) playedAdJsonArray.put(jsonObject)
                    } else {
                        TalteVanLogger.i("${adView.logTag}: Inside playedCampaignArray for adId :$currentAdId")
                        playedAdJsonArray = JSONArray()
                        val playedAdJsonObject = JSONObject()
                        playedAdJsonObject.put(adID, weightage)
                        playedAdJsonArray.put(playedAdJsonObject)
                    }

                    TalteVanLogger.i("${adView.logTag}: selectAdBySequential storing Ad weightage in pref:  $playedAdJsonArray")
                    // Without a context the updated array is built but not persisted.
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
            TalteVanLogger.e("${adView.logTag} + played campaign array set null")
            e.printStackTrace()
        }
    }

    /**
     * Picks which id fills adTagUrl, adResponseCount and contextName. Empty type: all placementId.
     * SDK error: placementId, placementId, sessionId. Delivery error: placementId, sessionId,
     * sessionId. Application error: all sessionId. Checks run in that order and the first match
     * wins. An unrecognised type leaves all three unchanged.
     */
    fun applyErrorType(errorType: String?) {
        if (TextUtils.isEmpty(errorType)) {
            adTagUrl = placementId
            adResponseCount = placementId
            contextName = placementId
        } else {
            if (!TextUtils.isEmpty(errorType) && Utility.isSDKError(
                    errorType!!
                )
            ) {
                adTagUrl = placementId
                adResponseCount = adTagUrl
                contextName = sessionId
                return
            }
            if (!TextUtils.isEmpty(errorType) && Utility.isDeliveryError(
                    errorType!!
                )
            ) {
                adTagUrl = placementId
                contextName = sessionId
                adResponseCount = contextName
                return
            }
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

    fun isDisplayAd(adNetworks: String): Boolean {
        try {
            val networkList = JSONArray(adNetworks)
            // An index past the end reads as null, and malformed JSON is caught. Both give false.
            if (!networkList.isNull(adView.currentPosition)) {
                val adNetwork = networkList.getJSONObject(adView.currentPosition)
                if (adNetwork != null && adNetwork.has("network_name") && adNetwork.has(
                        "type"
                    )
                ) {
                    val type = adNetwork.getString("type")
                    // A case-insensitive substring match, so "Display_Banner" counts. A type
                    // naming both display and video is true here and in isVideoAd.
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
        // The headers are stored before parsing because getHeaderValue reads them from
        // responseHeaders.
        if (headers != null && headers.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase())) {
            try {
                this.responseHeaders = headers
                // A missing value parses as "", which throws. Any exception skips every remaining
                // step (mid, adseq, blk).
                val responseVal =
                    JSONObject(getHeaderValue(Constants.HeaderKeys.JIO_DATA.key.lowercase()) ?: "")
                if (responseVal.has("ls")) {
                    val ls = responseVal.getString("ls")
                    adView.getContext()?.let {
                        // The state is checked again since the view may be destroyed after the
                        // early check.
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
                if (responseVal.has("mid")) {
                    handleMid(responseVal.getString("mid"))
                }
                // A top-level "adseq" takes priority. "pod.app_zone.adseq" is read only when
                // multi-ad is disabled.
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
                if (responseVal.has("blk")) {
                    val loc = responseVal.getString("blk")
                    // "blk" must parse as an Int. Otherwise the exception ends processing.
                    MultiAdCache.saveBlockValue(context, adView.logTag, loc.toInt())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun destroy() {
        // Every reset shares one try. An exception part way leaves the later fields holding their
        // old values.
        try {
            val packageName = packageName ?: ""
            MultiAdCache.removeNetworkListener(packageName, networkListener)
            networkListener = null
            // The listener is cleared before release() and before the view is detached from its
            // parent.
            adContainerView?.listener = null
            adContainerView?.release()
            (adContainerView?.parent as? ViewGroup)?.removeView(adContainerView)
            adContainerView = null
            networkClient?.cancel()
            networkClient = null
            // The listener is notified after the network client has been cancelled.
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
            TalteVanLogger.e("${adView.logTag}: Exception while destroying JioAdView ${Utility.printStacktrace(exp)}")
        }
    }

    var adResponse: AdResponseHolder? = null
    var mediationSelector: JioMediationSelector? = null
    var networkClient: AdNetworkClient? = null
    var adPodArray: JSONArray? = null
    var headers: HashMap<String, String>? = null
    var responseHeaders: Map<String, String>? = null
    var adMessage: String? = null
    var adId: String? = null
    var isMultiAdEnabled: Boolean = false
    var isAdPrepared = false
    /**
     * Read only behind an isInitialized check in updateAdWeightage.
     */
    lateinit var multiAdUtility: MultiAdUtility
    var vmapAdsManager: VmapAdsManager? = null
    var vmapResponseListeners: VmapResponseListeners? = null
    var placeholderDrawable: Drawable? = null
    var errorDrawable: Drawable? = null
}
