/*
 * The single hook the interstitial screen holds in videoController.
 */
package com.galsavik.taltevan.interstitial

/**
 * The player of a video interstitial, as its screen drives it: a click on the ad mutes or unmutes
 * the video.
 */
interface InterstitialVideoController {
    fun muteUnMuteAd()
}
