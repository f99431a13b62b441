/*
 * Loads a banner ad through the Mobile Ads SDK as one mediation partner and reports the outcome to
 * a JioMediationListener. loadAd reads the ad unit, partner details, test devices, keyword, app id
 * and size from the two extras maps, builds an AdView and an AdRequest, and then starts the load
 * on the main thread. The inner AdViewListener turns SDK callbacks into listener calls, and the
 * adLoaded flag stops more than one load report per view. onInvalidate and onDestroy release the
 * view, and both clear the adView field that the callbacks and the posted load read.
 */
package com.taltevan.mediation.partners

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.common.GoogleApiAvailability
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdPartner
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.TalteVan.LogLevel

class GooglePlayServicesBanner : JioMediationAd() {

    /**
     * Set at the start of each loadAd; every callback checks it for null before reporting.
     */
    @JvmField
    var listener: JioMediationListener? = null
    /**
     * Built fresh in each loadAd; stays null if the JioAdView has no context, and then every later
     * adView?. call does nothing.
     */
    @JvmField
    var adView: AdView? = null
    /**
     * Becomes true on the first onAdLoaded and goes back to false only in onInvalidate, so there
     * is one banner-loaded report per view.
     */
    @JvmField
    var adLoaded = false
    @JvmField
    var partner: JioAdPartner? = null
    /**
     * Not cleared between loads, so a value from an earlier serverExtras still enables SDK
     * initialization if a later call has no "appid".
     */
    @JvmField
    var appId: String? = null

    /**
     * Left empty: the banner is shown by the view handed over in onBannerAdLoaded, not by this
     * call.
     */
    override fun showAd() {
    }

    fun isTablet(context: Context): Boolean {
        // Masks the size bits of screenLayout; with the platform values NORMAL=2, LARGE=3 and
        // XLARGE=4, only large and xlarge screens return true.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun loadAd(
        jioAdView: JioAdView,
        customEventListener: JioMediationListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, Any>
    ) {
        try {
            if (localExtras.containsKey("adview")) {
                val obj = localExtras["adview"]
                if (obj is JioAdView) {
                    obj as JioAdView?
                }
            }
            // Assigned before any parsing, so the catch below can still report failures through
            // it.
            listener = customEventListener
            // Without "adunitid" nothing is built, and the only result is a mandatory-parameter
            // failure.
            if (serverExtras.isNotEmpty() && serverExtras.containsKey("adunitid")) {
                val adId = serverExtras["adunitid"].toString().trim()
                if (serverExtras.containsKey("network_name")) {
                    // Read from localExtras even though the presence check is on serverExtras; a
                    // value that is not a JioAdPartner throws here, and the outer catch reports a
                    // mediation error.
                    partner = localExtras["network_name"] as JioAdPartner?
                    if (partner != null) {
                        partner!!.setPartnerName(serverExtras["network_name"].toString())
                    }
                    // Its own try keeps a failure while recording the SDK version from stopping
                    // the ad load.
                    try {
                        val sdkVersion = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                        val googleSDK =
                            GoogleApiAvailability::class.java.name
                        if (googleSDK.indexOf("GoogleApiAvailability", ignoreCase = false) != -1) {
                            if (partner != null) {
                                partner!!.setPartnerSDKVersion(
                                    "" + GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val currentActivity: Context? = jioAdView.getContext()
                adView = if (currentActivity != null) AdView(currentActivity) else null
                if (adView != null) {
                    adView!!.adListener = AdViewListener()
                }
                if (adView != null) {
                    adView!!.adUnitId = adId
                }
                if (localExtras.containsKey("test")) {
                    // An unchecked cast: a value of another type throws when it is used, and the
                    // outer catch reports that.
                    val test_devices = localExtras["test"] as Array<String>?
                    if (test_devices != null) {
                        // Every entry sets a fresh request configuration holding only that one id.
                        for (i in test_devices.indices) {
                            MobileAds.setRequestConfiguration(
                                RequestConfiguration.Builder()
                                    .setTestDeviceIds(listOf(test_devices[i]))
                                    .build()
                            )
                        }
                    }
                }
                val adRequest_builder: AdRequest.Builder = AdRequest.Builder()
                if (localExtras.containsKey("keyword")) {
                    val keyword = localExtras["keyword"].toString()
                    adRequest_builder.addKeyword(keyword)
                }
                if (serverExtras.containsKey("appid")) {
                    appId = serverExtras["appid"].toString()
                }
                // A missing key yields an empty text, so the default size below is used.
                val adSize: String = localExtras["adsize"]?.toString() ?: ""

                // A missing or empty "adsize" skips size parsing and uses a 300x250 medium
                // rectangle.
                if (!TextUtils.isEmpty(adSize)) {
                    // A null ijioAdView makes both checks differ from true, so it takes the
                    // fixed-size branch; replayable or skip-enabled views get an adaptive size
                    // instead.
                    if (jioAdView.ijioAdView?.replayable() != true && jioAdView.ijioAdView?.skipEnabled() != true) {
                        // Only these five strings are matched, ignoring case; any other value,
                        // such as "250x250", leaves the size unset.
                        if (adSize.equals("320x50", ignoreCase = true) || adSize.equals("300x50", ignoreCase = true)) {
                            adView?.setAdSize(AdSize.BANNER)
                        } else if (adSize.equals("300x250", ignoreCase = true)) {
                            adView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
                        } else if (adSize.equals("160x600", ignoreCase = true)) {
                            adView?.setAdSize(AdSize.WIDE_SKYSCRAPER)
                        } else if (adSize.equals("320x100", ignoreCase = true)) {
                            adView?.setAdSize(AdSize.LARGE_BANNER)
                        } else if (adSize.equals("728x90", ignoreCase = true)) {
                            adView?.setAdSize(AdSize.LEADERBOARD)
                        }
                    } else {
                        // Adaptive banner sized from the "WIDTHxHEIGHT" value
                        val adsize = adSize.split("x").toTypedArray()
                        val logMsg = "${jioAdView.adspotId}: GMA mediation Adaptive Banner Size: $adSize"
                        if (TalteVan.getInstance()
                                .getLogLevel() !== LogLevel.NONE
                        ) Log.d("merc", logMsg)
                        adView?.setAdSize(
                            AdSize.getInlineAdaptiveBannerAdSize(
                                adsize[0].toInt(),
                                adsize[1].toInt()
                            )
                        )
                    }
                } else {
                    adView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
                }
                // The SDK is initialized only when an app id was supplied, now or by an earlier
                // call.
                if (appId != null && !TextUtils.isEmpty(appId)) {
                    val currentActivity: Context? = jioAdView.getContext()
                    if (currentActivity != null) {
                        MobileAds.initialize(currentActivity)
                    }
                }
                val adz = adRequest_builder.build()
                // AdView loading runs on the main thread, so a call from another thread is posted
                // to the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    adView?.loadAd(adz)
                } else {
                    // The posted block reads adView when it runs, so an invalidate in between
                    // leaves nothing to load.
                    Handler(Looper.getMainLooper()).post {
                        loadAdRequest(
                            adz
                        )
                    }
                }
            } else {
                // Both the empty-map and missing-key cases end here.
                if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING.getErrorCode(),
                        "GooglePlayServicesBanner Mandatory parameters missing"
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception during setup becomes ERROR_IN_MEDIATION, but only when a listener was
            // already stored.
            if (listener != null) {
                val logMsg = "Exception : $e"
                if (TalteVan.getInstance().getLogLevel() !== LogLevel.NONE)
                    Log.d("merc", logMsg)
                if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_IN_MEDIATION.getErrorCode(),
                        "Error while loading mediation ad"
                    )
                }
            }
        }
    }

    private fun loadAdRequest(adz: AdRequest) {
        adView?.loadAd(adz)
    }

    fun onResume() {}

    /**
     * Resetting adLoaded lets a later load on a new view report its banner again.
     */
    override fun onInvalidate() {
        try {
            adView?.destroy()
            adView = null
            adLoaded = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPause() {
    }

    /**
     * Clears the view's children before destroying it; unlike onInvalidate it leaves adLoaded
     * unchanged.
     */
    fun onDestroy() {
        adView?.removeAllViews()
        adView?.destroy()
        adView = null
    }

    /**
     * An inner class so that callbacks reach the outer listener and the current adView.
     */
    inner class AdViewListener : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            if (listener != null) {
                if (TalteVan.getInstance()
                        .getLogLevel() !== LogLevel.NONE
                )
                    Log.d("merc", "GMA Mediation Banner adClicked")
                if (listener != null) {
                    listener!!.onAdClicked()
                }
            }
        }

        /**
         * Only logs; the listener is not told.
         */
        override fun onAdClosed() {
            if (TalteVan.getInstance()
                    .getLogLevel() !== LogLevel.NONE
            )
                Log.d("merc", "GMA Mediation Banner onAdClosed ")
        }

        /**
         * The SDK code is mapped onto the mediation error types, e.g. ERROR_CODE_NO_FILL becomes
         * ERROR_NOFILL, and any code not listed becomes a mediation error with an "Unknown error"
         * message.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            val loggingString = ("GMA mediation Banner ad failed to load."
                    + "ErrorCode= " + adError + ".code")
            if (TalteVan.getInstance()
                    .getLogLevel() !== LogLevel.NONE
            ) Log.d("merc", loggingString)
            when (adError.code) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_IN_MEDIATION.getErrorCode(),
                        "GooglePlayServicesBanner ERROR_CODE_INTERNAL_ERROR"
                    )
                }

                AdRequest.ERROR_CODE_INVALID_REQUEST -> if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_INVALID_AD_REQUEST_PARAMETERS.getErrorCode(),
                        "GooglePlayServicesBanner ERROR_CODE_INVALID_REQUEST"
                    )
                }

                AdRequest.ERROR_CODE_NETWORK_ERROR -> if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR.getErrorCode(),
                        "GooglePlayServicesBanner ERROR_CODE_NETWORK_ERROR"
                    )
                }

                AdRequest.ERROR_CODE_NO_FILL -> if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_NOFILL.getErrorCode(),
                        "GooglePlayServicesBanner ERROR_CODE_NO_FILL"
                    )
                }

                else -> if (listener != null) {
                    listener!!.onAdFailed(
                        JioAdError.JioAdErrorType.ERROR_IN_MEDIATION.getErrorCode(),
                        "GooglePlayServicesBanner Unknown error"
                    )
                }
            }
        }

        /**
         * The SDK impression is forwarded as a mediation impression log, not as a load or click.
         */
        override fun onAdImpression() {
            super.onAdImpression()
            if (listener != null) {
                if (TalteVan.getInstance()
                        .getLogLevel() !== LogLevel.NONE
                )
                    Log.d("merc", "GMA mediation Banner Impression Fired")
                if (listener != null) {
                    listener!!.logMediationImpression()
                }
            }
        }

        /**
         * Repeated onAdLoaded calls on the same view are ignored once the first has been reported.
         */
        override fun onAdLoaded() {
            if (!adLoaded) {
                adLoaded = true
                if (listener != null) {
                    if (TalteVan.getInstance()
                            .getLogLevel() !== LogLevel.NONE
                    ) Log.d("merc", "GMA Mediation Banner Ad Prepared")
                    if (listener != null) {
                        // Passes the live adView field, which is null if the view was released
                        // before this callback.
                        listener!!.onBannerAdLoaded(adView)
                    }
                }
            }
        }

        /**
         * Only logs, and only when a listener is set.
         */
        override fun onAdOpened() {
            if (listener != null) {
                if (TalteVan.getInstance()
                        .getLogLevel() !== LogLevel.NONE
                )
                    Log.d("merc", "GMA Mediation Banner Ad Opened")
            }
        }
    }

    companion object
}
