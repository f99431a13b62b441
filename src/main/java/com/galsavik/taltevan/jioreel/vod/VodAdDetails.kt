/*
 * Holds an ad break record; alreadyServed is the only mutable field and starts as false.
 */
package com.galsavik.taltevan.jioreel.vod

data class VodAdDetails(
    val daterangeId : String?,
    val startTime : String?,
    val adsBreakDuration : String?,
    val vastAdID : String?,
    var alreadyServed : Boolean = false
)
