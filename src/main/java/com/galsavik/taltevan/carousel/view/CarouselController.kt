/*
 * Builds a horizontal carousel and starts loading its assets. The constructor first creates a
 * RecyclerView backed by a CarouselAdapter, then starts one FileCacheDownloader per carousel item.
 * Each downloader reports to its own CarouselDataCallback, which gets the item's index and a
 * single counter shared by all items. A tap on an item either goes to the callback's fallback or
 * is turned into an AdClickRequest, whose result CarouselAdClickListener passes back to the
 * callback.
 */
package com.galsavik.taltevan.carousel.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.carousel.data.CarouselData
import com.galsavik.taltevan.carousel.data.CarouselData.CarouselItem
import com.galsavik.taltevan.common.AdClickRequest
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdControllerImpl
import com.galsavik.taltevan.utils.FileCacheDownloader
import kotlin.jvm.internal.Ref

/**
 * Controller for carousel ad rendering.
 *
 * Uses the shared [CarouselCallback] contract so listener events are routed through
 * the common renderer layer.
 */
internal class CarouselController(
    val adView: AdViewData,
    val adViewController: AdConfig,
    val container: ViewGroup,
    val carouselData: CarouselData,
    val layoutResId: Int,
    val callback: CarouselCallback,
    val hideLabels: Boolean,
) {

    var recyclerView: RecyclerView? = null
    var adapter: CarouselAdapter? = null
    var loaded = false
    /**
     * Holds one null slot per carousel item, so it lines up by position with the index given to
     * each download callback.
     */
    val placeholders = MutableList<CarouselItem?>(carouselData.items.size) { null }

    /**
     * The recycler and adapter are set up before any download begins.
     */
    init {
        setupRecycler()
        loadAds()
    }

    private fun setupRecycler() {
        // Without a context nothing is built, and recyclerView and adapter stay null.
        val context = adView.context ?: return

        recyclerView = RecyclerView(context).apply {
            val llLayoutManager = LinearLayoutManager(context)
            llLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            layoutManager = llLayoutManager
            // The 10px end padding, together with clipToPadding = false, lets items scroll into
            // the padded area instead of being clipped at its edge.
            setPadding(0, 0, 10, 0)
            clipToPadding = false
            addItemDecoration(CarouselSpacingDecoration())
        }

        recyclerView?.setHasFixedSize(true)

        // The focus animation is enabled only for clickable ad views, and the adapter also
        // requires a television device.
        adapter = CarouselAdapter(
            context = context,
            itemLayoutRes = layoutResId,
            focusEnabled = adView.isClickable,
            onItemClick = ::onItemClick,
            hideLabels = hideLabels
        )

        recyclerView?.adapter = adapter
    }

    /**
     * This method is used to perform onclick operation of carousel image
     *
     */
    private fun onItemClick(item: CarouselItem) {
        // A click request is made only if clickUrl or deepLinkUrl is non-empty, so an item with
        // both null or empty gets the fallback.
        if (item.clickUrl.isNullOrEmpty() && item.deepLinkUrl.isNullOrEmpty()) {
            // No click-through or deep link URL: let the renderer handle the tap.
            callback.onItemClickFallback()
            return
        }

        // The listener turns onPlay into onItemClickSuccess(item) and onPause into
        // onItemClickFallback().
        AdClickRequest(
            adView = adView,
            adViewController = adViewController,
            impressionUrl = null,
            clickUrl = item.clickUrl,
            deepLinkUrl = item.deepLinkUrl,
            vastAdsDataStore = null,
            adTag = carouselData.adTag,
            adUnit = carouselData.adUnit,
            adMediaTime = null,
            adEvents = null,
            adPlaybackCallback = CarouselAdClickListener(this, item),
        ).execute()
    }

    /**
     * This method is used to load the images and gif by calling downloader
     */
    private fun loadAds() {
        if (adView.adState == JioAdView.AdState.DESTROYED) return

        // A single counter object is shared by every item's callback, so all of them update the
        // same count.
        val processedCount = Ref.IntRef()

        carouselData.items.forEachIndexed { index, item ->
            if (adView.adState == JioAdView.AdState.DESTROYED) return
            val context = adView.context ?: return
            val assetMap = hashMapOf<String, String?>()
            assetMap["image"] = item.imageUrl
            val adRequest = (adViewController as AdControllerImpl).controller
            // Image download is needed only when the media type is IMAGE or ALL.
            val isImageDownloadNeeded =
                adRequest.mediaType == TalteVan.MediaType.IMAGE || adRequest.mediaType == TalteVan.MediaType.ALL
            val downloader = FileCacheDownloader(
                context,
                @Suppress("UNCHECKED_CAST") (assetMap as Map<String, String>),
                "",
                TalteVan.MediaType.IMAGE,
                isImageDownloadNeeded,
                "",
                "",
                CarouselDataCallback(this, assetMap, item, index, processedCount),
                adRequest.adPodSize,
            )
            downloader.startDownload()
        }
    }



}
