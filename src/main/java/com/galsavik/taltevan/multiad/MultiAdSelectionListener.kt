/*
 * Declares the one callback through which a multi-ad selection reports its result. Because it is a
 * plain interface rather than a fun interface, Kotlin callers implement it with an object
 * expression.
 */
package com.galsavik.taltevan.multiad

import com.galsavik.taltevan.multiad.model.Ad
import com.galsavik.taltevan.multiad.model.Campaign

/**
 * Told which ad a multi-ad selection picked (null when none could be), from which campaign, and
 * why when it is a programmatic placeholder ("pgm_load_ad", "pgm_add_placeholder").
 */
interface MultiAdSelectionListener {
    fun onAdSelected(fromCache: Boolean, ad: Ad?, campaign: Campaign?, reason: String?)
}
