/*
 * Holds an ad break's start time, duration and count, all as nullable strings.
 */
package com.galsavik.taltevan.jioreel.vod

data class VodAdCuePoints(
    val startTime : String?,
    val adsBreakDuration : String?,
    val adBreakCount : String?
)
