/*
 * Checks that the ad server returns a usable VMAP before handing on its URL. The setters fill in
 * the content length, cue points and URL. getVmap builds the request URL from them and sends it
 * through RequestManager, and onVmapResponse parses the answer. Each outcome ends in one listener
 * call: an error for missing input, a network failure, or an unparsable or empty VMAP, and
 * otherwise the checked URL.
 */
package com.galsavik.taltevan.adinterfaces

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.android.volley.Request
import com.galsavik.taltevan.instreamads.vmapParser.VmapParser
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.network.RequestManager
import com.galsavik.taltevan.util.JioLog

/**
 * Asks the ad server for the VMAP playlist of a video: the content's length ("vl", seconds) and
 * mid-roll cue points ("cp", seconds, comma separated) go with the ad tag. When the server
 * answers with a playlist holding at least one ad break, the listener gets the URL that serves
 * it (for the player's ad loader); otherwise it gets the error.
 */
class TalteVanLoader(
    private var adsUrl: String?,
    private val activity: Activity?,
    private val listener: TalteVanLoaderListener?
) {
    private var contentVideoLength: Long = 0
    private var cuePoints: List<Long> = emptyList()

    fun setContentVideoLength(seconds: Long) {
        contentVideoLength = seconds
    }

    fun setContentVideoCuePoint(points: ArrayList<Long>?) {
        // Copies the list, so later changes to the caller's list do not reach the request; null
        // clears the cue points.
        cuePoints = points?.toList() ?: emptyList()
    }

    fun setRequestUrl(url: String?) {
        adsUrl = url
    }

    fun getVmap() {
        val url = adsUrl
        // TextUtils.isEmpty is true for null, so the url!! below cannot throw.
        if (TextUtils.isEmpty(url) || activity == null) {
            listener?.onAdsLoadingError(
                JioAdError.createError(JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING, "Ad URL or activity missing")
            )
            return
        }
        // Built once and reused for onAdsUrlLoaded, so the URL handed on is the one whose response
        // was checked.
        val requestUrl = vmapRequestUrl(url!!)
        JioLog.logDebug("TalteVanLoader requesting VMAP: $requestUrl")
        RequestManager.getInstance(activity).sendRequest(Request.Method.GET, requestUrl, null, null, null,
            object : NetworkTaskListener {
                override fun onSuccess(responseText: String?, headerFields: Map<*, *>?) {
                    onVmapResponse(requestUrl, responseText)
                }

                override fun onError(error: Int, exception: Any?, headerFields: Map<*, *>?) {
                    // A byte-array error body is read as UTF-8 text; anything else is shown
                    // through its toString.
                    val reason = if (exception is ByteArray) String(exception) else exception?.toString()
                    listener?.onAdsLoadingError(
                        JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR, "VMAP request failed ($error): $reason")
                    )
                }
            })
    }

    private fun onVmapResponse(requestUrl: String, responseText: String?) {
        // A parse exception is reported as no fill, not as a network error.
        val breaks = try {
            VmapParser().parse(responseText).adBreaks
        } catch (e: Exception) {
            listener?.onAdsLoadingError(JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL, "Invalid VMAP: ${e.message}"))
            return
        }
        if (breaks.isEmpty()) {
            listener?.onAdsLoadingError(JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL, "No ad breaks in VMAP"))
        } else {
            JioLog.logDebug("TalteVanLoader VMAP ad breaks: ${breaks.keys.joinToString()}")
            listener?.onAdsUrlLoaded(requestUrl)
        }
    }

    private fun vmapRequestUrl(url: String): String {
        val builder = Uri.parse(url).buildUpon()
        // Non-positive lengths and empty cue lists add nothing. With length 600 and cue points
        // [10, 300], vl=600&cp=10%2C300 is appended, with the comma percent-encoded by
        // Uri.Builder; the ad tag's own parameters are kept.
        if (contentVideoLength > 0) builder.appendQueryParameter("vl", contentVideoLength.toString())
        if (cuePoints.isNotEmpty()) builder.appendQueryParameter("cp", cuePoints.joinToString(","))
        return builder.build().toString()
    }
}
