package com.galsavik.taltevan.instreamads.vastparser.model

/**
 * The VAST VideoClicks of a linear ad: the landing page and the trackers a click calls.
 */
data class VideoClick(
    var clickThrough: String? = null,
    var clickTracking: List<ClickTracking>? = null,
    var customClick: List<String>? = null
)
