package com.galsavik.taltevan.instreamads.vastparser.model

/**
 * The VAST ViewableImpression trackers: what to call when the ad was viewable, not viewable, or
 * that could not be measured.
 */
data class ViewableImpression(
    var id: String? = null,
    var viewable: List<String>? = null,
    var notViewable: List<String>? = null,
    var viewUndetermined: List<String>? = null
)
