/*
 * Creates one AnimatedMediaView per holder and hands it out as a plain View, so callers cast it
 * back to load images into it.
 */
package com.galsavik.taltevan.native_

import android.content.Context
import android.view.View

/**
 * Holds the view a native ad's animated image is shown in.
 */
class NativeImageHolder(context: Context) {

    private val view = AnimatedMediaView(context)

    fun getView(): View = view
}
