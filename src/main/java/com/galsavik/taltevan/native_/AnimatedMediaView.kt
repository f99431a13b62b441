/*
 * Turns raw image bytes into something this ImageView can draw. On Android 9 and later it prefers
 * an animated drawable, and on older versions it uses a plain bitmap. play starts the animation
 * only when the drawable supports it.
 */
package com.galsavik.taltevan.native_

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.os.Build
import android.widget.ImageView
import java.nio.ByteBuffer

/**
 * Shows a GIF of a native ad and plays its animation. Where the platform can't decode an animated
 * image, the GIF's first frame is shown.
 */
class AnimatedMediaView(context: Context) : ImageView(context) {

    fun loadGif(bytes: ByteArray) {
        // ImageDecoder exists only from API 28. On older versions, or when decoding throws,
        // animated stays null and the bitmap path is used.
        val animated = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)))
            } catch (e: Exception) {
                null
            }
        } else null
        if (animated != null) {
            setImageDrawable(animated)
        } else {
            // decodeByteArray returns null for bytes it can't decode, which leaves the view empty.
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    /**
     * A static bitmap drawable is not Animatable, so for it, or before loadGif, play does nothing.
     */
    fun play() {
        (drawable as? Animatable)?.start()
    }
}
