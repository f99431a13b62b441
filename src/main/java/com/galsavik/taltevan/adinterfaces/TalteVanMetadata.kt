package com.galsavik.taltevan.adinterfaces

import android.content.Context

/**
 * The publisher's metadata of the content around an ad view (such as "lang", the content's
 * language), sent with the view's ad requests for targeting.
 */
class TalteVanMetadata(private val metadata: Map<String, String>?) {

    /** The values as given; the callers' context reads nothing more. */
    fun getAdMetadata(context: Context?): Map<String, String>? = metadata
}
