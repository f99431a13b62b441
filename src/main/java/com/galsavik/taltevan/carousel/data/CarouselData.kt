/*
 * A plain holder for a carousel ad's data; each item's image fields start empty and are filled by
 * CarouselDataCallback once its download ends.
 */
package com.galsavik.taltevan.carousel.data

import android.graphics.Bitmap

/**
 * A carousel ad: the tag and unit its clicks report, and the items it shows side by side.
 */
class CarouselData(
    val adTag: String?,
    val adUnit: String?,
    val items: List<CarouselItem>
) {
    /**
     * One item of the carousel: its texts, image and click targets. The image comes as a bitmap,
     * or as the GIF's bytes when imageUrl names a GIF, once downloaded; aspectRatio ("W:H") sizes
     * its image.
     */
    class CarouselItem(
        val title: String?,
        val subtitle: String?,
        val imageUrl: String?,
        val clickUrl: String?,
        val deepLinkUrl: String?,
        val aspectRatio: String?
    ) {
        /**
         * Stays null for a GIF item, whose bytes go to gifBytes, and when decoding fails.
         */
        var bitmap: Bitmap? = null
        var gifBytes: ByteArray? = null
    }
}
