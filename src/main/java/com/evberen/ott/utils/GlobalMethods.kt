/*
 * Builds one plain-text share message from a content's title, language, image and app link, then
 * opens the system chooser with it.
 */
package com.evberen.ott.utils

import android.app.Activity
import android.content.Intent

/**
 * Helpers the bottom sheets share.
 */
class GlobalMethods {
    companion object {

        /**
         * Shares a channel or programme: its title and language, then its image and its link into
         * the app (schemeUrl), through the apps the user picks.
         */
        fun shareIntent(activity: Activity, title: String?, language: String?, imageUrl: String?,
                        schemeUrl: String?, channelLanguage: String?) {
            val lang = if (language.isNullOrBlank()) channelLanguage else language
            // Null parts are dropped and the rest are joined by newlines. Example: title "News", a
            // blank language and channelLanguage "Hindi" give "News (Hindi)" as the first line. A
            // null title drops the language as well.
            val text = listOfNotNull(
                title?.let { if (lang.isNullOrBlank()) it else "$it ($lang)" },
                imageUrl?.let { ApiUtils.getAbsoluteImagePath(activity, it) },
                schemeUrl
            ).joinToString("\n")
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}
