package com.galsavik.taltevan.utils

/**
 * Result of a FileCacheDownloader run: the downloaded or cached data by the caller's keys; a key
 * whose download failed has no data.
 */
interface DownloadListener {
    fun onDownloadComplete(result: Map<String, UnitAction>?)
}
