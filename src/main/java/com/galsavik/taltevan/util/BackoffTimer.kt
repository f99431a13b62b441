/*
 * A CountDownTimer whose tick interval equals its whole delay, so only its end matters and onTick
 * does nothing. onFinish releases its owner and then calls the listener.
 */
package com.galsavik.taltevan.util

import android.os.CountDownTimer

/**
 * One back-off delay of a FiboBackoffTimer; when it runs out the owner is idle again and the
 * listener retries.
 */
class BackoffTimer(
    private val owner: FiboBackoffTimer,
    private val listener: FiboFinishListener,
    delayMillis: Long
) : CountDownTimer(delayMillis, delayMillis) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        // The owner's timer is cleared only if it is still this one, so an older timer that
        // finishes late does not drop a newer one that replaced it.
        if (owner.timer === this) owner.timer = null
        owner.started = false
        // The owner is marked idle before the listener runs, so the listener already sees it free
        // to start another delay.
        listener.onFiboFinish()
    }
}
