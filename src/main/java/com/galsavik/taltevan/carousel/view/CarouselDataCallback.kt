/*
 * Each instance handles one item's download result and writes into the CarouselController. Items
 * are stored in controller.placeholders by index, so the list keeps the carousel's order whatever
 * order the downloads finish in. processedCount, passed in as an IntRef, decides when every item
 * is done.
 */
package com.galsavik.taltevan.carousel.view

import android.graphics.BitmapFactory
import com.galsavik.taltevan.carousel.data.CarouselData.CarouselItem
import com.galsavik.taltevan.utils.DownloadListener
import com.galsavik.taltevan.utils.UnitAction
import kotlin.jvm.internal.Ref

/**
 * Gets the downloaded image of one carousel item: the item keeps it (a GIF's bytes, else the
 * decoded bitmap) and takes its slot. Once every item's download has ended, the items are shown,
 * in their order, in the carousel's list, which goes into the ad's container. A failed download
 * is reported first without a result, then with the result map: only the map counts.
 */
internal class CarouselDataCallback(
    private val controller: CarouselController,
    private val assetMap: Map<String, String?>,
    private val item: CarouselItem,
    private val index: Int,
    private val processedCount: Ref.IntRef
) : DownloadListener {

    override fun onDownloadComplete(result: Map<String, UnitAction>?) {
        // Returning here keeps a null report from counting the item.
        if (result == null) return
        // Uses the first asset key whose result holds bytes; if none does, the item is still
        // placed, without an image.
        val bytes = assetMap.keys.firstNotNullOfOrNull { result[it]?.data as? ByteArray }
        if (bytes != null) {
            if (item.imageUrl?.contains(".gif") == true) {
                item.gifBytes = bytes
            } else {
                item.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }
        }
        controller.placeholders[index] = item
        processedCount.element++
        if (processedCount.element == controller.carouselData.items.size && !controller.loaded) {
            controller.adapter?.setItems(controller.placeholders.filterNotNull())
            controller.recyclerView?.let { list ->
                controller.container.removeAllViews()
                controller.container.addView(list)
            }
            controller.loaded = true
        }
    }
}
