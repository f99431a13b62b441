/*
 * Holds a deeplink, its fallback and click tracker URLs, all defaulting to null.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

data class CtaUrl(
    var deeplink: String? = null,
    var fallback: String? = null,
    var clickTrackers: List<String>? = null,
)
