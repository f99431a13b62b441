/*
 * Holds the SDK's process-wide state. The application context lives in the companion object, so
 * every TalteVan instance shares it, while the log level belongs to each instance. init stores the
 * context and starts a location refresh; release clears it.
 */
package com.galsavik.taltevan.adinterfaces

import android.app.Activity
import android.content.Context
import android.util.Log
import com.galsavik.taltevan.location.LocationFetcher

/**
 * Entry point of the ad SDK: one shared instance holds the log level and the application context
 * that the SDK's parts read.
 */
class TalteVan {

    enum class LogLevel { NONE, DEBUG }

    enum class Environment { PROD, STG, SIT, DEV }

    enum class MediaType { NONE, IMAGE, VIDEO, AUDIO, ALL }

    /**
     * Kept per instance, so setting it on a new TalteVan() leaves the shared instance's level
     * unchanged.
     */
    internal var logLevel: LogLevel = LogLevel.NONE

    fun getLogLevel(): LogLevel = logLevel

    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    /**
     * Any instance's init sets up the shared state, so `TalteVan().init(activity)` and
     * `TalteVan.getInstance().init(activity)` do the same; the location for targeting is fetched
     * once the context is known.
     */
    fun init(activity: Activity?) {
        // A null activity leaves any context from an earlier init in place.
        if (activity == null) {
            Log.e("merc", "TalteVan init needs an activity")
            return
        }
        // The application context is kept instead of the activity, so the shared field does not
        // hold a finished screen.
        appContext = activity.applicationContext
        LocationFetcher(activity.applicationContext).refreshLocation()
    }

    /**
     * Drops the context kept by init; the log level stays.
     */
    fun release() {
        appContext = null
    }

    companion object {
        @JvmField
        val instance = TalteVan()

        @JvmStatic
        fun getInstance(): TalteVan = instance

        /** The application context given to init, or null before init and after release. */
        @JvmStatic
        var appContext: Context? = null
            private set
    }
}
