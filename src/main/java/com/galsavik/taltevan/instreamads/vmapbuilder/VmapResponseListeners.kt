/*
 * The callback pair of a VMAP ad request: either the response with its caching state, or an error.
 */
package com.galsavik.taltevan.instreamads.vmapbuilder

import com.galsavik.taltevan.adinterfaces.JioAdError

/** Hears the outcome of a VMAP ad request. */
interface VmapResponseListeners {
    /** The ad response text; cachingFinished tells whether the ad's media is already cached. */
    fun onVmapResponseReceived(response: String?, cachingFinished: Boolean)

    fun onVmapErrorReceived(error: JioAdError?)
}
