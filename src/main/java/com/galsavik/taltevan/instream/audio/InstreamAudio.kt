/*
 * Extends the video controller with a companion image and audio focus. onAdDataUpdate lets the
 * parent parse and prepare the ad, then starts downloading the companion's static image. show
 * requests focus and adds an image view in place of a player view. finish gives up focus and
 * removes that view before the parent's cleanup. The download and show may complete in either
 * order, so both end in showImage, which draws whatever state the image has reached.
 */
package com.galsavik.taltevan.instream.audio

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.galsavik.taltevan.common.AdClickRequest
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.instream.video.InstreamVideo
import com.galsavik.taltevan.instreamads.vastparser.model.ClickTracking
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.native_.AnimatedMediaView
import com.galsavik.taltevan.native_.NativeImageHolder
import com.galsavik.taltevan.videomodule.AudioFocusCallback
import com.galsavik.taltevan.videomodule.utility.AudioFocusHelper
import com.google.android.exoplayer2.ExoPlayer

/**
 * The ad-type controller of in-stream audio ads: a linear ad played as an in-stream video's is,
 * with its trackers, but heard only, holding the audio focus while it plays. Its companion image
 * shows in the audio companion container the publisher set, at the size set (the placeholder
 * until the image has come, the error image when it can't be had), else in the view's AdPlayer;
 * a tap on it is the companion's click.
 */
class InstreamAudio(
    container: ViewGroup?,
    callback: AdCallbackHandler,
    adView: AdViewData,
    config: AdConfig
) : InstreamVideo(container, callback, adView, config), AudioFocusCallback {
    private var companionContainer: ViewGroup? = null
    private var companionWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var companionHeight = ViewGroup.LayoutParams.MATCH_PARENT
    private var placeholder: Drawable? = null
    private var errorImage: Drawable? = null
    private var companionView: AnimatedMediaView? = null
    private var image: ByteArray? = null
    /**
     * Tells a failed download apart from one still pending, since image is null in both cases.
     */
    private var imageFailed = false
    private var focus: AudioFocusHelper? = null

    override fun setAudioCompanionContainer(
        container: ViewGroup?, width: Int, height: Int, placeholderDrawable: Drawable?, errorDrawable: Drawable?
    ) {
        companionContainer = container
        companionWidth = width
        companionHeight = height
        placeholder = placeholderDrawable
        errorImage = errorDrawable
    }

    override fun onAdDataUpdate(adData: String?, headers: Map<String, String>?) {
        super.onAdDataUpdate(adData, headers)
        // Reset for each ad so the previous ad's image or failure does not carry over.
        image = null
        imageFailed = false
        val url = ad?.let { VastDocument.getCompanion(it) }?.staticResourceURL
        // player is null when the parent rejected the ad for having no playable media, while ad
        // may still hold the previous ad, so no image is fetched then.
        if (player != null && url != null) {
            controller.downloadImage(url) {
                image = it
                // A null result from downloadImage counts as a failure and switches the view to
                // the error drawable.
                imageFailed = it == null
                showImage()
            }
        }
    }

    override fun show(player: ExoPlayer) {
        val context = adView.context ?: return
        // Focus is requested even when the ad has no companion; only the image view depends on
        // one.
        focus = AudioFocusHelper(context, this).also { it.requestFocus() }
        val companion = ad?.let { VastDocument.getCompanion(it) } ?: return
        val view = NativeImageHolder(context).getView() as AnimatedMediaView
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setOnClickListener {
            AdClickRequest(
                adView, config, null, companion.companionClickThrough, null, null, null, adView.adspotId, null,
                companion.companionClickTracking?.mapNotNull { (it as? ClickTracking)?.trackingUrl }, null
            ).execute()
        }
        companionView = view
        showImage()
        (companionContainer ?: parent)?.addView(view, ViewGroup.LayoutParams(companionWidth, companionHeight))
        // creativeView is tracked when the view is placed, not when the image arrives.
        controller.track(VastDocument.getTrackingUrls(companion.trackingEvents, "creativeView"))
    }

    private fun showImage() {
        val view = companionView ?: return
        val bytes = image
        when {
            bytes != null -> view.loadGif(bytes)
            imageFailed -> view.setImageDrawable(errorImage)
            else -> view.setImageDrawable(placeholder)
        }
    }

    override fun finish(completed: Boolean) {
        // Focus is released and the companion view detached before super.finish, which releases
        // the player and reports the end.
        focus?.abandonFocus()
        focus = null
        companionView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        companionView = null
        super.finish(completed)
    }
}
