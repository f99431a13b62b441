/*
 * The base holds no state, so its copy constructor only delegates to the no-argument one.
 */
package com.galsavik.retargeting.events

import androidx.annotation.Keep

/**
 * Base of the retargeting events the app reports to the ad SDK; the events copy each other
 * through the copy constructor.
 */
@Keep
open class RetargetingEvent() {
    constructor(other: RetargetingEvent) : this()
}
