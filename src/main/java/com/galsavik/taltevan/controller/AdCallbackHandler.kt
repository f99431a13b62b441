/*
 * A callback contract with two failure calls, a general one and one for video media, which take
 * identical arguments.
 */
package com.galsavik.taltevan.controller

import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.cdnlogging.CdnLogger

/**
 * Hears an ad view's failures from its controllers. Each failure names its severity and where it
 * came from (method, class and a reason) for the SDK's error log; allowFallback tells whether the
 * SDK may still try another ad.
 */
interface AdCallbackHandler {
    /**
     * extra defaults to null only for Kotlin callers; Java callers must pass all seven arguments.
     */
    fun onAdFailed(
        error: JioAdError, allowFallback: Boolean, severity: CdnLogger?,
        method: String?, className: String?, reason: String?, extra: Any? = null
    )

    /** A video ad's media failed to load. */
    fun onVideoAdFailedToLoad(
        error: JioAdError, allowFallback: Boolean, severity: CdnLogger?,
        method: String?, className: String?, reason: String?, extra: Any? = null
    )
}
