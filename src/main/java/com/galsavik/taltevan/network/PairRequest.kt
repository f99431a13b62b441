/*
 * Volley request that sends an optional UTF-8 body with caller-supplied headers and returns the
 * trimmed response text paired with the response header map. Volley builds that Pair in
 * parseNetworkResponse, then deliverResponse hands it to the listener; decoding failures become a
 * ParseError.
 */
package com.galsavik.taltevan.network

import android.util.Log
import android.util.Pair
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.galsavik.taltevan.adinterfaces.TalteVan
import java.nio.charset.Charset

class PairRequest(
    method: Int,
    url: String?,
    @JvmField val headers: Map<String, String>?,
    @JvmField val body: String?,
    private val listener: Response.Listener<Any>,
    errorListener: Response.ErrorListener?
) : Request<Any?>(method, url, errorListener) {

    public override fun getHeaders(): MutableMap<String, String> {
        // Null headers yield an empty map, so no extra headers are sent.
        return (headers ?: HashMap()) as MutableMap<String, String>
    }

    override fun getBody(): ByteArray? {
        return body?.toByteArray(Charsets.UTF_8)
    }

    override fun deliverResponse(response: Any?) {
        listener.onResponse(response as Pair<String, MutableMap<String, String>>)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<Any?> {
        val pair: Pair<String, MutableMap<String, String>>
        return try {
            // The charset is read from the Content-Type header, with Volley's default when none is
            // declared.
            val charset: String = HttpHeaderParser.parseCharset(response.headers)
            val jsonString = String(response.data, Charset.forName(charset)).trim()
            pair = Pair(jsonString, response.headers)
            // The status code is logged only when the shared log level is not NONE.
            TalteVan.getInstance().logLevel.let { if (it != TalteVan.LogLevel.NONE) Log.d("merc","Requested URL Volley statusCode: ${response.statusCode}") }
            Response.success(pair, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            // Any exception, such as an unsupported charset name, reaches the error listener as a
            // ParseError.
            Response.error(ParseError(e))
        }
    }
}
