/*
 * Collects an inline entry's descriptive strings, untyped lists of impressions, creatives,
 * extensions and verifications, and a fallback flag.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

data class InlineElement(
    var adSystem: String? = null,
    var errorUrl: String? = null,
    var adTitle: String? = null,
    var description: String? = null,
    var adservingId: String? = null,
    var impressionUrl: List<*>? = null,
    var creatives: List<*>? = null,
    var extensions: List<*>? = null,
    var omVerificationData: List<*>? = null,
    var viewableImpression: ViewableImpression? = null,
    var isFallbackAd: Boolean = false
) {
    /**
     * Sets the flag only one way; the public var can still be reset directly.
     */
    fun markAsFallbackAd() {
        isFallbackAd = true
    }
}
