/*
 * Returns the ad's log tag on each call, or empty when none exists.
 */
package com.galsavik.taltevan.multiad

import com.galsavik.taltevan.common.AdViewData

internal class AdStringSupplier(private val ad: AdViewData?) : () -> String {
    override fun invoke(): String {
         return ad?.logTag ?: ""
    }
}
