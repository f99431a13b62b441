/*
 * Holds vendor key, parameters, verification URL and a skip offset, all nullable strings
 * defaulting to null.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

data class OmVerificationData(
    var vendorKey : String? = null,
    var verificationParameters : String? = null,
    var verificationUrl : String? = null,
    var skipOffset : String? = null
) {}
