/*
 * Mutable holder of deeplink, brand URL, type, fallback index and untyped impression and
 * verification lists.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

data class Extension (var viewableImpressionList: List<*>?, var deeplinkurl: String?, var brandurl: String?, var type: String?, var fallbackIndex: Int?, var omVerificationData : List<*>?) {

}
