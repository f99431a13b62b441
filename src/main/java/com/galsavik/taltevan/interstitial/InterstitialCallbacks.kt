/*
 * Implemented by InterstitialActivity, which only logs the click.
 */
package com.galsavik.taltevan.interstitial

/**
 * The screen an interstitial's web view is shown in: told when a click on the ad went through.
 */
interface InterstitialCallbacks {
    fun onAdClicked()
}
