/*
 * Every getter reads the header afresh: it finds the jio-data entry by its lowercase key, parses
 * it as JSON and reads one key as an Int. Any failure along the way gives null, which the network
 * library and request timeout getters turn into 0. Values are read as text and then parsed, so
 * both 30 and "30" give 30, while "30.5" gives null.
 */
package com.galsavik.taltevan.utils

import org.json.JSONObject
import java.util.Locale

/**
 * Reads the ad server's settings for an ad from the JSON of its jio-data response header:
 * "nl" the network library (1 Volley), "rto" the request timeout and "mto" the media timeout
 * (seconds), "mdc" the media cache flag (1 all, -1 none).
 */
internal object VceJsonHelper {

    // The header's JSON, or null when the header is absent or not JSON.
    private fun jioData(headers: Map<String, String>): JSONObject? {
        val value = headers[Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT)]
        return try {
            if (value.isNullOrEmpty()) null else JSONObject(value)
        } catch (e: Exception) {
            null
        }
    }

    private fun intValue(headers: Map<String, String>, key: String): Int? {
        val json = jioData(headers) ?: return null
        return if (json.has(key)) json.optString(key).trim().toIntOrNull() else null
    }

    /** The network library the ad server asks for; 0 when it names none. */
    @JvmStatic
    fun getNetworkLibraryType(headers: Map<String, String>): Int = intValue(headers, "nl") ?: 0

    /** The request timeout the ad server asks for; 0 when it names none. */
    @JvmStatic
    fun getRequestTimeout(headers: Map<String, String>): Int = intValue(headers, "rto") ?: 0

    /** The media timeout the ad server asks for, or null. */
    @JvmStatic
    fun getMediaTimeout(headers: Map<String, String>): Int? = intValue(headers, "mto")

    /** The media cache flag the ad server sets, or null. */
    @JvmStatic
    fun getMediaCacheFlag(headers: Map<String, String>): Int? = intValue(headers, "mdc")
}
