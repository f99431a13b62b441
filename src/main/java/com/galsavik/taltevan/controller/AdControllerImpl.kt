package com.galsavik.taltevan.controller

import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdViewData

/**
 * The request settings of one AdRequestController, handed to its ad-type controller as its
 * AdConfig: the ad view, whether its data waits to be handed on, whether the ad reloads when
 * embedded, and whether it is asked as a pod.
 */
class AdControllerImpl(val controller: AdRequestController) : AdConfig {
    val adViewController: AdViewData
        get() = controller.adView

    /** Cleared once the response's ad data has been handed to the ad-type controller. */
    var isAdDataPending = true

    /** Cleared when a multi-ad or backup ad is handed on, so that it is not requested again. */
    var isReloadOnEmbbed = true

    /** The controller asks its instream ads as a pod of more than one ad. */
    fun isPodEnabled(): Boolean = controller.getAdPodSize() > 0
}
