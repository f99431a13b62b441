/*
 * Holds an ad view and a listener, both nullable, for VMAP ad breaks; the nested interface keeps
 * the breaks' events apart from the errors that end them.
 */
package com.galsavik.taltevan.adinterfaces

/**
 * Plays a content video's VMAP ad breaks in an ad view; the app's listener hears the breaks'
 * events (JioAdEvent) and the errors that stop them.
 */
class JioVmapAdsLoader(val view: JioAdView?, val listener: JioVmapListener?) {

    interface JioVmapListener {
        /** An event of the breaks; adParams are the parameters of the ad it concerns, if any. */
        fun onJioVmapEvent(event: JioAdEvent, adParams: AdMetaData.AdParams?)

        fun onJioVmapError(error: JioAdError)
    }
}
