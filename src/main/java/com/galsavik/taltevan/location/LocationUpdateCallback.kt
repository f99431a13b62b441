/*
 * Handles a fused location result by comparing its first fix with the fix stored in
 * "common_prefs". When the new fix is judged better, it saves it through
 * LocationFetcher.saveLocation. It writes into the array that refreshLocation shares with it and
 * reads the same preference keys that saveLocation writes. After the first fix it unregisters
 * through the fetcher's fields, whether or not anything was saved.
 */
package com.galsavik.taltevan.location

import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility

/**
 * values is the array created in refreshLocation; every result overwrites it.
 */
class LocationUpdateCallback(
    private val values: Array<Any?>,
    private val fetcher: LocationFetcher
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)
        // The body ends in break, so only the first location of each result is used.
        for (location in locationResult.locations) {

            val msg = "Latitude from mFusedLocationClient: ${location.latitude} " +
                    ",Longitude: ${location.longitude} ,Accuracy: ${location.accuracy} " +
                    ",GTS: ${location.time} ,Provider: ${location.provider}"
            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                Log.d("merc", msg)
            }
            // The slot order must match the indexes saveLocation reads.
            values[0] = location.latitude
            values[1] = location.longitude
            values[2] = location.accuracy
            values[3] = location.time
            values[4] = location.provider
            
            // Existing values from preferences
            val existingValue = arrayOfNulls<Any>(5)
            val prefs = PreferenceHelper.getPreferences(fetcher.context, "common_prefs")
            // Missing keys read as 0 bits, which is 0.0; accuracy and time read as 0, and provider
            // reads as null.
            existingValue[0] = java.lang.Double.longBitsToDouble(prefs.getLong("lat",0))
            existingValue[1] = java.lang.Double.longBitsToDouble(prefs.getLong("lon",0))
            existingValue[2] = prefs.getFloat("accu",0f)
            existingValue[3] = prefs.getLong("gts",0)
            existingValue[4] = prefs.getString("provider", null)

            // Check if location has changed
            var isLocationChanged = false
            if (values.isNotEmpty()) {
                try {
                    // A stored time of 0 means no full fix has been saved yet, so the new fix
                    // counts as changed.
                    if (existingValue[3] as Long > 0) {
                        // Times are in milliseconds, and the threshold is 120,000. For example, a
                        // new time of 1,000,000 and a stored time of 850,000 give 150,000, so the
                        // fix counts as changed without checking accuracy.
                        var timeDiff = (values[3] as Long - existingValue[3] as Long)
                        val isSignificantlyNewer = timeDiff > 2 * 60 * 1000
                        val isSignificantlyOlder = timeDiff < -2 * 60 * 1000
                        val isNewer = timeDiff > 0

                        val timeDiffMsg = "timeDiff: $timeDiff"
                        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                            Log.d("merc", timeDiffMsg)
                        }

                        isLocationChanged = when {
                            isSignificantlyNewer -> true
                            isSignificantlyOlder -> false
                            else -> {
                                // Truncated to an int; a positive value means a larger radius, so
                                // the new fix is less accurate. For example, 15.0 minus 40.5 gives
                                // -25, which makes isMoreAccurate true.
                                val accuracyDiff =
                                    (values[2] as Float - existingValue[2] as Float).toInt()
                                val isLocationAccuracyIncreased = accuracyDiff > 0
                                val isMoreAccurate = accuracyDiff < 0
                                val isSignificantlyLessAccurate = accuracyDiff > 200
                                // A null provider on either side makes the cast throw, and the
                                // catch then treats the fix as unchanged.
                                val isFromSameProvider = (values[4] as String) == (existingValue[4] as String)

                                val accuracyDiffMsg = "accuracyDiff: $accuracyDiff"
                                if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                                    Log.d("merc", accuracyDiffMsg)
                                }

                                // Worked example: a fix 30 s newer with accuracyDiff +50 from the
                                // same provider is true through the last term. With +250, the last
                                // term is false, so the result is false.
                                isMoreAccurate || (isNewer && !isLocationAccuracyIncreased) || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
                            }
                        }
                    } else {
                        isLocationChanged = true
                    }

                } catch (e: Exception) {
                    val msg = ExceptionMessageBuilder.build(Utility, e, StringBuilder("Exception in isLocationChanged: "), "message")
                    if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                        Log.e("merc", msg)
                    }
                    // Any cast or null failure counts as unchanged, so nothing is saved.
                    isLocationChanged = false
                }

                val isLocationChangedMsg = "Is Location Changed: $isLocationChanged"
                if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                    Log.d("merc", isLocationChangedMsg)
                }
            }

            // Update preferences if location changed
            if (isLocationChanged) {
                try {
                    // saveLocation also swallows its own exceptions, so a save failure never stops
                    // the removal below.
                    fetcher.saveLocation(values)
                } catch (ignored: java.lang.Exception) {
                }
            }
            try {

                if (fetcher.fusedClient!= null && fetcher.locationCallback != null) {
                    val removeFromFusedClient = "Removing updates from fused location client"
                    if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", removeFromFusedClient)
                    }
                    // Removes the callback currently held by the fetcher, which is this instance
                    // unless refreshLocation has replaced it since.
                    fetcher.locationCallback?.run { fetcher.fusedClient?.removeLocationUpdates(this) }
                }
            } catch (ignored: java.lang.Exception) {
            }
            break
        }
    }


}
