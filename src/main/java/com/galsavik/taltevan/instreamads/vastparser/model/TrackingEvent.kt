package com.galsavik.taltevan.instreamads.vastparser.model

/**
 * Pairs an event name with its tracking URL; both are immutable and nullable.
 */
data class TrackingEvent(val event: String?, val trackingUrl: String?) {

}
