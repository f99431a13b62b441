/*
 * Turns an ad view's settings into the request's URL, query and headers. The long overload fills
 * an ordered map with short parameter names and lets metadata, custom and extra params add or
 * override entries. It then drops null values and encodes the rest. The programmatic overload
 * packs its own fields into the extras and delegates with the display fields set to null.
 */
package com.galsavik.taltevan.controller

import android.content.Context
import android.text.TextUtils
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVanLoader
import com.galsavik.taltevan.util.Utility

/**
 * Builds an ad view's ad request: the ad server's URL ("vmap" for a VMAP loader's request, "ad"
 * otherwise) and, as a pair's second part, its query string and headers. The server's address is
 * the setting "taltevan.ad.url" (a system property).
 */
class JioAdRequestGenerator(private val context: Context) {

    fun getAdRequestData(
        isMultiAdEnabled: Boolean,
        networkOrder: String?,
        teValue: String?,
        adspotId: String?,
        metadata: Map<String, String>?,
        customParams: Map<*, *>?,
        packageName: String?,
        adType: JioAdView.AD_TYPE?,
        adSizes: List<*>?,
        adPodVariant: JioAdView.AdPodVariant?,
        requestedAdCount: Int?,
        adDuration: Int?,
        adSize: String?,
        hybridAdCount: Int?,
        podRequestKey: String?,
        localStore: String?,
        extraRequestParams: Map<*, *>?,
        adsLoader: TalteVanLoader?,
        isPgm: Boolean,
        dynamicDisplaySize: String?,
        adOrientation: JioAdView.ORIENTATION_TYPE?
    ): Pair<String, List<Any?>> {
        // Insertion order sets the query's order; a later put on an existing key replaces its
        // value but keeps its place, so customParams and then extraRequestParams override the
        // fixed keys.
        val params = LinkedHashMap<String, String?>()
        params["adspot"] = adspotId
        params["pkg"] = packageName
        params["at"] = adType?.name
        if (isMultiAdEnabled) params["multi"] = "1"
        if (!TextUtils.isEmpty(networkOrder)) params["no"] = networkOrder
        if (!TextUtils.isEmpty(teValue)) params["te"] = teValue
        // Elements are joined by their toString, so ["320x50", "300x250"] gives "320x50,300x250".
        if (!adSizes.isNullOrEmpty()) params["sizes"] = adSizes.joinToString(",")
        if (!TextUtils.isEmpty(adSize)) params["size"] = adSize
        if (!TextUtils.isEmpty(dynamicDisplaySize)) params["dds"] = dynamicDisplaySize
        adOrientation?.let { params["or"] = it.name }
        // NONE is treated like no variant and is not sent.
        if (adPodVariant != null && adPodVariant != JioAdView.AdPodVariant.NONE) params["apv"] = adPodVariant.name
        // Only null skips these, so a count of 0 is sent as ac=0.
        requestedAdCount?.let { params["ac"] = it.toString() }
        adDuration?.let { params["ad"] = it.toString() }
        hybridAdCount?.let { params["apz"] = it.toString() }
        if (!TextUtils.isEmpty(podRequestKey)) params["pod"] = podRequestKey
        if (isPgm) params["pgm"] = "1"
        // Metadata keys are prefixed, so "lang" is sent as md_lang and cannot clash with the fixed
        // names.
        metadata?.forEach { (key, value) -> params["md_$key"] = value }
        // A null value still replaces an entry: a customParams "pkg" mapped to null sets pkg to
        // null, and the filter below then drops the package name.
        customParams?.forEach { (key, value) -> if (key != null) params[key.toString()] = value?.toString() }
        extraRequestParams?.forEach { (key, value) -> if (key != null) params[key.toString()] = value?.toString() }
        val query = Utility.encodeAdRequestParameters(params.filterValues { it != null }, "UTF-8")
        val base = adServerUrl()
        // Only whether a loader is given matters: base "b/" yields "b/vmap" with one and "b/ad"
        // without.
        val url = if (base.isEmpty()) "" else base + if (adsLoader != null) "vmap" else "ad"
        // The second part is a two-item list: the encoded query, then the headers map.
        return Pair(url, listOf(query, getRequestHeaders(adspotId, localStore, context, packageName, isPgm)))
    }

    /**
     * A programmatic campaign's request (or a request of the view's own media): the same
     * parameters, with the view's orientation, trackers, companion, bitrates, cache state, ad tag
     * and media URL instead of its sizes and pod.
     */
    fun getAdRequestData(
        isMultiAdEnabled: Boolean,
        networkOrder: String?,
        teValue: String?,
        adspotId: String?,
        metadata: Map<String, String>?,
        orientation: JioAdView.ORIENTATION_TYPE?,
        packageName: String?,
        adType: JioAdView.AD_TYPE?,
        trackers: List<*>?,
        companionId: Int?,
        customParams: Map<*, *>?,
        requestExtras: Map<*, *>?,
        bitrate: String?,
        hybridAdCount: Int?,
        podRequestKey: String?,
        localStore: String?,
        isCached: Boolean,
        adsLoader: TalteVanLoader?,
        isPgm: Boolean,
        adTag: String?,
        mediaUrl: String?
    ): Pair<String, List<Any?>> {
        // requestExtras go in first, so the named fields below override the same keys. The map is
        // passed as extraRequestParams, so it also wins over customParams. companionId 3 is sent
        // as cmp=3.
        val extras = LinkedHashMap<Any?, Any?>()
        requestExtras?.let { extras.putAll(it) }
        if (!trackers.isNullOrEmpty()) extras["trk"] = trackers.joinToString(",")
        companionId?.let { extras["cmp"] = it }
        if (!TextUtils.isEmpty(bitrate)) extras["br"] = bitrate
        if (isCached) extras["cached"] = "1"
        if (!TextUtils.isEmpty(adTag)) extras["tag"] = adTag
        if (!TextUtils.isEmpty(mediaUrl)) extras["murl"] = mediaUrl
        // Sizes, pod variant, ad count, duration, size and display size are passed as null, so
        // none of them is sent; orientation fills the "or" slot.
        return getAdRequestData(
            isMultiAdEnabled, networkOrder, teValue, adspotId, metadata, customParams, packageName, adType,
            null, null, null, null, null, hybridAdCount, podRequestKey, localStore, extras, adsLoader, isPgm,
            null, orientation
        )
    }

    /** The request's headers: the user agent, and the local store value the server gave ("ls"). */
    fun getRequestHeaders(
        adspotId: String?, localStore: String?, context: Context, packageName: String?, isPgm: Boolean
    ): Map<String?, String?> {
        val headers = HashMap<String?, String?>()
        Utility.getUserAgentHeader(context)?.let { headers["User-Agent"] = it }
        if (!TextUtils.isEmpty(localStore)) headers["ls"] = localStore
        return headers
    }

    companion object {
        /** The ad server's base URL, ending in "/" ("" when none is set: requests then fail at once). */
        @JvmStatic
        fun adServerUrl(): String {
            // An unset property gives "", and a value without a trailing slash gains one, so
            // "h/api" becomes "h/api/".
            val url = System.getProperty("taltevan.ad.url") ?: return ""
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
