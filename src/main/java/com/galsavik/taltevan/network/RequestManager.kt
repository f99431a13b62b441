/*
 * Keeps one process-wide Volley queue and sends the SDK's requests on it. getInstance creates the
 * singleton under a lock. sendRequest builds a PairRequest wired to SuccessCallback and
 * ErrorCallback, sets its timeout and adds it to the queue. Those callbacks come back through
 * deliverSuccess and deliverError, which turn Volley's results into NetworkTaskListener calls.
 */
package com.galsavik.taltevan.network

import android.content.Context
import android.util.Pair
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley

class RequestManager(val context: Context) {

    companion object {
        private var instance: RequestManager? = null

        fun getInstance(context: Context): RequestManager {
            // The lock makes the check and the creation one step, so concurrent first calls still
            // build only one manager and one queue.
            return synchronized(this) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold an
                    // Activity. The first caller's context wins.
                    instance = RequestManager(context.applicationContext)
                }
                instance!!
            }
        }

        @JvmStatic
        fun deliverSuccess(
            listener: NetworkTaskListener?,
            response: Pair<String, MutableMap<String, String>>
        ) {
            // first is the body text and second the header map, as SuccessCallback receives them.
            listener?.onSuccess(
                response.first, response.second
            )
        }

        @JvmStatic
        fun deliverError(
            listener: NetworkTaskListener?, error: VolleyError
        ) {
            if (listener != null) {
                val networkResponse = error.networkResponse
                if (networkResponse != null) {
                    // With an HTTP response, the error carries its status (say 404) and the raw
                    // body bytes. Headers are never passed on errors.
                    listener.onError(networkResponse.statusCode, networkResponse.data, null)
                } else {
                    // With no HTTP response, such as on a timeout or no connection, the status is
                    // reported as 0 and the error message takes the place of the body.
                    listener.onError(0, error.message, null)
                }
            }
        }
    }

    private var requestQueue: RequestQueue? = null

    init {
        // The queue is created once in init, and later calls reuse the same instance.
        requestQueue = getRequestQueue()
    }

    /**
     * Volley.newRequestQueue starts its worker threads at once, so building the queue only once
     * avoids extra thread pools.
     */
    fun getRequestQueue(): RequestQueue? {
        return requestQueue ?: Volley.newRequestQueue(context.applicationContext).also {
            requestQueue = it
        }
    }

    fun sendRequest(
        method: Int,
        url: String?,
        body: String?,
        headers: Map<String, String>?,
        timeout: Int?,
        listener: NetworkTaskListener?
    ) {
            // Both callbacks wrap the same listener, and the answer reaches it through whichever
            // one Volley calls.
            val request = PairRequest(
                method,
                url,
                headers,
                body,
                SuccessCallback(listener),
                ErrorCallback(listener)
            )
            //volley default timeout is 2500 msec if it is not set
            //volley default retry count is set to 1
            // The timeout is given in seconds. A null or zero value becomes 20000 ms. For
            // example, 5 becomes 5000 ms.
            request.retryPolicy = DefaultRetryPolicy(
                timeout?.let { time ->
                    if (time != 0) time * 1000 else 20000
                } ?: 20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            // If the queue is null, the request is dropped and neither listener is called.
            getRequestQueue()?.add(request)
    }
}
