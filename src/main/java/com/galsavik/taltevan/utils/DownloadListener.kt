/*
 * The map's keys are the ones the caller asked under, each paired with its UnitAction.
 */
package com.galsavik.taltevan.utils

/**
 * Result of a FileCacheDownloader run: the downloaded or cached data by the caller's keys, or
 * null when the download failed.
 */
interface DownloadListener {
    fun onDownloadComplete(result: Map<String, UnitAction>?)
}
