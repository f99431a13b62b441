/*
 * Requests and releases audio focus for media playback through the system AudioManager.
 * requestFocus makes a new change listener and, on API 26 and above, an AudioFocusRequest, and
 * keeps both so abandonFocus can release exactly what was registered. Older devices use the
 * deprecated stream calls keyed by the listener. abandonFocus should follow requestFocus on the
 * same instance, and it clears the stored state.
 */
package com.galsavik.taltevan.videomodule.utility

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log

import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.videomodule.AudioFocusCallback

class AudioFocusHelper(
    private val context: Context,
    private val callback: AudioFocusCallback
) {

    /**
     * Set only on API 26 and above; abandonFocus needs this same object to release the request,
     * then nulls it.
     */
    private var focusRequest: AudioFocusRequest? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Each call replaces the stored listener and request, so a later abandonFocus releases only
     * the latest registration. Returns true only for AUDIOFOCUS_REQUEST_GRANTED; a failed or
     * delayed result gives false.
     */
    fun requestFocus(): Boolean {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "Inside request audio focus")
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            handleFocusChange(focusChange)
        }

        val result: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setAudioAttributes(
                    android.media.AudioAttributes.Builder()
                        .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
            }

            focusListener?.let {
                builder.setOnAudioFocusChangeListener(it)
            }

            focusRequest = builder.build()
            audioManager.requestAudioFocus(focusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "Audio focus granted: ${result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED}")
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun abandonFocus() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val request = focusRequest
        // When no request is stored, as on older devices, the listener-based release runs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && request != null) {
            audioManager.abandonAudioFocusRequest(request)
            focusRequest = null
        } else {
            @Suppress("DEPRECATION")
            focusListener?.let {
                audioManager.abandonAudioFocus(it)
            }
        }
        // Cleared on both paths, so a repeated abandonFocus does nothing until focus is requested
        // again.
        focusListener = null
    }

    /**
     * The system calls this through the listener made in requestFocus, passing one AudioManager
     * focus constant per change.
     */
    private fun handleFocusChange(focusChange: Int) {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "Audio focus changed triggered: $focusChange")
        }
        // Focus changes are only logged; no branch notifies the callback.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_GAIN -> {}

            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {}

            else -> {}
        }
    }
}
