/*
 * Holds a parsed VAST response and offers lookups over it. adEntries and inlineElement are plain
 * aliases of ads and inLine, the same objects. The helpers in the companion object search an
 * inline ad's creatives in document order, pass over any list entry that is not of the expected
 * type, and return the first match. A wrapper ad carries no creatives, so every helper gives null
 * or an empty list for it.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

/**
 * A parsed VAST response: its version and its ads in document order.
 */
data class VastDocument(
    var version: String? = null,
    var ads: List<VastAd?>? = null,
    var errorUrls: List<String>? = null
) {
    /** The ads, as the SSAI ad detection reads them. */
    val adEntries: List<VastAd?>? get() = ads

    /**
     * One VAST Ad: either an InLine ad or a Wrapper pointing at another VAST document.
     */
    data class VastAd(
        var adId: String? = null,
        var sequence: String? = null,
        var inLine: InlineElement? = null,
        var wrapper: Wrapper? = null
    ) {
        /** The inline ad, as the SSAI ad detection reads it. */
        val inlineElement: InlineElement? get() = inLine
    }

    /**
     * The Wrapper of a VAST Ad: the URI of the next VAST document to fetch, with its impression
     * trackers and its error tracker.
     */
    data class Wrapper(
        var adTagUri: String? = null,
        var impressionUrl: List<String>? = null,
        var errorUrl: String? = null
    )

    /**
     * Companion is named with its package below because inside VastDocument the bare name
     * Companion resolves to this companion object. getTrackingUrls keeps exact event matches that
     * have a URL: [start→a, creativeView→b, creativeView→no URL] for creativeView gives [b].
     */
    companion object {
        /**
         * The first linear creative of an inline ad, or null.
         */
        @JvmStatic
        fun getLinearCreative(ad: VastAd): Linear? =
            ad.inLine?.creatives?.firstNotNullOfOrNull { (it as? Creative)?.linear }

        /**
         * The first companion of an inline ad, or null.
         */
        @JvmStatic
        fun getCompanion(ad: VastAd): com.galsavik.taltevan.instreamads.vastparser.model.Companion? =
            ad.inLine?.creatives?.flatMap { (it as? Creative)?.companionAds.orEmpty() }
                ?.firstNotNullOfOrNull { it as? com.galsavik.taltevan.instreamads.vastparser.model.Companion }

        /**
         * The URLs of one event's trackers among a creative's tracking events.
         */
        @JvmStatic
        fun getTrackingUrls(trackingEvents: List<*>?, event: String): List<String> =
            trackingEvents.orEmpty().filterIsInstance<TrackingEvent>().filter { it.event == event }.mapNotNull { it.trackingUrl }
    }
}
