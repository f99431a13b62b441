/*
 * The screen half of the interstitial handoff. InterstitialAdController.onShowAdView parks itself
 * in the static showing before starting this activity, and onCreate picks it up.
 */
package com.galsavik.taltevan.interstitial

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.galsavik.taltevan.adinterfaces.TalteVan

/**
 * The full-screen screen of an interstitial ad. The controller that shows the ad hands it the
 * ad's controller (adController) and the headers the ad's click requests carry, and for a video
 * interstitial its video controller. The ad's InterstitialAdController fills it. Back closes it.
 */
class InterstitialActivity : Activity(), InterstitialCallbacks {

    var adController: Any? = null
    var headers: Map<String, String>? = null
    var videoController: InterstitialVideoController? = null
    private var controller: InterstitialAdController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = InterstitialAdController.showing
        // If no controller is waiting, because showing was already taken or never set, the screen
        // closes at once.
        controller?.show(this) ?: finish()
    }

    override fun onDestroy() {
        // The controller is told before super; it ignores any screen that is not its current one.
        controller?.closed(this)
        super.onDestroy()
    }

    /** The click's landing page opens over the interstitial, which stays. */
    override fun onAdClicked() {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "Interstitial ad clicked")
        }
    }
}
