/*
 * Drives one interstitial through onAdDataUpdate, onShowAdView, show and closed, in that order.
 * The data must leave an HTML page before a screen can open. The static showing hands this
 * controller to the new activity, and destroying that activity reports the end. The fields html
 * and activity are the state that gates each step.
 */
package com.galsavik.taltevan.interstitial

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdControllerImpl
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument

/**
 * The ad-type controller of interstitial ads. The ad comes as VAST whose companion is an HTML
 * page; on show it fills an InterstitialActivity, in a web view whose
 * links are the ad's clicks (WebViewController), with the ad's impression and creativeView
 * trackers, and a Close button. The screen's close (Close, back, or closeAd) ends the ad.
 */
class InterstitialAdController(
    container: ViewGroup?,
    private val callback: AdCallbackHandler,
    private val adView: AdViewData,
    private val config: AdConfig
) : AdCloser {
    /**
     * The config passed in must be an AdControllerImpl, or construction fails with
     * ClassCastException.
     */
    private val controller = config as AdControllerImpl
    private var ad: VastDocument.VastAd? = null
    private var html: String? = null
    private var activity: InterstitialActivity? = null

    override fun setParentContainer(container: AdPlayer) {
        // The ad shows in its own screen, not in the view's container.
    }

    override fun onCacheAd() {
        adView.jioAdView?.isCacheAdReady = false
    }

    override fun onAdDataUpdate(adData: String?, headers: Map<String, String>?) {
        val ad = controller.parseAd(adData)
        val companion = ad?.let { VastDocument.getCompanion(it) }
        // html is overwritten first, so a response without a companion page also clears any
        // earlier page, and onShowAdView then does nothing.
        html = companion?.hTMLResource
        if (html == null) {
            callback.onAdFailed(
                JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL, "No interstitial page in the response"),
                false, CdnLogger.HIGH, "onAdDataUpdate", "InterstitialAdController", "No companion"
            )
            return
        }
        this.ad = ad
        controller.adReceived()
        controller.adPrepared()
    }

    override fun onShowAdView() {
        val context = adView.context ?: return
        // Nothing is shown when there is no page or a screen is already up, so each controller has
        // at most one interstitial screen.
        if (html == null || activity != null) return
        showing = this
        // NEW_TASK is needed because the view's context may not be an Activity.
        context.startActivity(Intent(context, InterstitialActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The interstitial's screen is up: the ad fills it. */
    fun show(activity: InterstitialActivity) {
        // showing is cleared first so the handoff happens once; a recreated screen finds no
        // controller and finishes itself.
        showing = null
        this.activity = activity
        activity.adController = config
        activity.headers = controller.controller.responseHeaders
        val page = FrameLayout(activity)
        val webView = WebView(activity)
        WebViewController(activity, webView, activity, adView).loadData(html ?: "")
        page.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener { BackPressedAction(activity).invoke() }
        page.addView(close, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END))
        activity.setContentView(page)
        val companion = ad?.let { VastDocument.getCompanion(it) }
        // Impression URLs come first, then the companion's creativeView trackers: impressions [i1]
        // and creativeView [c1] report [i1, c1].
        controller.adShown(ad?.inLine?.impressionUrl.orEmpty() + VastDocument.getTrackingUrls(companion?.trackingEvents, "creativeView"))
    }

    /** The interstitial's screen has closed. */
    fun closed(activity: InterstitialActivity) {
        // Only the screen this controller is showing ends the ad. A second call for the same
        // screen finds activity null and returns, so adEnded fires once.
        if (this.activity != activity) return
        this.activity = null
        controller.adEnded(false)
    }

    override fun closeAd() {
        activity?.finish()
    }

    override fun onDestroy() {
        // Closing goes through finish, so the ad ends in closed when the screen is destroyed;
        // clearing html keeps onShowAdView from opening another screen.
        closeAd()
        html = null
    }

    companion object {
        /** The controller whose ad the interstitial screen being opened shows. */
        @JvmStatic
        var showing: InterstitialAdController? = null
    }
}
