/*
 * Has one method with no arguments, so a listener learns only that the wait ended.
 */
package com.galsavik.taltevan.util

/**
 * Told when a back-off delay of FiboBackoffTimer has run out, so the retry can go.
 */
interface FiboFinishListener {
    fun onFiboFinish()
}
