package com.galsavik.taltevan.controller

import android.text.TextUtils
import com.google.android.gms.ads.AdView
import com.galsavik.taltevan.adinterfaces.AdErrorHelper
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.multiad.MultiAdParser
import com.galsavik.taltevan.multiad.MultiAdStorage
import com.galsavik.taltevan.multiad.model.AdSlotInfo
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.util.PreferenceHelper
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Takes one server ad response for this placement and sends it to the multiad cache, a VMAP
 * listener, mediation, the ad data listener, or error reporting. It does nothing once the ad view
 * is destroyed.
 */
class AdRequestController(
    val placementId: String,
    adType: JioAdView.AD_TYPE?,
    val adView: AdViewData,
    var networkClient: AdNetworkClient,
    val adConfig: AdControllerImpl,
    val adCallback: AdCallbackHandler,
    val sessionId: String
) {

    var _isAdLoaded: Boolean = false
    var isAdLoading: Boolean = false
    var adTagUrl: String? = null
    var contextName: String? = null
    var retryCount = 0
    var headers: HashMap<String, String>? = null
    var mediaType: TalteVan.MediaType? = null
    var containerSize: String? = null
    var adDataListener: AdCloser? = null
    var adResponse: AdResponseHolder? = null
    var mediationSelector: JioMediationSelector? = null
    var responseHeaders: Map<String, String>? = null
    var isMultiAdEnabled: Boolean = false
    var autoPlayEnabled = false
    var adPodSize = 1
    var vmapListener: VmapResponseListeners? = null
    var googleAdView: AdView? = null
    var adKey: String? = null

    fun handleResponse(
        adString: String?,
        hdrs: Map<String, String?>,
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
        var responseObject: JSONObject? = null

        JioLog.d("merc", adView.getLogTag() + ": inside handle response")
        // remember whether this response belongs to a backup call
        _isAdLoaded = isBackup ?: false
        // Headers are processed before the showing/trusted-app check. This happens for every
        // response that is not dropped as destroyed, including ones rejected below.
        processJioDataHeaders(hdrs)
        // A response that arrives while an ad is already showing is handled only for trusted apps.
        // Otherwise ERROR_RESTRICTED_API is reported.
        if (!(adView.isAdShowing()) || (isTrustedApp())) {
            // isEmpty covers both null and "". Either one reports NOFILL at CdnLogger.HIGH, and no
            // parsing is attempted.
            if (TextUtils.isEmpty(adString)) {
                val adError: JioAdError = AdErrorHelper.createError(
                    JioAdError,
                    JioAdError.JioAdErrorType.ERROR_NOFILL,
                    "No Ad in Inventory"
                )
                (adCallback as AdViewAdapter).reportError(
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
                        // The non-null assertion holds because the isEmpty check above has already
                        // ruled out null.
                        responseObject = JSONObject(adString!!)
                        if (responseObject.has("success")) {

                            // a failed response outside multiad may still be served through mediation
                            if (!isMultiAdEnabled && !responseObject.getBoolean("success")) {
                                // Mediation headers turn a failed non-multiad response into a
                                // success. That response is then routed to mediation further down.
                                if (isMediationResponse(hdrs, false)) {
                                    success = true
                                } else {
                                    success = responseObject.getBoolean("success")
                                }
                            } else {
                                success = responseObject.getBoolean("success")
                            }
                        } else {
                            // When there is no "success" node, a single-ad response counts as
                            // success as it is. A multiad one is wrapped so that the multiad block
                            // finds "success" and "result". For example, {"a":1} becomes
                            // {"result":{"a":1},"success":true,"statusCode":200}.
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
                        // Only the first entry of "errors" is read. It is read only for a failed
                        // response, because a successful one never reaches the error branch.
                        if (!success && responseObject.has("errors")) {
                            err = responseObject.getJSONArray("errors").getJSONObject(0)
                        }
                    } catch (e: Exception) {
                        success = true
                    }

                    if (success) {
                        // A backup response takes the single-ad path even when multiad is enabled.
                        if (isMultiAdEnabled && (isBackup == false)) {
                            // if multiad, parse slotInfo from response
                            run {
                                // responseObject is null here when parsing threw above. That case
                                // goes to the backup-ads path.
                                if (responseObject != null && responseObject.has("success")) {
                                    val status =
                                        responseObject.optString("success")
                                    // toBoolean() is true only for "true", in any letter case. Any
                                    // other text, such as "1", goes to the backup-ads path.
                                    if (!TextUtils.isEmpty(status) && status.toBoolean()) {
                                        if (responseObject.has("result")) {
                                            val masterConfigVersion =
                                                adResponse?.slotInfo?.config?.masterConfigVersion
                                            var resultWithMcv: JSONObject? = null
                                            // The "vr" value is added to the result node only when
                                            // a master config version is already known from an
                                            // earlier slot config.
                                            if (masterConfigVersion != null) {
                                                val mcv =
                                                    masterConfigVersion.toString()
                                                JioLog.d(
                                                    "merc",
                                                    adView.getLogTag() + ": masterConfigVersion: " + mcv
                                                )

                                                // add mcv in result node
                                                resultWithMcv = responseObject.getJSONObject("result")
                                                    ?.putOpt("vr", mcv)
                                            }
                                            // The "loc" value under "multiad_pref" is cleared
                                            // before the new response is parsed and stored.
                                            context?.let {
                                                PreferenceHelper.clearValue(
                                                    it,
                                                    "multiad_pref",
                                                    "loc"
                                                )
                                            }
                                            JioLog.d(
                                                "merc",
                                                adView.getLogTag() + ": parsing multiad response"
                                            )

                                            val slotInfo: AdSlotInfo? =
                                                MultiAdParser.parse(
                                                    resultWithMcv.toString(),
                                                    adView.getLogTag()
                                                )
                                            // The parsed slots are set on adResponse before the
                                            // response is stored and before selection runs. This
                                            // way selectFromAdCache2 works on the new slot info.
                                            adResponse?.parsedSlotInfo = slotInfo
                                            JioLog.d(
                                                "merc",
                                                adView.getLogTag() + " : multiad response parsed"
                                            )

                                            context?.let {
                                                // The stored entry is keyed by getTmsPrefKey(), and
                                                // it holds the same string that was parsed.
                                                MultiAdStorage.storeMultiAd(
                                                    it,
                                                    adView.getLogTag(),
                                                    getTmsPrefKey(),
                                                    resultWithMcv.toString()
                                                )
                                            }
                                            JioLog.d(
                                                "merc",
                                                adView.getLogTag() + ": MultiAd is enabled and status is success"
                                            )

                                            // true selects from the fresh result. Every failure
                                            // path in this block passes false, and its log says
                                            // backup ads are tried.
                                            selectFromAdCache2(true)
                                        } else {
                                            JioLog.e(
                                                "merc",
                                                adView.getLogTag() + ": MultiAd is enabled but result node is not available, trying backup ads"
                                            )
                                            selectFromAdCache2(false)
                                        }
                                    } else {
                                        JioLog.e(
                                            "merc",
                                            adView.getLogTag() + ": inside isMultiAdEnabled block and status is not success so trying backup ads"
                                        )
                                        selectFromAdCache2(false)
                                    }
                                } else {
                                    JioLog.e(
                                        "merc",
                                        adView.getLogTag() + ": inside isMultiAdEnabled block and success node unavailable so trying backup ads"
                                    )
                                    selectFromAdCache2(false)
                                }
                            }
                        } else {
                            // Ad state is reset and the container is set before the single-ad
                            // response is handed on.
                            resetAdState()

                            setAdContainer()
                            JioLog.d("merc", adView.getLogTag() + ": Single Ad response")

                            // save the response headers
                            responseHeaders = hdrs
                            JioLog.d(
                                "merc",
                                adView.getLogTag() + ": Set HeaderValue for single ad "
                            )
                            initRequestConfig()
                            // a VMAP listener takes the response first, otherwise mediation or the ad data listener
                            vmapListener?.onVmapResponseReceived(adString, false)
                                ?: run {
                                    // Mediation is used only for a non-backup response that has
                                    // mediation headers, and only when the first element of
                                    // getAdsArray() is true. Otherwise the raw response goes to
                                    // the ad data listener.
                                    if (isBackup == false && isMediationResponse(
                                            hdrs,
                                            false
                                        ) && getAdsArray().first as Boolean
                                    ) {
                                        handleMediationResponse(adString, hdrs)
                                    } else {
                                        // The pending flag is cleared before the listener gets the
                                        // data, so the listener already sees it as false.
                                        adConfig.adController.isAdDataPending = false
                                        adDataListener?.onAdDataUpdate(adString, hdrs)
                                    }
                                }
                        }
                    } else {

                        // With no "errors" node, errorType stays "". Both mappings below then fall
                        // to their else branch, giving NOFILL with the description "Ad failed to
                        // load: ".
                        if (err != null) {
                            try {
                                errorType = err.getString("errorCode")
                                JioLog.logError("errorCode : $errorType")
                                // The limit codes C31 and C32, C37 to C46 log their own specific
                                // title but report the generic NOFILL title as the message. Any
                                // other code uses the server's "errorMsg". If "errorMsg" is
                                // missing, the JSONException is swallowed: errorType keeps its
                                // value and errorMsg stays empty.
                                errorMsg = when {
                                    "C31".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_DAILY_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C32".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            JioAdError.JioAdErrorType.ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C37".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            JioAdError.JioAdErrorType.ERROR_DAILY_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C38".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_LIFETIME_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C39".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_DAILY_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C40".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_LIFETIME_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C41".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_MINUTE_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C42".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_HOUR_IMPRESSION_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C43".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_MINUTE_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C44".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_HOUR_CLICK_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C45".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
                                            adView.getLogTag() + ": " +
                                                JioAdError.JioAdErrorType.ERROR_MINUTE_VIEW_LIMIT_REACHED.errorTitle
                                        )
                                        JioAdError.JioAdErrorType.ERROR_NOFILL.errorTitle
                                    }

                                    "C46".equals(errorType, ignoreCase = true) -> {
                                        JioLog.logMessage(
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

                        // This matches the same errorType a second time. The C-codes handled above
                        // match none of these cases, so they end as ERROR_NOFILL.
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

                        JioLog.e(
                            "merc", adView.getLogTag() + ": Ad Failed To load error " + adString
                        )
                        // The VMAP listener hears about the error before the ad callback reports
                        // it.
                        vmapListener?.onVmapErrorReceived(adError)
                        // NOFILL for instream video, instream audio or interstitial passes false
                        // as the second argument. Every other error, and NOFILL for other ad
                        // types, passes true.
                        if (adErrorType == JioAdError.JioAdErrorType.ERROR_NOFILL &&
                            (adView.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO ||
                                    adView.getAdType() == JioAdView.AD_TYPE.INSTREAM_AUDIO ||
                                    adView.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL)
                        ) {
                            (adCallback as AdViewAdapter).reportError(
                                adError, false, CdnLogger.LOW,
                                "processResponse", "JioAdViewController", "",
                                null
                            )
                        } else {
                            (adCallback as AdViewAdapter).reportError(
                                adError, true, CdnLogger.LOW,
                                "processResponse", "JioAdViewController", "",
                                null
                            )
                        }
                    }
                }
            }

        } else {
            // This branch is reached only when an ad is showing and the app is not trusted. The
            // response is not parsed.
            JioLog.e(
                "merc",
                adView.getLogTag() + ": This functionality is only available for Trusted Apps"
            )
            (adCallback as AdViewAdapter).reportError(
                JioAdError.createError(
                    JioAdError.JioAdErrorType.ERROR_RESTRICTED_API
                ), false, CdnLogger.HIGH,
                "handleResponse", "JioAdViewController", "",
                null
            )
        }
    }
}
