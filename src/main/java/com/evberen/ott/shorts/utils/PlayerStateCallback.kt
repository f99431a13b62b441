/*
 * Receives the index of a reel whose video played to its end.
 */
package com.evberen.ott.shorts.utils

/**
 * Told by PlayerViewAdapter when a reel's player reaches the end of its video.
 */
interface PlayerStateCallback {
    fun onFinishedPlaying(index: Int)
}
