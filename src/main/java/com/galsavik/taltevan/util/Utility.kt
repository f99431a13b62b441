package com.galsavik.taltevan.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Helpers shared by the ad SDK's parts.
 */
object Utility {

    @JvmStatic
    fun getStackTraceString(e: Throwable?): String {
        if (e == null) return ""
        val writer = StringWriter()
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
        val code = errorCode.trim().toIntOrNull() ?: return -1
        return if (code in 100..399) code / 100 else -1
    }
}
