package com.galsavik.taltevan.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The ad SDK's private preference files (common_prefs, multiad_pref, the media caches).
 */
object PreferenceHelper {
    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun getSharedPreferences(context: Context, name: String): SharedPreferences =
        getPreferences(context, name)
}
