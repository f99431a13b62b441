/*
 * Manages the reels' ExoPlayer instances from shared companion state, keyed by reel index.
 * loadVideo builds and prepares a player for a view. The play and pause calls move playback
 * between indices through currentPlayingIndex, and setMuteOrUnmute applies one volume to every
 * stored player. Because this state is static, every list that uses these methods shares it.
 */
package com.evberen.ott.shorts.utils

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

/**
 * One player per reel, kept by the reel's index, with one of them playing at a time. Reels start
 * muted; the mute state is shared by every player.
 */
class PlayerViewAdapter {
    companion object {
        private val playersMap: MutableMap<Int, ExoPlayer> = HashMap()
        /**
         * -1 means nothing has played yet; lookups under it find no player.
         */
        private var currentPlayingIndex = -1
        private var isMuted = true

        /**
         * Builds the player of the reel at index for url, showing the thumbnail until the first
         * frame is ready and the progress bar while it buffers. A reel without a video keeps its
         * thumbnail only.
         */
        @JvmStatic
        fun loadVideo(playerView: PlayerView, url: String?, callback: PlayerStateCallback?, progressbar: ProgressBar,
                      index: Int, autoPlay: Boolean, thumbnail: ImageView, thumbnailUrl: String?) {
            thumbnail.visibility = View.VISIBLE
            if (thumbnailUrl != null) {
                Glide.with(thumbnail.context).load(thumbnailUrl).into(thumbnail)
            }
            if (url == null) {
                return
            }
            // A recycled view may still hold the player of the reel it showed before. That player
            // is released and dropped from the map under whatever index it had, so one view never
            // holds two players.
            val previousPlayer = playerView.player
            if (previousPlayer != null) {
                playersMap.values.removeAll { it === previousPlayer }
                previousPlayer.release()
            }
            // Any older player already stored for this index is released before the new one
            // replaces it.
            playersMap.remove(index)?.release()
            val player = ExoPlayer.Builder(playerView.context).build()
            // Repeat is off so the player reaches STATE_ENDED, which lets the callback advance to
            // the next reel.
            player.repeatMode = Player.REPEAT_MODE_OFF
            player.volume = if (isMuted) 0f else 1f
            player.setMediaItem(MediaItem.fromUri(url))
            player.playWhenReady = autoPlay
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> progressbar.visibility = View.VISIBLE
                        Player.STATE_READY -> {
                            progressbar.visibility = View.GONE
                            thumbnail.visibility = View.GONE
                        }
                        Player.STATE_ENDED -> callback?.onFinishedPlaying(index)
                        else -> progressbar.visibility = View.GONE
                    }
                }
            })
            player.prepare()
            playerView.player = player
            playersMap[index] = player
        }

        @JvmStatic
        fun playIndexThenPausePreviousPlayer(index: Int) {
            // The previous reel is paused first; asking for the same index again leaves it
            // playing.
            if (currentPlayingIndex != index) {
                playersMap[currentPlayingIndex]?.playWhenReady = false
            }
            playersMap[index]?.playWhenReady = true
            currentPlayingIndex = index
        }

        /**
         * Reports playWhenReady, so a reel that is buffering or has ended with that flag set still
         * counts as playing.
         */
        @JvmStatic
        fun isPlaying(index: Int): Boolean = playersMap[index]?.playWhenReady == true

        @JvmStatic
        fun pauseCurrentPlayingVideo() {
            playersMap[currentPlayingIndex]?.playWhenReady = false
        }

        @JvmStatic
        fun playCurrentPausedVideo(index: Int) {
            playIndexThenPausePreviousPlayer(index)
        }

        /**
         * With forceMute the reels are muted; otherwise the mute state flips. Returns whether they
         * are muted now.
         */
        @JvmStatic
        fun setMuteOrUnmute(forceMute: Boolean): Boolean {
            isMuted = forceMute || !isMuted
            // Players stored here change volume at once; players created later take the mute state
            // in loadVideo.
            for (player in playersMap.values) {
                player.volume = if (isMuted) 0f else 1f
            }
            return isMuted
        }
    }
}
