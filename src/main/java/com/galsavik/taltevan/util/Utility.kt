/*
 * Gathers small helpers with no state except the cached user agent, which getUserAgentHeader fills
 * on first use and refills once UserAgentHolder reports it expired. The query helpers fit
 * together: with UTF-8, parseQueryString decodes what encodeAdRequestParameters encodes, and
 * replaceKey rewrites one parameter of either form.
 */
package com.galsavik.taltevan.util

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Helpers shared by the ad SDK's parts.
 */
object Utility {

    @JvmStatic
    fun getStackTraceString(e: Throwable?): String {
        if (e == null) return ""
        val writer = StringWriter()
        // printStackTrace writes the whole trace, causes included, into the in-memory writer.
        e.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }

    @JvmStatic
    fun printStacktrace(e: Throwable?): String = getStackTraceString(e)

    /**
     * True while this process has a visible or foreground activity.
     */
    @JvmStatic
    fun isAppForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills info for the calling process. Only foreground or visible
        // importance counts, so a process with only a background service reads as not foreground.
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }

    @JvmStatic
    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Error codes (see JioAdError.JioAdErrorType) fall in three groups by their hundreds: 1xx the
     * SDK's own, 2xx ad delivery, 3xx the publisher's setup and the server's limits.
     */
    @JvmStatic
    fun isSDKError(errorCode: String): Boolean = errorGroup(errorCode) == 1

    @JvmStatic
    fun isDeliveryError(errorCode: String): Boolean = errorGroup(errorCode) == 2

    @JvmStatic
    fun isApplicationError(errorCode: String): Boolean = errorGroup(errorCode) == 3

    private fun errorGroup(errorCode: String): Int {
        // Examples: "205" gives group 2, and " 305 " is trimmed to 305 and gives 3. "99", "400"
        // and "abc" give -1 and so match no group.
        val code = errorCode.trim().toIntOrNull() ?: return -1
        return if (code in 100..399) code / 100 else -1
    }

    /** The device's UI mode type (Configuration.UI_MODE_TYPE_TELEVISION on a TV, ...). */
    @JvmStatic
    fun getCurrentUIModeType(context: Context): Int {
        // Without a UiModeManager the type is UI_MODE_TYPE_UNDEFINED, so the device counts as no
        // television.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType ?: android.content.res.Configuration.UI_MODE_TYPE_UNDEFINED
    }

    /** A time span in milliseconds as text, such as "1 h 2 min 5 s"; a negative span gives "0 s". */
    @JvmStatic
    fun getTime(millis: Long): String {
        // Traced: 3605000 ms gives 3605 s, which is 1 hour, 0 minutes and 5 seconds, so "1 h 0 min
        // 5 s", because minutes show whenever hours do. 62000 ms gives "1 min 2 s" and 999 ms
        // gives "0 s".
        val seconds = if (millis > 0) millis / 1000 else 0
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val rest = seconds % 60
        val text = StringBuilder()
        if (hours > 0) text.append(hours).append(" h ")
        if (hours > 0 || minutes > 0) text.append(minutes).append(" min ")
        return text.append(rest).append(" s").toString()
    }

    // The device's user agent, read again a day after it was read (see UserAgentHolder).
    private var userAgentHolder: UserAgentHolder? = null

    /** The user agent the SDK's requests and trackers send. */
    @JvmStatic
    fun getUserAgentHeader(context: Context): String? {
        val holder = userAgentHolder
        if (holder != null && !holder.isExpired()) return holder.userAgent
        val userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            // If the WebView call throws, the JVM's http.agent property is used instead.
            System.getProperty("http.agent")
        } ?: return null
        userAgentHolder = UserAgentHolder(userAgent, System.currentTimeMillis())
        return userAgent
    }

    /** The parameters of a query string ("a=1&b=2", a leading "?" allowed), decoded, in order. */
    @JvmStatic
    fun parseQueryString(query: String?): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        if (query.isNullOrEmpty()) return params
        // Example: "?a=1&&b" gives a mapped to 1 and b mapped to empty text. The empty piece
        // between the two & is skipped.
        for (pair in query.removePrefix("?").split("&")) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val key = if (i < 0) pair else pair.substring(0, i)
            val value = if (i < 0) "" else pair.substring(i + 1)
            // A repeated key keeps its first place but takes the last value. "+" decodes to a
            // space, and a malformed % escape makes URLDecoder throw.
            params[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return params
    }

    /** The parameters as a query string, each key and value encoded in the charset given. */
    @JvmStatic
    fun encodeAdRequestParameters(params: Map<String, String?>, charset: String): String =
        params.entries.joinToString("&") {
            URLEncoder.encode(it.key, charset) + "=" + URLEncoder.encode(it.value ?: "", charset)
        }

    /**
     * The URL or query with the value of its parameter key set to value (encoded when encode is
     * true, and empty for null); one without that parameter is returned as it is.
     */
    @JvmStatic
    fun replaceKey(url: String?, key: String, value: String?, encode: Boolean): String? {
        if (url == null) return null
        val newValue = if (value == null) "" else if (encode) URLEncoder.encode(value, "UTF-8") else value
        // The key must start the text or follow ? or &, so key b does not match inside ab=3. The
        // value runs up to the next &.
        val pattern = Regex("([?&]|^)" + Regex.escape(key) + "=[^&]*")
        // Example: replacing b with "x y", encoded, in p?a=1&b=2 gives p?a=1&b=x+y. Every
        // occurrence of the key is replaced.
        return pattern.replace(url) { it.groupValues[1] + key + "=" + newValue }
    }
}
