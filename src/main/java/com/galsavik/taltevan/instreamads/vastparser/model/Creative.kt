/*
 * Mutable holder linking an optional Linear and an untyped companion list to identifiers.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

/**
 * universalIdName is val, so it cannot change after construction.
 */
data class Creative(
    var sequence: String? = null,
    var id: String? = null,
    var linear: Linear? = null,
    var companionAds: List<*>? = null,
    var universalAdId: String? = null,
    val universalIdName: String? = null
) {}
