package com.galsavik.taltevan.controller

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.utils.Constants
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val placementId: String,
    val sessionId: String,
) {

    var adResponse: AdResponseHolder? = null
    var responseHeaders: MutableMap<String, out Any?>? = null
    var adTagUrl: String? = null
    var mediationSelector: JioMediationSelector? = null
    var vmapListener: VmapResponseListeners? = null
    var vmapHandler: VmapAdsManager? = null

    // Ad properties
    var adId: String? = null
    var mediaType: TalteVan.MediaType? = null
    var adDataListener: AdCloser? = null
    var adContainerView: AdPlayer? = null

    // State flags
    var isMultiAdEnabled = false
    var isAdShown = false
    var isAdRequestInProgress = false
    var isMultiAdFlow = false

    var retryCount = 0
    var startTime: Long = 0

    var contextName: String? = null

    var adResponseCount: String? = null

    var adPodSize = 0


    /**
     * Resolves in priority order and returns -1 for "no duration". While an ad is showing, only a
     * positive custom duration counts. Otherwise a value is produced only for multi-ad
     * INSTREAM_VIDEO.
     */
    val adDuration: Long
        get() {
            return when {
                (adView?.isAdShowing == true) -> {
                    adView?.jioAdView?.updatedCustomDuration?.takeIf { it > 0 } ?: -1
                }

                !isMultiAdEnabled -> -1
                adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO -> {
                    // The publisher's requested duration wins over the server value. Either one
                    // must be above 2 to be used.
                    when {
                        (adView?.requestDuration ?: -1) > 2 -> adView?.requestDuration?.toLong()
                            ?.also {
                                logDebug(
                                    "${adView.logTag}: publisher req duration: $it"
                                )
                            } ?: -1

                        // The server pmxd applies only when config kind is 1 and no companion is
                        // set (companionId <= 0). For example, maxDuration 30 with companionId 0
                        // gives 30L, and the same value with companionId 5 gives -1.
                        adResponse?.adSlotInfo?.config?.kind == 1 -> {
                            adResponse?.adSlotInfo?.config?.maxDuration?.takeIf { it > 2 }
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
     * The language is lowercased, so "EN" and "en" share a key. For example, logTag "spot" with
     * language "EN" gives "spot_en_tms".
     */
    val tmsKey: String
        get() = if (!language.isNullOrEmpty()) {
            "${adView.logTag}_${language?.lowercase()}_tms"
        } else {
            "${adView.logTag}_tms"
        }

    /**
     * The flags are set before the listener runs, so the callbacks already see the request
     * finished and the ad marked shown.
     */
    fun handleNoFillPgm() {
        isMultiAdFlow = true
        isAdRequestInProgress = false
        isAdShown = true

        logDebug("${adView.logTag}: pgm isPgmNoFill: ${isMultiAdFlow}")

        // Handle no fill based on ad type and configuration
        if (adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
            // The looping pod variant always moves to the next video, even when pgm data exists.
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
            processSelectedPromotionalResponse()
        }
    }

    fun incrementLocalShowCount() {
        // Nothing is counted or persisted once the view is destroyed.
        if (adView?.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        val adContext = adView.context
        try {
            logDebug(
                "${adView.logTag}: " +
                        "incrementLocalShowAdCounter"
            )
            val responseHeader: MutableMap<String, out Any?>? = responseHeaders
            // Header keys are looked up in lowercase, so the map must hold lowercase keys.
            val jioDataValue: String? = responseHeader?.get(
                Constants.ResponseHeaderKeys.JIO_DATA
                    .responseHeader
                    .lowercase(Locale.ROOT)
            ) as String?
            var sequenceLimit = 0
            var showLimit = 0
            var isSequenceFound = false
            if (!jioDataValue.isNullOrEmpty()) {
                val jioDataJson = JSONObject(jioDataValue)
                // A top-level "adseq" inside JIO_DATA takes precedence. pod.app_zone is consulted
                // only when multi-ad is disabled.
                if (jioDataJson.has("adseq")) {
                    val adseqString = jioDataJson.optString("adseq")
                    val adseqJson = JSONObject(adseqString)
                    sequenceLimit = adseqJson.optInt("sl")
                    showLimit = adseqJson.optInt("sh")
                    isSequenceFound = true
                } else if (!isMultiAdEnabled && jioDataJson.has("pod")) {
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
                isSequenceFound = true
            }

            if (adContext != null && isSequenceFound) {
                val sharedPreferences = adContext
                val currentLocalSequence: String = (PreferenceHelper.read(
                    sharedPreferences, "ad_seq_and_blk_pref",
                    Context.MODE_PRIVATE, "", "adspotSequenceLocal_" +
                            adView.logTag
                ) as String).let { value -> if (TextUtils.isEmpty(value)) "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}" else value }
                val localJson = JSONObject(currentLocalSequence)
                // The local show count grows on every call, whatever the limits are.
                val localCount = localJson.optInt("sh") + 1
                localJson.put("sh", localCount)

                logDebug(
                    "${adView.logTag}: " +
                            "localShowCount= $localCount and headerShowCount= $showLimit"
                )

                // The block time is stamped only on the call where the count exactly reaches the
                // limit. It holds an epoch time in ms. For example, sl=5 gives now + 300000.
                if (showLimit > 0 && localCount == showLimit) {
                    if (sequenceLimit > 0) {
                        val newLocalSequence = System.currentTimeMillis() + sequenceLimit * 60 * 1000
                        localJson.put("sl", newLocalSequence)
                    }
                }

                val prefKey: String = "adspotSequenceLocal_" +
                        adView.logTag
                PreferenceHelper.write(
                    sharedPreferences,
                    "ad_seq_and_blk_pref",
                    Context.MODE_PRIVATE,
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
     * Malformed JSON in config.ads propagates as JSONException.
     */
    @Throws(JSONException::class)
    fun hasValidAdList(): Boolean {
        var hasValidAds =
            adResponse?.adSlotInfo?.campaigns?.values?.any { ads -> ads.isNotEmpty() }
                ?: false
        // The config.ads JSON array string is checked only when no campaign has ads.
        if (!hasValidAds) {
            val ads = adResponse?.adSlotInfo?.config?.ads
            if (!TextUtils.isEmpty(ads)) {
                val adsList = JSONArray(ads)
                hasValidAds = adsList.length() > 0
            }
        }
        return hasValidAds
    }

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
        // Substring matching accepts parameters, so "text/html; charset=utf-8" counts as HTML.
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
            // This path is taken only when the header is absent from the map or empty there.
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

    fun isPmxdEnabled(): Boolean {
        val pmxdEnabled: Int? = adResponse?.slotInfo?.config?.enabled
        // A missing config or limit counts as disabled. Both enabled == 1 and limit > 0 are
        // required.
        return (pmxdEnabled != null && pmxdEnabled == 1) &&
                ((adResponse?.slotInfo?.config?.limit ?: -1) > 0)
    }

    // Debug output is written only when the SDK log level allows it
    private fun logDebug(message: String) {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }
    }
}
