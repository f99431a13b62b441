/*
 * Handles one ad per call. initializePlayerAndSetDataSource takes a break's inline VAST, or else
 * fetches its ad tag, and passes the text to playVast. playVast parses it, picks the ad at adIndex
 * and prepares a fresh player. Every outcome ends in a content resume request: breakEnded after
 * playback ends or fails, and breakWithoutAd when there is no source, no valid VAST or no playable
 * media.
 */
package com.galsavik.taltevan.instream.video.vodVmap

import android.text.TextUtils
import com.android.volley.Request
import com.galsavik.taltevan.adinterfaces.JioAdError
import com.galsavik.taltevan.adinterfaces.JioAdEvent
import com.galsavik.taltevan.adinterfaces.JioVmapAdsLoader
import com.galsavik.taltevan.cdnlogging.CdnLogger
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdControllerImpl
import com.galsavik.taltevan.instreamads.vastparser.VastParser
import com.galsavik.taltevan.instreamads.vastparser.model.MediaFiles
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.instreamads.vmapParser.model.VmapData
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.JioLog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Plays the ad breaks of a VOD's VMAP playlist: a break's VAST (inline in the playlist, or
 * fetched from its ad tag) gives the media of its ad, which an ExoPlayer of the manager plays.
 * The VMAP listener hears the break ready and ended, all ads completed after the "end" break,
 * and the content's resume when a break has no ad.
 */
class VmapAdsManager(
    private val adView: AdViewData,
    private val adCallback: AdCallbackHandler,
    private val adConfig: AdControllerImpl,
    val vmapListener: JioVmapAdsLoader.JioVmapListener?,
    vmap: VmapData,
    private val metadata: Map<String, String>?,
    private val index: Int,
    private val packageName: String?,
    private val versionName: String?,
    private val appName: String?
) {
    var videoPlayer: ExoPlayer? = null
    var autoPlayEnabled = false
    var backupOption = false

    /** Set when the ad's media did not buffer in time; the next preparation starts from it. */
    var bufferTimeOut = false
    var fromBuffer = false

    val mPlayList: VmapData? = vmap

    /** "end" once the playlist's last break has played. */
    var vmapStatus: String? = null

    fun initializePlayerAndSetDataSource(adIndex: Int, breakKey: String, adSource: VmapData.AdSource?) {
        val inline = adSource?.vastAdData
        // Inline VAST takes precedence; the ad tag is fetched only when the inline text is empty.
        if (!TextUtils.isEmpty(inline)) {
            playVast(adIndex, breakKey, inline)
            return
        }
        val tag = adSource?.adTagUri
        if (TextUtils.isEmpty(tag)) {
            breakWithoutAd(breakKey, "No ad source in break $breakKey")
            return
        }
        // The response arrives through the listener, and each outcome continues in playVast or
        // breakWithoutAd.
        AdNetworkClient(adView.getContext()).makeRequest(
            Request.Method.GET, tag, null, null, 0, object : NetworkTaskListener {
                override fun onSuccess(responseText: String?, headerFields: Map<*, *>?) {
                    playVast(adIndex, breakKey, responseText)
                }

                override fun onError(error: Int, exception: Any?, headerFields: Map<*, *>?) {
                    breakWithoutAd(breakKey, "VAST request of break $breakKey failed ($error)")
                }
            }, adConfig.adViewController.isFullScreen()
        )
    }

    private fun playVast(adIndex: Int, breakKey: String, vast: String?) {
        val document = try {
            // Ads are marked as fallback only when the controller allows backup and backupOption
            // is set. The request id joins breakKey and adIndex, so break "start" with index 1
            // gives "start#1".
            VastParser().parse(vast, adView.getAdspotId(), "$breakKey#$adIndex", adConfig.controller.isBackupAllowed && backupOption)
        } catch (e: Exception) {
            breakWithoutAd(breakKey, "Invalid VAST in break $breakKey: ${e.message}")
            return
        }
        // Null ads are dropped before indexing, so adIndex counts real ads only. An index past the
        // end gives no ad.
        val ad = document.ads?.filterNotNull()?.getOrNull(adIndex)
        val linear = ad?.let { VastDocument.getLinearCreative(it) }
        val media = linear?.mediaFiles?.filterIsInstance<MediaFiles>()?.firstOrNull { !TextUtils.isEmpty(it.url) }
        val context = adView.getContext()
        if (media == null || context == null) {
            breakWithoutAd(breakKey, "No playable ad in break $breakKey")
            return
        }
        // The previous player is released before a new one is built, so the manager holds one
        // player at a time.
        fromBuffer = false
        videoPlayer?.release()
        val player = ExoPlayer.Builder(context).build()
        videoPlayer = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) breakEnded(breakKey)
            }

            override fun onPlayerError(error: PlaybackException) {
                breakEnded(breakKey)
            }
        })
        player.setMediaItem(MediaItem.fromUri(media.url!!.trim()))
        // Whether playback starts by itself once buffered follows autoPlayEnabled at this moment;
        // changing the flag later does not affect this player.
        player.playWhenReady = autoPlayEnabled
        player.prepare()
        JioLog.logDebug("${adView.getLogTag()}: vmap break $breakKey ad ${ad.adId} ready (${appName ?: packageName} $versionName)")
        // AD_BREAK_READY is sent right after prepare is called, before buffering completes.
        vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.AD_BREAK_READY), linear.adParams)
    }

    private fun breakEnded(breakKey: String) {
        videoPlayer?.release()
        videoPlayer = null
        // A break counts as the last one when its key is "end" or is the final key in adBreaks'
        // iteration order.
        if (breakKey == "end" || mPlayList?.adBreaks?.keys?.lastOrNull() == breakKey) vmapStatus = "end"
        vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.AD_BREAK_ENDED), null)
        if (vmapStatus == "end") {
            // Sent between AD_BREAK_ENDED and CONTENT_RESUME_REQUESTED. Once vmapStatus is "end",
            // each later break that ends here sends it again unless a caller clears the status.
            vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.ALL_ADS_COMPLETED), null)
        }
        vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED), null)
    }

    private fun breakWithoutAd(breakKey: String, reason: String) {
        val error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL, reason)
        // Logged with CdnLogger.LOW. The content resumes without AD_BREAK_ENDED being sent.
        adCallback.onVideoAdFailedToLoad(error, false, CdnLogger.LOW, "initializePlayerAndSetDataSource", "VmapAdsManager", reason)
        vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED), null)
    }
}
