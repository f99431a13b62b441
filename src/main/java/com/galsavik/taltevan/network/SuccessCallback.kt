/*
 * Receives each successful Volley response and passes it to the listener through
 * RequestManager.deliverSuccess.
 */
package com.galsavik.taltevan.network

import android.util.Pair
import com.android.volley.Response

/**
 * Volley success listener of RequestManager: hands the parsed response text and headers on.
 */
class SuccessCallback(private val listener: NetworkTaskListener?) : Response.Listener<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(response: Any) {
        // The unchecked cast relies on the request producing a Pair of body text and header map;
        // any other type throws ClassCastException here.
        RequestManager.deliverSuccess(listener, response as Pair<String, MutableMap<String, String>>)
    }
}
