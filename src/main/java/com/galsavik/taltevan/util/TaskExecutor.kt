/*
 * On the main thread the task runs before execute returns; from any other thread it is queued and
 * execute returns at once.
 */
package com.galsavik.taltevan.util

import android.os.Handler
import android.os.Looper

/**
 * Runs SDK work that needs the main looper (timers, views): at once on the main thread, else
 * posted to it.
 */
object TaskExecutor {
    @JvmStatic
    fun execute(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            Handler(Looper.getMainLooper()).post { task() }
        }
    }
}
