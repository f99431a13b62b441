/*
 * scheduleNext advances the minute counter and converts it to milliseconds in delayMillis. It then
 * cancels any running timer and hands TimerStartAction to TaskExecutor, which stores a fresh
 * BackoffTimer in timer. Successive calls wait 1, 1, 2, 3, 5, 8 minutes.
 */
package com.galsavik.taltevan.util

import android.os.CountDownTimer

/**
 * Schedules retries whose delays, in minutes, follow the Fibonacci sequence.
 */
class FiboBackoffTimer {
    var startTime: Long = 0
    var currentMinutes: Double = 0.0
    var nextTerm: Double = 1.0
    var prevTerm: Double = 1.0
    var maxMinutes: Double = 1440.0
    var delayMillis: Long = 0
    var timer: CountDownTimer? = null
    var started = false
    val delaySeconds = (startTime / 1000).toInt()
    var startValue = -1.0


    fun scheduleNext(onFiboFinish: FiboFinishListener) {
        started = true
        // The first attempt always waits one minute; later ones use the current term
        val isFirstAttempt = startValue == -1.0

        when {
            isFirstAttempt -> {
                startValue = 0.0
            }

            currentMinutes == 0.0 -> {
                currentMinutes = 1.0
            }

            // Growth runs only while below maxMinutes. After 987 comes 1597; from then on, no
            // branch matches and the value stays as it is.
            currentMinutes < maxMinutes -> {
                val nextTermCalculation = prevTerm + nextTerm
                currentMinutes = nextTermCalculation
                prevTerm = nextTerm
                nextTerm = nextTermCalculation
            }

            currentMinutes == maxMinutes -> {
                currentMinutes = maxMinutes
            }
        }


        delayMillis = ((if (isFirstAttempt) 1.0 else currentMinutes) * 60 * 1000).toLong()

        // Cancels the previous timer so only one countdown is live.
        timer?.cancel()
        timer = null

        if (delayMillis > 0) {
            TaskExecutor.execute(TimerStartAction(this,onFiboFinish))
        }
    }

}
