/*
 * Maps a download to a preference key: the custom name, else the default name, else the URL up to
 * its query. Under that key it stores a small JSON of the path and the expiry in epoch
 * milliseconds. Lookups clean up as they go: a stale entry loses both its file and its key, while
 * an unreadable entry loses only its key.
 */
package com.galsavik.taltevan.utils

import android.content.SharedPreferences
import android.text.TextUtils
import org.json.JSONObject
import java.io.File

/**
 * Index of the media files FileCacheDownloader keeps: a preference entry per file name (or URL
 * without its query) holding the file's path and the time it expires.
 */
internal object CacheHelper {

    /**
     * The path of a cached, unexpired file for the URL; an expired or vanished entry is removed
     * (with its file) and gives null.
     */
    @JvmStatic
    fun getCachedFilePath(
        url: String?,
        prefs: SharedPreferences,
        customFileName: String?,
        defaultFileName: String?
    ): String? {
        // The key is null only when both names are empty and the URL is null.
        val key = cacheKey(url, customFileName, defaultFileName) ?: return null
        val entry = prefs.getString(key, null) ?: return null
        return try {
            val json = JSONObject(entry)
            val file = File(json.getString("path"))
            if (json.getLong("expiry") > System.currentTimeMillis() && file.exists()) {
                file.absolutePath
            } else {
                file.delete()
                prefs.edit().remove(key).apply()
                null
            }
        } catch (e: Exception) {
            // Text that is not JSON, or that lacks path or expiry, ends here. The key is dropped,
            // but no file can be deleted because its path is unknown.
            prefs.edit().remove(key).apply()
            null
        }
    }

    @JvmStatic
    fun saveCachedFilePath(path: String, expiryTime: Long, prefs: SharedPreferences, key: String) {
        // The key must be the one cacheKey derives for the same download, or getCachedFilePath
        // never finds the entry.
        val json = JSONObject().put("path", path).put("expiry", expiryTime)
        prefs.edit().putString(key, json.toString()).apply()
    }

    @JvmStatic
    fun getExceptionMessage(e: Exception): String = e.message ?: e.toString()

    /**
     * The same name FileCacheDownloader stores a download under.
     */
    private fun cacheKey(url: String?, customFileName: String?, defaultFileName: String?): String? {
        val selected = if (TextUtils.isEmpty(customFileName)) defaultFileName else customFileName
        if (!TextUtils.isEmpty(selected)) return selected
        // Example: "a/v.mp4?t=1" gives "a/v.mp4", so URLs that differ only in their query share
        // one entry.
        return if (url?.contains("?") == true) url.substring(0, url.indexOf("?")) else url
    }
}
