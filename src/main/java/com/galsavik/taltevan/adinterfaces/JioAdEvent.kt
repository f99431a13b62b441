/*
 * Wraps one AdEventType, fixed at construction; the event carries no other data.
 */
package com.galsavik.taltevan.adinterfaces

/**
 * An event of VMAP ad playback, told to the app's JioVmapListener.
 */
class JioAdEvent(val adEventType: AdEventType) {

    enum class AdEventType { AD_BREAK_READY, AD_BREAK_ENDED, ALL_ADS_COMPLETED, CONTENT_RESUME_REQUESTED }
}
