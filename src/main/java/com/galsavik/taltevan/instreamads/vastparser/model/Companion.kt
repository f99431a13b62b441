/*
 * Groups one companion entry's size, IDs, resource variants, click and tracking lists, and a JSON
 * parameter object.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

import org.json.JSONObject

/**
 * No property has a default, so callers must pass all eleven, even if null.
 */
data class Companion(
    var staticResourceURL: String?,
    var hTMLResource: String?,
    var iframeResource: String?,
    var height: String?,
    var width: String?,
    var id: String?,
    var adSlotID: String?,
    var companionClickThrough: String?,
    var companionClickTracking: List<*>?,
    var trackingEvents: List<*>?,

    var adParameters: JSONObject?,
    ) {

}
