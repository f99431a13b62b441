/*
 * Process-wide state for ad-view requests, kept in one object so every view sees the same values.
 * The @JvmStatic accessors let Java code read and set them as static members. All three start
 * null, so a caller must create the lists before adding to them.
 */
package com.galsavik.taltevan.multiad

import com.galsavik.taltevan.network.NetworkTaskListener

/**
 * The ad requests of the app's ad views: the ad spot whose request is running (listeners of
 * other views of that spot wait in pendingListeners) and the ad spots requested so far.
 */
internal object VceRequestTracker {
    @JvmStatic
    var activeAdspotId: String? = null

    @JvmStatic
    var pendingListeners: ArrayList<NetworkTaskListener>? = null

    @JvmStatic
    var requestedAdspotIds: ArrayList<String>? = null
}
