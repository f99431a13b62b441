/*
 * The immutable result of VmapParser; iterating the map gives each offset in the document order of
 * its first break.
 */
package com.galsavik.taltevan.instreamads.vmapParser.model

/**
 * A parsed VMAP playlist: its ad breaks by time offset ("start", "end", "hh:mm:ss[.mmm]", "n%"
 * or "#n") in document order.
 */
data class VmapData(
    val version: String?,
    val adBreaks: LinkedHashMap<String, AdBreak>
) {
    /**
     * trackingEvents maps an event name to its URLs and is empty when the break has none; adSource
     * is null when the break has no AdSource.
     */
    data class AdBreak(
        val timeOffset: String,
        val breakType: String?,
        val breakId: String?,
        val adSource: AdSource?,
        val trackingEvents: Map<String, List<String>>
    )

    /**
     * Where a break's ads come from: a VAST tag to fetch, or VAST inline in the playlist.
     */
    data class AdSource(
        val id: String?,
        val allowMultipleAds: Boolean,
        val followRedirects: Boolean,
        val adTagUri: String?,
        val vastAdData: String?
    )
}
