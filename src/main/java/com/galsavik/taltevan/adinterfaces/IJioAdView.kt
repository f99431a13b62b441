/*
 * Implemented by the object stored in JioAdView.ijioAdView; both answers are read on demand and
 * are not cached here.
 */
package com.galsavik.taltevan.adinterfaces

/**
 * How the ad a view shows may be played: whether it can be replayed and skipped. A mediated
 * banner that is either is sized to the requested dimensions instead of a standard size.
 */
interface IJioAdView {
    fun replayable(): Boolean

    fun skipEnabled(): Boolean
}
