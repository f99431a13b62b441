/*
 * Describes a linear creative: raw skip offset and duration strings, media and tracking lists,
 * click data and ad parameters.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

import com.galsavik.taltevan.adinterfaces.AdMetaData

/**
 * Both lists are List<*>, so readers must check or cast each element before use.
 */
data class Linear(
    var skipoffset: String? = null,
    var mediaFiles: List<*>? = null,
    var trackingEvents: List<*>? = null,
    var duration: String? = null,
    var videoClick: VideoClick? = null,
    var adParams: AdMetaData.AdParams? = null
) {
}
