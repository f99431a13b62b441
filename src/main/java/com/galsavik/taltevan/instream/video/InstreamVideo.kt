/*
 * Drives one VAST ad through its lifecycle. onAdDataUpdate parses it, prepares an ExoPlayer and
 * reports adReceived, then adPrepared on the first READY state. onShowAdView attaches the player
 * view, sets the click, fires the impression and start, schedules the quartile events and plays.
 * The ENDED state or a close leads to finish, which releases the player, clears the AdPlayer and
 * reports adEnded. Subclasses change only show and finish.
 */
package com.galsavik.taltevan.instream.video

import android.os.Looper
import android.view.ViewGroup
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdClickRequest
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdConfig
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdControllerImpl
import com.galsavik.taltevan.instreamads.vastparser.model.Linear
import com.galsavik.taltevan.instreamads.vastparser.model.MediaFiles
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The ad-type controller of in-stream video ads. The ad comes as VAST: its linear ad's media is
 * prepared (buffered) in an ExoPlayer, which on show plays in the view's AdPlayer, calling the
 * ad's impression and progress trackers (start, the quartiles, complete); a tap on it is the ad's
 * click. On a programmatic no-fill it goes on to the promotional or backup ad.
 */
open class InstreamVideo(
    container: ViewGroup?,
    private val callback: AdCallbackHandler,
    protected val adView: AdViewData,
    protected val config: AdConfig
) : AdCloser {
    /**
     * The config passed in must be an AdControllerImpl; the cast throws otherwise.
     */
    protected val controller = config as AdControllerImpl
    protected var parent: AdPlayer? = null
    protected var ad: VastDocument.VastAd? = null
    private var linear: Linear? = null
    protected var player: ExoPlayer? = null
    /**
     * Guards adPrepared so it is reported once per ad, even when the player returns to READY after
     * rebuffering or seeking.
     */
    private var prepared = false

    override fun setParentContainer(container: AdPlayer) {
        parent = container
    }

    override fun onCacheAd() {
        adView.jioAdView?.isCacheAdReady = false
    }

    override fun onAdDataUpdate(adData: String?, headers: Map<String, String>?) {
        // Any previous ad's player is released first, so only one ad's player exists at a time.
        release()
        val ad = controller.parseAd(adData)
        val linear = ad?.let { VastDocument.getLinearCreative(it) }
        // The first media file with a non-blank URL is used; type, size and bitrate are not
        // considered.
        val media = linear?.mediaFiles?.filterIsInstance<MediaFiles>()?.firstOrNull { !it.url.isNullOrBlank() }
        val context = adView.context
        if (media == null || context == null) {
            // On this path ad and linear keep their previous values and player stays null, so
            // onShowAdView returns without showing anything.
            fail("No playable linear ad in the response")
            return
        }
        this.ad = ad
        this.linear = linear
        prepared = false
        controller.adReceived()
        val player = ExoPlayer.Builder(context).build()
        this.player = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY && !prepared) {
                    prepared = true
                    controller.adPrepared()
                } else if (playbackState == Player.STATE_ENDED) {
                    track("complete")
                    finish(true)
                }
            }

            // fail reports a no-fill, and release then drops the player, so a later onShowAdView
            // finds nothing to show.
            override fun onPlayerError(error: PlaybackException) {
                fail("The ad's media did not play: ${error.message}")
                release()
            }
        })
        player.setMediaItem(MediaItem.fromUri(media.url!!.trim()))
        player.prepare()
    }

    override fun onShowAdView() {
        val player = player ?: return
        // Clears whatever the AdPlayer held before the ad's view goes in.
        parent?.removeAllViews()
        show(player)
        parent?.setOnClickListener {
            AdClickRequest(
                adView, config, null, linear?.videoClick?.clickThrough, null, null, null, adView.adspotId, null,
                linear?.videoClick?.clickTracking?.map { it.trackingUrl }, null
            ).execute()
        }
        controller.adShown(ad?.inLine?.impressionUrl)
        track("start")
        // The quartiles fall at 1/4, 2/4 and 3/4 of the duration. A 20000 ms ad fires
        // firstQuartile at 5000 ms, midpoint at 10000 ms and thirdQuartile at 15000 ms. The
        // messages are delivered on the main looper.
        for ((quarter, event) in listOf("firstQuartile", "midpoint", "thirdQuartile").withIndex()) {
            // While the duration is not yet known, ExoPlayer reports a negative value, and the
            // quartiles are then not scheduled.
            if (player.duration > 0) {
                player.createMessage { _, _ -> track(event) }.setLooper(Looper.getMainLooper())
                    .setPosition(player.duration * (quarter + 1) / 4).send()
            }
        }
        player.play()
    }

    /** Shows the playing ad in the view's AdPlayer. */
    protected open fun show(player: ExoPlayer) {
        val context = adView.context ?: return
        val playerView = PlayerView(context)
        playerView.useController = false
        playerView.player = player
        parent?.addView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The ad has played to its end (completed) or was closed. */
    protected open fun finish(completed: Boolean) {
        // The release comes before adEnded, so the controller hears of the end with no player
        // left.
        release()
        parent?.removeAllViews()
        parent?.setOnClickListener(null)
        controller.adEnded(completed)
    }

    override fun closeAd() {
        finish(false)
    }

    override fun onDestroy() {
        finish(false)
        // ad is cleared only here; finish alone keeps it.
        ad = null
    }

    /** The programmatic ad had no fill in a looping pod: the next ad is selected from the cached campaigns. */
    override fun prepareNextVideoAd() {
        controller.controller.selectFromAdCache(true)
    }

    /** Only the programmatic campaign is there: the promotional or backup ad it keeps is shown. */
    override fun continueWithPromoBackSelection() {
        controller.controller.processSelectedPromotionalResponse()
    }

    /** The promotional ad is selected from the slot's other cached campaigns. */
    override fun onHandleNoFillPgm() {
        controller.controller.selectFromAdCache(true)
    }

    protected fun track(event: String) {
        controller.track(VastDocument.getTrackingUrls(linear?.trackingEvents, event))
    }

    protected fun fail(reason: String) {
        // Reported as ERROR_NOFILL with CdnLogger.HIGH and the runtime class name, so a failure in
        // InstreamAudio names InstreamAudio.
        callback.onVideoAdFailedToLoad(
            JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL, reason), false, CdnLogger.HIGH,
            "onAdDataUpdate", javaClass.simpleName, reason
        )
    }

    private fun release() {
        player?.release()
        player = null
    }
}
