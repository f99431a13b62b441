package com.galsavik.taltevan.controller

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdContainerView
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.utils.Constants
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONException
import org.json.JSONObject

internal class AdRequestController(iJioAdView: AdViewData, mJioAdCallback: AdCallbackHandler) {
    private val adView: AdViewData = iJioAdView
    val adCallback: AdCallbackHandler = mJioAdCallback
    private var teValue: String? = null
    private var adPodSize: Int = 0
    private var adTagUrl: String? = null
    private var adContainer: ViewGroup? = null
    private var adKey: String? = null
    private var adFormat: String? = null
    private var placeholderDrawable: Drawable? = null
    private var errorDrawable: Drawable? = null
    var isAdPrepared = false
    var responseHeaders: Map<String, List<String>>? = null
    private lateinit var multiAdUtility: MultiAdListener
    private var isMultiAdFlow = false
    private var adContainerViewHolder: AdContainerView? = null
    private var vmapAdsManager: VmapAdsManager? = null
    private var adNetworkClient: AdNetworkClient? = null
    private var mediationSelector: JioMediationSelector? = null

    private fun callOnShowAdView() {
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            "${this.adView.logTag}: inside callOnShowAdView()"
        )
        // Runs on the main thread because it detaches and attaches views. The holder is removed
        // from the container before being added back, so addView does not throw for a child that
        // is already attached there.
        Handler(Looper.getMainLooper()).post {
            var adContainer = adView.adContainer
            adContainer?.removeView(adContainerViewHolder)
            // Clears any earlier ad content from the holder before it is shown again.
            adContainerViewHolder?.removeAllViews()
            adContainer = adView.adContainer
            adContainer?.addView(adContainerViewHolder)
            // On a skipped ad the state is forced to PREPARED and the adapter shows the view
            // directly, bypassing adDataListener.
            if (adView.isSkipped) {
                (adCallback as AdViewAdapter).adState = JioAdView.AdState.PREPARED
                (adCallback as AdViewAdapter).showAdView()
            } else {
                adDataListener?.onShowAdView()
            }
        }
    }

    private var isVolleyAvailable = false
    private var adDataListener: AdCloser? = null
    private var contextName: String? = null
    fun selectFromAdCache(isMultiAd: Boolean) {
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
                "merc",
                "${this.adView.logTag}: JioAdView state is destroyed so returning from selectFromAdCache() 1"
            )
            return
        }
        val currentContext = adView.context ?: return
        // Built only once, on the first call. Later calls reuse it with the tmsPrefKey, teValue,
        // isVolleyAvailable and package name captured at that time.
        if (!this::multiAdUtility.isInitialized) {
            multiAdUtility = MultiAdListener(
                tmsPrefKey = getTmsPrefKey(),
                adView = adView,
                townHallTeValue = teValue,
                isVolleyAvailable = isVolleyAvailable,
                mPackageName = packageName ?: currentContext.packageName,
                isPMXD = isPmxdEnabled(),
                cacheSelectionHandler = CacheSelectionHandler(this)
            )
        }
        val adResponseData: AdResponseHolder = copyAdResponse()
        val adDuration = adDuration
        // A multi-ad request selects from the cache. Otherwise, with PMXD enabled, no backup ad is
        // selected and a no-fill error is reported. In all other cases it falls back to
        // selectMultiAd.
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
                (adCallback as AdViewAdapter).reportError(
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
            multiAdUtility.selectMultiAd(
                adResponseData, adDuration, adPodSize, null, isMultiAdFlow
            )
        }
    }

    fun storeAdSequence(sequenceValue: String?, isHeader: Boolean) {
        val currentContext = adView.context ?: return
        // Nothing is stored without a context or once the view is destroyed.
        if (adView.adState == JioAdView.AdState.DESTROYED) return
        val preference =
            PreferenceHelper.getPreferences(currentContext, "ad_seq_and_blk_pref")
        val logMsg = "${adView.logTag}: Ad sequencing value $sequenceValue, isHeader = $isHeader"
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
            "merc", logMsg
        )
        try {
            if (isHeader) {
                // An empty or null header removes the stored header. A non-empty value that is not
                // valid JSON throws JSONException, which is only logged below.
                if (!TextUtils.isEmpty(sequenceValue)) {
                    val jsonObj = JSONObject(sequenceValue!!)
                    // only a header carrying the "sh" key is stored
                    val isSequenceHeader = jsonObj.has("sh")
                    // A header object without "sh" is ignored, so any previously stored header
                    // stays in place.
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
                    e.buildExceptionMessage("${adView.logTag}: Exception while storing Ad sequence header value ")
                )
            }
        }
    }

    fun handleMediationResponse(responseContent: String?, headers: Map<String, List<String>>?) {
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
            // Only the first element is used. adObj is null when the array is absent, empty, or
            // its first element is not an object.
            val adsArray = this.adsArray.second
            val adObj = adsArray?.optJSONObject(0)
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
            (adCallback as AdViewAdapter).reportError(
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
        // The size string is expected as "WIDTHxHEIGHT", e.g. "300x250" gives kW = "300" and kH =
        // "250". A value without "x" makes dimensions[1] throw ArrayIndexOutOfBoundsException.
        val dimensions =
            containerSize.companionAdSize.split("x").toTypedArray()
        val kW = dimensions[0] // companion ad width
        val kH = dimensions[1] // companion ad height
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            "${this.adView.logTag}: setInstreamAudioAdContainer is called by pub." + "companionAd Width: $adContainer and companionAd Height: ${adContainer?.id}"
        )

        // adKey and adFormat hold the companion width and height here. A repeat call with the same
        // container id and size is a no-op, so any new drawables passed with it are ignored.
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
            // toInt() throws NumberFormatException if either part is not a whole number. The
            // fields above are already updated by then.
            this.adDataListener?.setAudioCompanionContainer(
                audioAdContainer, kW.toInt(), kH.toInt(), placeholderDrawable, errorDrawable
            )
        }
    }

}
