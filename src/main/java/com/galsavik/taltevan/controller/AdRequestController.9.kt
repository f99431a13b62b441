package com.galsavik.taltevan.controller

import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.galsavik.taltevan.adinterfaces.AdErrorHelper
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.audioplayer.AudioPlayerLogger
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.location.LocationFetcher
import com.galsavik.taltevan.multiad.MultiAdCache
import com.galsavik.taltevan.multiad.model.Ad2
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import com.galsavik.taltevan.utils.Constants
import com.taltevan.mediation.JioMediationSelector
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale

class AdRequestController {

    var isAdRequestInProgress = false
    var clearContainerOnShow: Boolean = false
    var isAdPrepared = false
    var autoPlayEnabled: Boolean = false
    var isMultiAdFlow: Boolean = false
    var adId: String? = null
    var googleAdView: AdView? = null
    var adContainer: ViewGroup? = null
    var adMessage: String? = null
    var headers: HashMap<String, String>? = null
    var isAdLoading = false
    var vmapHandler: VmapAdsManager? = null
    var isMultiAdEnabled: Boolean = false
    var mediationSelector: JioMediationSelector? = null
    var adResponse: AdResponseHolder? = null
    var responseHeaders: Map<String, String>? = null
    var isExoPlayerAvailable: Boolean = false
    var teValue: String? = null
    var vmapListener: VmapResponseListeners? = null

    lateinit var adView: AdViewData
    lateinit var adCallback: AdCallbackHandler
    lateinit var adKey: String
    lateinit var placementId: String

    var sessionId: String? = null
    var contextName: String? = null
    var adPodSize: Int = 0
    var adResponseCount: String? = null
    var mediaType: TalteVan.MediaType? = null

    lateinit var adConfig: UnitAction
    var adDataListener: AdCloser? = null
    var adContainerView: AdPlayer? = null

    /**
     * Returns the raw jio-data header when key names that header; otherwise parses the jio-data
     * header as JSON and returns the field named key. Gives "" when the header or field is absent
     * or parsing fails, and null only when the header maps to null.
     */
    fun getHeaderValue(key: String): String? {
        if (key == Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                Locale.ROOT
            )
        ) {
            if (responseHeaders!!.containsKey(
                    Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT)
                )
            ) {
                return responseHeaders!![
                    Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                        Locale.ROOT
                    )
                ]
            }
        } else if (
            responseHeaders?.containsKey(
                Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT)
            ) == true
        ) {
            try {
                val jioDataJson =
                    responseHeaders!![
                        Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                            Locale.ROOT
                        )
                    ]
                // A null header value becomes "", which JSONObject rejects with a JSONException;
                // that is caught below and "" is returned.
                val jsonObject = JSONObject(jioDataJson ?: "")
                if (jsonObject.has(key)) {
                    // getString converts non-string values such as numbers or booleans to their
                    // text form.
                    return jsonObject.getString(key)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Checks for Exoplayers availability. Checks the classes availability, and
     * initializes the bool for further use.
     */
    fun checkExoPlayerAvailability() {
        // The presence of the PlayerView class is taken as the full dependency being on the
        // classpath; a missing class sets false instead of failing.
        isExoPlayerAvailable = try {
            Class.forName("com.google.android.exoplayer2.ui.PlayerView")
            //Full dependency available.
            true
        } catch (e1: ClassNotFoundException) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(), ": Exoplayer dependency not available", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            false
        }
    }

    /**
     * Requests ads for the VMAP flow: uses the ad cache if available, otherwise checks the
     * master config before proceeding with the ad request.
     */
    fun requestAd2(listener: VmapResponseListeners?) {
        vmapListener = listener
        // vmapListener is stored before this check, so even a destroyed view keeps the listener it
        // was last given.
        if (adView.adState == JioAdView.AdState.DESTROYED) {
            return
        }
        val context = adView.context
        if (context == null) {
            return
        }

        // A non-negative expiry means a cached ad exists. Its time becomes the start time, and no
        // location refresh, config check or request follows.
        val cachedTime = MultiAdCache.getAdCacheExpiry(context, adView.logTag)

        if (cachedTime >= 0L) {
            // Ad cache available. Show ad from cache.
            adView.startTime = cachedTime
            return
        }

        // Location is not refreshed in television UI mode.
        if (Utility.getCurrentUIModeType(context) != Configuration.UI_MODE_TYPE_TELEVISION) {
            val locationFetcher = LocationFetcher(context)
            locationFetcher.refreshLocation()
        }

        adDataListener?.onCacheAd()

        // Without a package name the master config check is skipped as well
        val isFiboRunning = getPackageName()?.let { MultiAdCache.fiboTimers?.get(it)?.isStarted ?: false } ?: true
        if (isFiboRunning) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(),
                ": Fibo timer is running, not fetching master config again, proceeding.", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            proceedWithAdRequest()
            return
        }

        // An in-flight fetch for the same package skips the stored-expiry check below;
        // fetchMasterConfig is called in both cases.
        if (MultiAdCache.fetchInProgress?.containsKey(getPackageName()) == true) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(),
                ": MasterConfig fetching is already in progress so adding into queue", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            fetchMasterConfig()
            return
        }

        val currentTime = System.currentTimeMillis()
        val masterConfigTimeKey = "master_config_expiry_" + (getPackageName() ?: "")
        // The stored value is an absolute time in epoch milliseconds; the default -1 marks that no
        // config has been stored.
        val masterConfigTime = PreferenceHelper.getPreference(
            context,
            "master_config_pref",
            3,
            -1L,
            masterConfigTimeKey
        ) as Long

        val timeMessage = adView.logTag + ": Current time: " + currentTime +
                " and master config Expiry time: " + masterConfigTime
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
            Log.d("merc", timeMessage)
        }
        // With an expiry of 5000, a current time of 5000 already counts as expired and triggers a
        // fetch; only 4999 or earlier proceeds.
        if (masterConfigTime == -1L) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(), ": Master config doesn't exist", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            fetchMasterConfig()
        } else if (currentTime >= masterConfigTime) {
            val message = AudioPlayerLogger.buildMessage(
                adView, StringBuilder(), ": Master config expired", "message"
            )
            if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                Log.d("merc", message)
            }
            fetchMasterConfig()
        } else {
            proceedWithAdRequest()
        }
    }

    companion object {
        /**
         * Builds the jio-data header for the selected multi-ad and routes the ad response.
         */
        @JvmStatic
        fun processMultiAdResponse(requestController: AdRequestController, ad2: Ad2?, campaign: Campaign?, adType: String?) {
            // Builds a jio-data JSON with adid, campaignid, campaigntype, an optional blk and the
            // multi-ad headers. It stores that JSON as the response headers, then routes the ad to
            // no-fill, the pgm or backup path, VMAP, mediation, or the data listener.
            var adMessage: String? = null
            val jioData = JSONObject()
            val headerData = HashMap<String, String>()
            try {
                adMessage = ad2?.ad
                // Putting a null value removes the key, so a missing ad or campaign leaves that
                // field out.
                jioData.put("adid", ad2?.id)
                jioData.put("campaignid", campaign?.id)
                jioData.put("campaigntype", campaign?.campaignType)
                // This still reads the previous response's headers; they are replaced only after
                // clearAdState below.
                if (requestController.responseHeaders?.containsKey(
                        Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT))
                    == true
                ) {
                    val jioDataExtFromHeader =
                        requestController.responseHeaders!![
                            Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                                Locale.ROOT
                            )
                        ]
                    if (!TextUtils.isEmpty(jioDataExtFromHeader)) {
                        val jData = JSONObject(jioDataExtFromHeader!!)
                        // Only blk is carried over from the earlier jio-data header, and only when
                        // it is non-empty.
                        val ajioData = jData.optString("blk")
                        if (!TextUtils.isEmpty(ajioData)) {
                            jioData.put("blk", ajioData)
                        }
                    }
                }
                val adData = ad2?.adConfig
                val campaignData = campaign?.config
                val adSlotData = requestController.adResponse?.adSlotInfo?.asiConfig
                requestController.addMultiAdHeaders(adData, campaignData, adSlotData, jioData)
                headerData[Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)] = jioData.toString()
                requestController.processJioDataHeaders(headerData)
                JioLog.logInfo("${requestController.adView.logTag}: Ad headers for ${requestController.adView.logTag}: ${headerData}")
                JioLog.logInfo("${requestController.adView.logTag}: Ad Response for ${requestController.adView.logTag}")
                if (adMessage != null) {
                    JioLog.logLongMessage(adMessage)
                }
            } catch (e: JSONException) {
                val message = LogTagAppender.appendTag(
                    requestController.adView, StringBuilder(),
                    ": Error inside processMultiAdResponse while making header data: "
                ).append(Utility.printStacktrace(e)).toString()
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.e("merc", message)
                }
            } catch (e: Exception) {
                val builder = LogTagAppender.appendTag(
                    requestController.adView, StringBuilder(), ": Error inside processMultiAdResponse: "
                )
                val message = ExceptionMessageBuilder.build(Utility, e, builder, "message")
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) {
                    Log.e("merc", message)
                }
            }
            requestController.clearAdState()
            requestController.responseHeaders = headerData
            JioLog.logDebug("${requestController.adView.logTag}: Set HeaderValue for Multi ad ")

            requestController.initRequestConfig()
            //checking ads existance
            if (ad2 == null && requestController.adResponse?.adSlotInfo?.asiConfig?.id == null) {
                JioLog.logInfo("${requestController.adView.logTag}: Ad Not Available")
                val jioAdError = AdErrorHelper.createError(
                    JioAdError.Companion,
                    JioAdError.JioAdErrorType.ERROR_NOFILL,
                    "No Ad In Inventory"
                )
                (requestController.adCallback as AdViewAdapter).reportError(
                    jioAdError,
                    false, CdnLogger.HIGH,
                    "processMultiAdResponse", AdRequestController::class.java.name,
                    "No Valid Ads to Select", null
                )
                return
            }
            // A view that is paused but not ready takes the pgm/backup path; every other view is
            // delivered to the VMAP listener or the container.
            if (requestController.adView.isPaused && !requestController.adView.isReady) {
                if (requestController.adView.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                    if (adMessage != null) {
                        requestController.handleResponse(adMessage, headerData, false)
                    } else {
                        if (requestController.isMultiAdFlow) {
                            val isMediationFlag = requestController.handleMediationResponse(null, requestController.isMultiAdEnabled)
                            if (!isMediationFlag && !TextUtils.isEmpty(requestController.adId)) {
                                //pgm no fill and there is backup ads
                                if (!TextUtils.isEmpty(requestController.adId)) {
                                    requestController.adConfig.requestParams.isReloadOnEmbbed = false

                                    requestController.adDataListener?.onAdDataUpdate(requestController.adId, headerData)

                                } else {
                                    //pgm no fill and there is no backup ads
                                    AdLogger.logMessage(requestController.adView, StringBuilder(), ": pgm No fill and there is no backupads ")
                                    val jioAdError =
                                        JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL)
                                    (requestController.adCallback as AdViewAdapter).reportError(
                                        jioAdError,
                                        false, CdnLogger.HIGH, "processMultiAdResponse",
                                        "JioAdViewController", "NoFillFromPGM", null
                                    )
                                }
                            }
                        } else if (requestController.adView.adPodVariant == JioAdView.AdPodVariant.INFINITE_AD_DURATION_WITH_LOOP && requestController.adView.isInterstitial) {
                            requestController.loadPgm()
                        } else if (adType == "pgm_load_ad" || requestController.hasPgmData()
                        ) {
                            JioLog.logDebug(
                                requestController.adView.logTag + ": Pgm only available"
                            )
                            requestController.loadBackupAd()
                        } else if (adType == "pgm_add_placeholder"
                        ) {
                            JioLog.logDebug(
                                requestController.adView.logTag + ": pgm exhausted campaign identified which means only PGM theremake isPGMOnlyConfigured=true"
                            )
                            // With pgm data and neither an ad duration nor a pod size, the backup
                            // ad loads; otherwise the placeholder type string is passed on as the
                            // ad data.
                            if (requestController.hasPgmData() && requestController.getAdDuration() <= 0
                                && requestController.getAdPodSize() <= 0
                            ) {
                                requestController.loadBackupAd()
                            } else {
                                requestController.adDataListener?.onAdDataUpdate(
                                    adType,
                                    headerData
                                )
                            }
                        }
                    }
                } else {
                    AdLogger.logMessage(requestController.adView, StringBuilder(), ": pgm ad storing response and headers  of back up or promo locally and use in load ad if pgm not available")
                    // adId receives the ad message text itself, not an identifier.
                    requestController.adId = adMessage
                    // retryCount is set from the response content type: XML 0, JSON 1, HTML 2. It
                    // is left unchanged when none matches.
                    if (requestController.isXmlResponse()) {
                        requestController.adView.retryCount = 0
                    } else if (requestController.isJsonContentType()) {
                        requestController.adView.retryCount = 1
                    } else if (requestController.isHtmlContent()) {
                        requestController.adView.retryCount = 2
                    }

                    requestController.adView.adState = JioAdView.AdState.RECEIVED

                    // If the ad view is in focus, the pgm ad is loaded again
                    if (requestController.adView.isInFocus) {
                        JioLog.logDebug(
                            requestController.adView.logTag + ": pgm ad refresh called and loadpgm Ad getting called"
                        )
                        requestController.loadPgm()
                    } else {
                        requestController.loadBackupAd()
                    }
                }
            } else {
                // A VMAP listener takes precedence; in that case setAdContainer is not called.
                if (requestController.vmapListener != null) {
                    AdLogger.logMessage(requestController.adView, StringBuilder(), ": called from multiAd")
                    requestController.vmapListener?.onVmapResponseReceived(adMessage, requestController.isMultiAdEnabled)
                } else {
                    requestController.setAdContainer()
                    // The first element of getAdsArray() must be a Boolean. Mediation starts only
                    // when clearContainerOnShow is also set.
                    if (requestController.clearContainerOnShow && requestController.getAdsArray().first as Boolean) {
                        JioLog.logInfo("Starting mediationFlow")
                        requestController.handleMediationResponse(adMessage, headerData)
                    } else {
                        // Reload-on-embed is turned off before the data update on this path and on
                        // the backup-ad path above.
                        requestController.adConfig.requestParams.isReloadOnEmbbed = false
                        requestController.adDataListener?.onAdDataUpdate(adMessage, headerData)
                    }
                }
            }
        }
    }
}
