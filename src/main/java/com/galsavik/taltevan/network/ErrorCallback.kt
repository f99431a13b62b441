/*
 * Connects Volley's error callback to the SDK's listener, one ErrorCallback per request. The
 * status and payload are worked out in RequestManager.deliverError.
 */
package com.galsavik.taltevan.network

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * Volley error listener of RequestManager: hands the status and body (or message) on.
 */
class ErrorCallback(private val listener: NetworkTaskListener?) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        RequestManager.deliverError(listener, error)
    }
}
