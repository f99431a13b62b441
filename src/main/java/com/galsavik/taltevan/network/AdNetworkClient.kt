/*
 * Passes the ad controller's request calls on to RequestManager through one shared path.
 * makeRequest checks its input, puts the query in the URL or the body depending on the method,
 * drops null header entries, and wraps the listener so cancel can mute it. The cancelled flag
 * belongs to the whole client, so one cancel silences every answer to this client, whether its
 * request was sent before or after the cancel.
 */
package com.galsavik.taltevan.network

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request

/**
 * The ad controller's HTTP client: ad, programmatic and tracking requests go through the SDK's
 * Volley queue (RequestManager). The query string goes after the URL of a GET and is the body of
 * any other method. Once cancelled, answers still on their way reach no listener.
 */
class AdNetworkClient(private val context: Context?) {

    /**
     * Volatile, so a cancel made on one thread is seen by the listener wrapper running on another.
     */
    @Volatile
    private var cancelled = false

    /**
     * Sends one request; the timeout is in seconds (0 for the default). The full-screen flag the
     * callers pass does not change the request.
     */
    fun makeRequest(
        method: Int, url: String?, query: String?, headers: Map<String?, String?>?,
        timeout: Int?, listener: NetworkTaskListener?, isFullScreen: Boolean?
    ) {
        if (context == null || TextUtils.isEmpty(url)) {
            // The error uses status 0 with a message in place of a body, the same shape
            // RequestManager uses when there is no HTTP response.
            listener?.onError(0, "No context or URL for the ad request", null)
            return
        }
        val isGet = method == Request.Method.GET
        val requestUrl = if (isGet && !TextUtils.isEmpty(query)) {
            // The query is appended with & when the URL already has a query string and with ? when
            // it doesn't, so a.com/x?p=1 with q=2 becomes a.com/x?p=1&q=2.
            url + (if (url!!.contains('?')) "&" else "?") + query
        } else url
        // Entries with a null key or value are dropped, because RequestManager takes only non-null
        // strings.
        val requestHeaders = headers?.filter { it.key != null && it.value != null }
            ?.map { it.key!! to it.value!! }?.toMap()
        // A GET carries no body; any other method sends the query text as its body, even when that
        // text is null.
        RequestManager.getInstance(context).sendRequest(
            method, requestUrl, if (isGet) null else query, requestHeaders, timeout, CancellableListener(listener)
        )
    }

    /** A programmatic (PGM) campaign's request, sent as any ad request. */
    fun sendRequest(
        method: Int, url: String?, query: String?, headers: Map<String?, String?>?,
        timeout: Int?, listener: NetworkTaskListener?, isFullScreen: Boolean?
    ) = makeRequest(method, url, query, headers, timeout, listener, isFullScreen)

    /** A call of a tracking URL, whose answer no one may wait for (listener null). */
    fun callGetService(
        method: Int, url: String?, query: String?, headers: Map<String?, String?>?,
        timeout: Int?, listener: NetworkTaskListener?, isFullScreen: Boolean?
    ) = makeRequest(method, url, query, headers, timeout, listener, isFullScreen)

    fun cancel() {
        cancelled = true
    }

    private inner class CancellableListener(private val listener: NetworkTaskListener?) : NetworkTaskListener {
        override fun onSuccess(responseText: String?, headerFields: Map<*, *>?) {
            // The flag is read when the answer arrives, not when the request is sent, so a cancel
            // made in between drops the answer.
            if (!cancelled) listener?.onSuccess(responseText, headerFields)
        }

        override fun onError(error: Int, exception: Any?, headerFields: Map<*, *>?) {
            if (!cancelled) listener?.onError(error, exception, headerFields)
        }
    }
}
