package com.galsavik.taltevan.carousel.view

import com.galsavik.taltevan.carousel.data.CarouselData.CarouselItem
import com.galsavik.taltevan.common.PlaybackCallback

/**
 * Callback handed to the click request of a carousel item; forwards the
 * result to the controller's [CarouselCallback].
 */
internal class CarouselAdClickListener(
    private val carouselController: CarouselController,
    private val item: CarouselItem
) : PlaybackCallback {

    /**
     * Click request succeeded; reports the clicked item.
     */
    override fun onPlay() {
        carouselController.callback.onItemClickSuccess(item)
    }

    /**
     * Click request did not go through; the renderer handles the tap instead.
     */
    override fun onPause() {
        carouselController.callback.onItemClickFallback()
    }
}
