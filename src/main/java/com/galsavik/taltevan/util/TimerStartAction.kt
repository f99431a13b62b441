/*
 * Builds and starts a BackoffTimer for owner.delayMillis, storing it in owner.timer.
 */
package com.galsavik.taltevan.util

class TimerStartAction(
    private val owner: FiboBackoffTimer,
    private val callback: FiboFinishListener
) : () -> Unit {
    override fun invoke() {
        owner.timer = BackoffTimer(owner, callback, owner.delayMillis).start()
    }
}
