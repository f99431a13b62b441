package com.galsavik.taltevan.util

import android.util.Log
import com.galsavik.taltevan.adinterfaces.TalteVan

/**
 * Centralized logging utility; messages are written only when the SDK log level is not NONE
 */
object JioLog {
    
    /**
     * Logs a debug message with the standard SDK tag
     */
    @JvmStatic
    fun logDebug(message: String) {
        // Every call looks up the TalteVan instance, so the SDK must be reachable before logging.
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }
    }
    
    /**
     * Logs an error message with the standard SDK tag
     */
    fun logError(message: String) {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.e("merc", message)
        }
    }
    
    /**
     * Logs an info message with the standard SDK tag
     */
    fun logInfo(message: String) {
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.i("merc", message)
        }
    }
    
    /**
     * Logs a long message as debug output in chunks of 4000 characters
     */
    fun logLongMessage(str: String) {
        // Splits into pieces of at most 4000 characters. For example, 9500 characters log as 4000,
        // 4000 and 1500.
        try {
            val chunk = 4000
            val chunkCount = str.length / chunk
            val remain = str.length % chunk
            
            var i = 0
            while (i < chunkCount) {
                val part = str.substring(chunk * i, chunk * (i + 1))
                logDebug("" + part)
                i++
            }
            
            // When the length is an exact multiple of 4000 there is no remainder to log. An empty
            // string logs nothing.
            if (remain > 0) {
                val part = str.substring(chunk * chunkCount, str.length)
                logDebug("" + part)
            }
        } catch (e: Exception) {
            // Any failure while splitting is logged as an error instead of being thrown to the
            // caller.
            logError("Error while printing long Response: ${Utility.printStacktrace(e)}")
        }
    }
}
