package com.galsavik.taltevan.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galsavik.taltevan.adinterfaces.AdClickHandler
import com.galsavik.taltevan.adinterfaces.AdEventTracker
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.util.JioLog
import java.net.URISyntaxException

/**
 * One click on an ad: opens its click URL, or its deep link URL when the click URL is missing or
 * no app opens it. A click that opened a page fires the click's tracking URLs (impressionUrl and
 * adEvents) through the view's AdEventTracker and tells the callback (onPlay); a click that
 * opened nothing tells it onPause. A destroyed ad view takes no clicks.
 */
class AdClickRequest(
    private val adView: AdViewData,
    private val adViewController: AdConfig?,
    private val impressionUrl: String?,
    private val clickUrl: String?,
    private val deepLinkUrl: String?,
    private val vastAdsDataStore: Any?,
    private val adTag: String?,
    private val adUnit: String?,
    private val adMediaTime: Int?,
    private val adEvents: List<String>?,
    private val adPlaybackCallback: PlaybackCallback?,
) {

    /** A click whose success is told to onClicked; clickSource says where it came from (1: an HTML ad). */
    constructor(
        adView: AdViewData, adViewController: AdConfig?, impressionUrl: String?, clickUrl: String?,
        deepLinkUrl: String?, vastAdsDataStore: Any?, adTag: String?, adUnit: String?,
        adMediaTime: Int?, adEvents: List<String>?, onClicked: () -> Unit, clickSource: Int,
    ) : this(adView, adViewController, impressionUrl, clickUrl, deepLinkUrl, vastAdsDataStore, adTag, adUnit,
        adMediaTime, adEvents, object : PlaybackCallback {
            override fun onPlay() = onClicked()
            override fun onPause() {
                JioLog.logDebug("click from source $clickSource opened nothing")
            }
        })

    fun execute() {
        if (adView.adState == JioAdView.AdState.DESTROYED) return
        val context = adView.context
        if (!open(context, clickUrl) && !open(context, deepLinkUrl)) {
            adPlaybackCallback?.onPause()
            return
        }
        JioLog.logDebug("${adTag ?: adUnit}: ad clicked")
        adView.jioAdView?.let {
            AdClickHandler(AdEventTracker(it), listOfNotNull(impressionUrl) + adEvents.orEmpty()).onClickSuccess()
        }
        adPlaybackCallback?.onPlay()
    }

    private fun open(context: Context?, url: String?): Boolean {
        if (context == null || url.isNullOrBlank()) return false
        return try {
            val intent = if (url.startsWith("intent:")) Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
            } else Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: URISyntaxException) {
            false
        }
    }
}
