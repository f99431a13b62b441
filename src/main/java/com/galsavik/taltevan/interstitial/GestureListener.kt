/*
 * Turns a single tap into the controller's simulated tap, but only while clicks are allowed.
 */
package com.galsavik.taltevan.interstitial

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Taps on a replayable interstitial: while clicks are allowed, a tap anywhere becomes a tap at the
 * web view's centre (the taps that makes are not allowed clicks, so they start no other).
 */
class GestureListener(private val controller: WebViewController) : GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true on down is what makes GestureDetector go on to report the tap-up of this
     * gesture.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (controller.clickAllowed) {
            controller.simulateTap()
        }
        return true
    }
}
