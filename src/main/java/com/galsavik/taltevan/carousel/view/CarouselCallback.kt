/*
 * Lets a carousel tell its renderer about item taps: a success carries the tapped item, and a
 * fallback carries nothing.
 */
package com.galsavik.taltevan.carousel.view

import com.galsavik.taltevan.carousel.data.CarouselData.CarouselItem

/**
 * The renderer's side of a carousel ad: told of a click that went through, and of a tap that the
 * carousel could not handle itself (no click target, or the click failed).
 */
interface CarouselCallback {
    fun onItemClickSuccess(item: CarouselItem)

    fun onItemClickFallback()
}
