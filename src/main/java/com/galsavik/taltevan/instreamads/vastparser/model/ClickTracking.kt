/*
 * Holds one click-tracking URL as an immutable, non-null string value.
 */
package com.galsavik.taltevan.instreamads.vastparser.model

data class ClickTracking(val trackingUrl: String) {

}
