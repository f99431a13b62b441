package com.galsavik.taltevan.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.util.PreferenceHelper
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Takes its whole job at construction: mFileUrls maps each result key to a URL string, and the
 * results come back under the same keys. customFileName, or defaultFileName when that is empty,
 * names the preference entry a cached download is stored under; when both are empty the URL
 * without its query is used. cacheKey is appended after a '#' to the path handed back for freshly
 * cached video and audio, and a null timeoutSeconds gives way to 20 seconds.
 */
internal class FileCacheDownloader(
    private val mContext: Context,
    private val mFileUrls: Map<String, String>,
    private val cacheKey: String?,
    private val mMediaType: TalteVan.MediaType,
    private val useCacheControl: Boolean,
    private val customFileName: String?,
    private val defaultFileName: String?,
    private val listener: DownloadListener?,
    private val timeoutSeconds: Int?,
) {

    /**
     * Created on the first main-thread call and replaced when found shut down or terminated, so
     * main-thread calls on one instance run their downloads one after another on a single worker
     * thread.
     */
    private var executor: ExecutorService? = null

    /**
     * Starts the file download. If called on the main (UI) thread, offloads the work
     * to a background executor to avoid blocking.
     */
    fun startDownload() {
        // Looper.myLooper() is null on a thread without a looper, which also counts as a
        // background thread here; only the main thread itself is offloaded.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Already on a background thread, download directly.
            downloadFiles()
        } else {
            // Main thread: offload download work to a background thread.
            if (executor == null || executor!!.isShutdown || executor!!.isTerminated) {
                executor = Executors.newSingleThreadExecutor()
            }
            // Submission returns at once; the results arrive later through the listener's
            // onDownloadComplete.
            executor?.submit(Runnable { downloadFiles() })
        }
    }

    /**
     * Set when reading the body or writing the cache file throws; it then sends the file to
     * deletion instead of recording it in preferences.
     */
    private var partiallyDownloaded = false

    /**
     * Downloads the media files of the given URLs, reusing files already cached in the
     * shared preferences and caching new downloads according to the Cache-Control header
     * when requested. The results, keyed like the URL map, are handed to the listener.
     */
    private fun downloadFiles() {
        // Collects one entry per processed key; mFileUrls is a Map, so its keys are unique and
        // each key is written once.
        val map = HashMap<String, UnitAction>()

        try {
            // Video has its own preference file; every other media type, audio included, shares
            // the image file, so cache lookups and saves for audio and images meet in one store.
            val prefs = if (mMediaType == TalteVan.MediaType.VIDEO) PreferenceHelper.getSharedPreferences(
                mContext,
                "video_cache_pref"
            ) else PreferenceHelper.getSharedPreferences(mContext, "image_cache_pref")

            // A malformed URL makes URL() throw MalformedURLException, an IOException that the
            // outer catch takes. That ends the loop, so keys after it get no entry, yet the map
            // built so far is still delivered.
            for (key in mFileUrls.keys) {
                val urlString = mFileUrls[key]
                val url = URL(urlString)

                // Check if the file path is found in cache; if so, use it.
                val cachedFilePath =
                    CacheHelper.getCachedFilePath(urlString, prefs, customFileName, defaultFileName)
                var unitAction: UnitAction? = null

                if (cachedFilePath != null) { // If cached file exists
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", "File already fetched during cache.: $useCacheControl. fileUrl = $urlString")
                    }
                    // Video and audio are handed over as the cached path string, without reading
                    // the file.
                    if (mMediaType == TalteVan.MediaType.VIDEO || mMediaType == TalteVan.MediaType.AUDIO) {
                        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                            Log.d("merc", "video path from local storage")
                        }
                        unitAction = UnitAction(key, cachedFilePath)
                    } else if (mMediaType == TalteVan.MediaType.IMAGE) {
                        // A missing file throws FileNotFoundException here, outside any inner try,
                        // so the outer IOException catch ends the whole loop.
                        val imageData = readStream(FileInputStream(File(cachedFilePath)))
                        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                            Log.d("merc", "image picked from local storage")
                        }
                        unitAction = UnitAction(key, imageData)
                    }
                    // Without cache control, non-video media is read again from the cached file.
                    if (!useCacheControl && mMediaType != TalteVan.MediaType.VIDEO && mMediaType != TalteVan.MediaType.AUDIO) {
                        // For IMAGE this replaces the bytes read above with a second read of the
                        // same file. For a media type other than image, video and audio it is the
                        // only branch that yields data, and a failed read leaves unitAction as it
                        // was.
                        var fis: FileInputStream? = null
                        try {
                            fis = FileInputStream(File(cachedFilePath))
                            val imageData = readStream(fis)
                            unitAction = UnitAction(key, imageData)
                            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                Log.d("merc", "image picked from local storage")
                            }
                        } catch (e: Exception) {
                            CacheHelper.getExceptionMessage(e)
                        } finally {
                            fis?.close()
                        }
                    }
                } else if (urlString != null && urlString.lowercase(Locale.getDefault()).contains("file:///")) {
                    // Local file URL: read it directly unless cache control is requested.
                    if (!useCacheControl) {
                        var localStream: InputStream? = null
                        var localData: ByteArray? = null
                        try {
                            localStream = url.openConnection().inputStream
                            localData = this.readStream(localStream)
                        } catch (e: Exception) {
                            CacheHelper.getExceptionMessage(e)
                        } finally {
                            localStream?.close()
                        }
                        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                            Log.d("merc", "image picked from local storage2")
                        }
                        unitAction = UnitAction(key, localData)
                    }
                } else { // If no cached file exists, download it.
                    // Set a default timeout when not provided.
                    val timeOut = (timeoutSeconds?.times(1000) ?: 20000)

                    var con: HttpURLConnection? = null
                    var mediaFileData: ByteArray? = null
                    try {
                        // The cast holds for http and https URLs; any other scheme makes it throw
                        // ClassCastException, which the outer catch below treats as a failed
                        // download.
                        con = url.openConnection() as HttpURLConnection
                        con.requestMethod = "GET"
                        // Both timeouts use timeOut, so timeoutSeconds = 5 gives 5000 ms for each,
                        // and null gives 20000 ms.
                        con.readTimeout = timeOut
                        con.connectTimeout = timeOut
                        con.instanceFollowRedirects = true
                        con.doOutput = false
                        try {
                            con.connect()
                        } catch (e: Exception) {
                            // Handled below like any failed download: the key gets a null entry.
                            throw e
                        }
                        if (!useCacheControl) {
                            // Only HTTP 200 yields an entry with data; any other status leaves
                            // unitAction null, so the key ends up with null data.
                            if (con.responseCode == HttpURLConnection.HTTP_OK) {
                                var responseStream: InputStream? = null
                                try {
                                    responseStream = con.inputStream
                                    mediaFileData = this.readStream(responseStream)
                                } catch (e: Exception) {
                                    CacheHelper.getExceptionMessage(e)
                                    mediaFileData = null
                                } finally {
                                    responseStream?.close()
                                }
                                con.disconnect()
                                unitAction = UnitAction(key, mediaFileData)
                            }
                        } else {
                            // Check and use max-age from Cache-Control header
                            val headers = con.headerFields
                            // Kept in milliseconds. It stays 0 when a Cache-Control header is
                            // present but has neither max-age nor a blocking directive, e.g.
                            // "public", and that leads to the uncached path below.
                            var maxAge = 0L
                            if (!headers.containsKey("Cache-Control")) {
                                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                    Log.d("merc", "cache-control header absent")
                                }
                                // No header at all means caching for the full 24 hours.
                                maxAge = 86400000L
                            } else {
                                // Parse out the max-age value if present.
                                try {
                                    // Each header value is checked in turn and a later one
                                    // overwrites maxAge, so "max-age=60" followed by "no-cache"
                                    // ends at 0.
                                    headers["Cache-Control"]?.forEach { header ->
                                        when {
                                            // Any of these directives forces 0 even when the same
                                            // value also carries max-age, as in "no-cache,
                                            // max-age=600".
                                            header.contains("no-cache") ||
                                                    header.contains("no-store") ||
                                                    header.contains("must-revalidate") ||
                                                    header.contains("proxy-revalidate") -> {
                                                maxAge = 0
                                            }

                                            else -> {
                                                if (header.contains("max-age")) {
                                                    val time = header.substringAfter("max-age=").substringBefore(",").trim()
                                                    // Takes the value up to the next directive, so
                                                    // "max-age=600, public" gives 600000 ms; a value
                                                    // that is no number makes toLong throw and the
                                                    // catch below keeps maxAge from earlier headers.
                                                    maxAge = time.toLong() * 1000
                                                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                                        Log.d(
                                                            "merc",
                                                            "Media Max Age value = $maxAge"
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Keep the max-age parsed so far.
                                }
                            }

                            // Nothing may be cached; the connection is closed in finally.
                            if (maxAge == 0L) {
                                // The body is handed on uncached, as without cache control.
                                map[key] = UnitAction(key, con.inputStream.use { readStream(it) })
                                // continue skips the shared map write at the end of the loop,
                                // which would otherwise overwrite this entry with one built from
                                // unitAction, still null here.
                                continue
                            }

                            // Limit caching duration to a maximum of 24 hours (86,400,000 ms).
                            val maxCacheDuration = 86400000L
                            // e.g. max-age=172800 gives 172800000 ms, which is cut to 86400000;
                            // max-age=600 stays 600000.
                            val expiryTime = if (maxAge <= maxCacheDuration) maxAge else maxCacheDuration

                            // Determine the final filename based on custom or default.
                            val selectedFileName =
                                if (TextUtils.isEmpty(customFileName)) defaultFileName else customFileName

                            // finalName is the key the cache entry is saved under. With no chosen
                            // name, a URL ending in "a.mp4?t=1" is saved as the same text without
                            // "?t=1", so URLs that differ only in their query share one entry.
                            val finalName = if (TextUtils.isEmpty(selectedFileName)) {
                                if (urlString?.contains("?") == true) {
                                    urlString.substring(
                                        0,
                                        urlString.indexOf("?")
                                    )
                                } else urlString
                            } else selectedFileName

                            val mediaDirName = when (mMediaType) {
                                TalteVan.MediaType.AUDIO -> "jioAudio"
                                TalteVan.MediaType.VIDEO -> "jioVideo"
                                TalteVan.MediaType.IMAGE -> "JioImage"
                                else -> null
                            }
                            // The media directory sits under the app's private files directory;
                            // mkdir creates only this last level.
                            var cacheDirFilePath =
                                File("${mContext.filesDir?.absolutePath}${File.separator}$mediaDirName")

                            if (!cacheDirFilePath.exists()) {
                                cacheDirFilePath.mkdir()
                            }

                            // Takes the last path segment after either separator, so
                            // "/media/clip.mp4" gives "clip.mp4". The timestamp prefix then makes
                            // it "<millis>__clip.mp4", so each download writes a new file.
                            var fileName: String? = url.path?.let { path ->
                                val lastSlash = path.lastIndexOf('/')
                                val lastBackSlash = path.lastIndexOf('\\')
                                val lastIndex = maxOf(lastSlash, lastBackSlash)
                                path.substring(lastIndex + 1)
                            }
                            fileName = System.currentTimeMillis().toString() + "__" + fileName
                            cacheDirFilePath = File(cacheDirFilePath, fileName)

                            var fos: BufferedOutputStream? = null
                            var inputStream: InputStream? = null
                            try {
                                // If readStream fails it returns null, and fos.write(null) throws,
                                // so a broken body also lands in the catch and marks the file as
                                // partial.
                                fos = BufferedOutputStream(FileOutputStream(cacheDirFilePath))
                                inputStream = con.inputStream
                                mediaFileData = this.readStream(inputStream)
                                fos.write(mediaFileData)
                                fos.flush()
                            } catch (e: Exception) {
                                partiallyDownloaded = true
                                CacheHelper.getExceptionMessage(e)
                            } finally {
                                // Both streams are closed before the connection is dropped and
                                // before the file is recorded or deleted.
                                fos?.close()
                                inputStream?.close()
                            }

                            con.disconnect()
                            if (!partiallyDownloaded) {
                                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                    Log.d("merc", "$mMediaType File Cached at : $finalName")
                                }
                                // The stored expiry is absolute, now plus expiryTime: for
                                // max-age=600 it lies 600000 ms ahead. The entry is saved only
                                // when finalName is non-null.
                                finalName?.let {
                                    CacheHelper.saveCachedFilePath(
                                        cacheDirFilePath.absolutePath,
                                        System.currentTimeMillis() + expiryTime,
                                        prefs,
                                        finalName
                                    )
                                }
                                if (mMediaType == TalteVan.MediaType.VIDEO || mMediaType == TalteVan.MediaType.AUDIO) {
                                    // For video and audio the result is the file path joined to
                                    // cacheKey by '#', e.g. "<dir>/<millis>__clip.mp4#key"; a null
                                    // cacheKey puts the text "null" after the '#'.
                                    var cacheKeyForCircularImage = cacheDirFilePath.absolutePath + "#" + cacheKey
                                    unitAction = UnitAction(key, cacheKeyForCircularImage)
                                } else {
                                    unitAction = UnitAction(key, mediaFileData)
                                }
                            } else {
                                if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                                    Log.d(
                                        "merc",
                                        "file was partially downloaded, deleting from " + cacheDirFilePath.absolutePath
                                    )
                                }
                                // The unfinished file is removed, yet the key still gets whatever
                                // bytes were read: data when only the write failed, null when the
                                // read failed.
                                cacheDirFilePath.delete()
                                unitAction = UnitAction(key, mediaFileData)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions from connecting, from reading the status or headers, and from
                        // the cast land here; unitAction keeps whatever it held before, usually
                        // null.
                        val errorMsg = "Exception while downloading file: " + CacheHelper.getExceptionMessage(e)
                        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                            Log.e("merc", errorMsg)
                        }
                        e.message
                        // The listener hears of the failure once, through the key's null entry in
                        // the map delivered at the end.
                    } finally {
                        // Runs on every path, including the continue taken for uncached responses.
                        con?.disconnect()
                    }
                }
                // Every key that reaches this point gets an entry, built with null when no branch
                // produced one.
                map[key] = unitAction ?: UnitAction(key, null)
            }
        } catch (ioe: IOException) {
            val err = "Exception while downloading file: " + CacheHelper.getExceptionMessage(ioe)
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", err)
            }
        }

        // Either way the listener runs on the main thread: a background caller posts to the main
        // looper, and a main-thread caller calls it directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // If we started with a background thread, post the result to the main thread.
            Handler(Looper.getMainLooper()).post {
                listener?.onDownloadComplete(map)
            }
        } else {
            listener?.onDownloadComplete(map)
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks, so 2500 bytes are read as 1024, 1024 and
     * 452. Read errors are caught and give null instead of an exception, and closing the input
     * stream stays with the caller.
     */
    @Throws(IOException::class)
    private fun readStream(stream: InputStream): ByteArray? {
        val outputStream = ByteArrayOutputStream()
        var data: ByteArray? = null
        try {
            val buffer = ByteArray(1024)
            var len = stream.read(buffer)
            while (len != -1) {
                outputStream.write(buffer, 0, len)
                len = stream.read(buffer)
            }
            data = outputStream.toByteArray()
        } catch (e: Exception) {
            // An unreadable stream yields null.
        } finally {
            outputStream.close()
        }
        return data
    }
}
