/*
 * Requests a high-accuracy location from the fused location provider and stores the fix in the
 * "common_prefs" preferences. refreshLocation proceeds only while the app is in the foreground and
 * fine or coarse permission is granted. It creates the client lazily, builds a new
 * LocationUpdateCallback around a five-slot array, and posts the request to the main looper. The
 * callback later calls saveLocation and uses this object's fusedClient and locationCallback to
 * unregister itself, so those two fields are state shared with the callback. Latitude and
 * longitude are stored as raw long bits of the doubles.
 */
package com.galsavik.taltevan.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility

class LocationFetcher(
    val context : Context
) {

    /**
     * Created on the first refreshLocation and reused after that; the callback reads it to remove
     * updates.
     */
    var fusedClient : FusedLocationProviderClient? = null
    /**
     * Replaced on every refreshLocation; removal always uses whatever instance this field holds at
     * that time.
     */
    var locationCallback : LocationUpdateCallback? = null
    // Function to get location data and store it in preferences
    fun refreshLocation() {

        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
            Log.i("merc", "location version 21")
        }
        // While the app is in the background, nothing is requested or logged past the version
        // line.
        if (Utility.isAppForeground()) {

            try {
                val locationDataWithinTalteVan = "inside getAndStoreLocationData()"
                if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                    Log.i("merc", locationDataWithinTalteVan)
                }
                val hasFineLocationPermission = Utility.isPermissionGranted(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                val hasCoarseLocationPermission = Utility.isPermissionGranted(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                // Either permission is enough; with neither, only a debug message is logged.
                if (!hasFineLocationPermission && !hasCoarseLocationPermission) {
                    val locationPermissionNotAvailable = "Location permission is not available"
                    if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", locationPermissionNotAvailable)
                    }
                } else {
                    // The callback fills the slots in the order latitude, longitude, accuracy,
                    // time, provider, which are the indexes saveLocation reads.
                    val location =
                        arrayOfNulls<Any>(5) // Length is set to 5 as we are pushing five elements
                    // 1000 is the update interval in milliseconds for Builder(priority,
                    // intervalMillis).
                    val locationRequest =
                        LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY,1000).build()

                    if (fusedClient == null) {
                        fusedClient = LocationServices.getFusedLocationProviderClient(context)
                    }
                    locationCallback = LocationUpdateCallback(location, this)
                    // The permission check is repeated with ContextCompat right before the request
                    // is scheduled.
                    if ((ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED)
                    ) {
                        val runnable = Runnable {
                            requestUpdates(
                                this,
                                locationRequest
                            )
                        }
                        // The request runs later on the main thread, after refreshLocation has
                        // already returned.
                        Handler(Looper.getMainLooper()).post(runnable)
                    }
                }
            } catch (e: java.lang.Exception) {
                val msg = ExceptionMessageBuilder.build(Utility, e, StringBuilder("Exception while getting location data inside TalteVan class "), "message")
                if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                    Log.e("merc", msg)
                }
            }

        }
    }


    /**
     * Reads the fetcher's current callback and client when the posted runnable runs; if either is
     * null, nothing is requested.
     */
    private fun requestUpdates(locationFetcher: LocationFetcher, locationRequest: LocationRequest) {
        val requestingWithFusedClient = "requesting location updates with fused client"
        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", requestingWithFusedClient)
        }
        // A null looper makes the client deliver callbacks on the calling thread, which here is
        // the main thread.
        locationFetcher.locationCallback?.run { locationFetcher.fusedClient?.requestLocationUpdates(locationRequest, this,null ) }
    }


    /**
     * Expects the layout Double, Double, Float, Long, String. A null array, a missing slot, a null
     * provider or a wrong type throws inside the try. In that case nothing is written, because
     * apply is reached only after every cast succeeds.
     */
    fun saveLocation(fetchedLocation: Array<Any?>?) {
        try {
            val latitude = fetchedLocation?.get(0)
            val longitude = fetchedLocation?.get(1)
            val accuracy = fetchedLocation?.get(2)
            val gts = fetchedLocation?.get(3)
            val provider = fetchedLocation?.get(4)
            val prefs = PreferenceHelper.getPreferences(context, "common_prefs")
            val editor = prefs.edit()
            // Preferences have no double type, so the bits are stored as a long; readers must use
            // longBitsToDouble.
            editor.putLong("lat", java.lang.Double.doubleToRawLongBits(latitude as Double))
            editor.putLong("lon", java.lang.Double.doubleToRawLongBits(longitude as Double))
            editor.putFloat("accu", accuracy as Float)
            editor.putLong("gts", gts as Long)
            editor.putString("provider", provider as String)
            editor.apply()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Writes only latitude and longitude; accuracy, time and provider keep their stored values.
     */
    fun saveCoordinates(latitude: Double, longitude: Double) {
        val prefs = PreferenceHelper.getPreferences(context, "common_prefs")
        val editor = prefs.edit()
        editor.putLong("lat", java.lang.Double.doubleToRawLongBits(latitude))
        editor.putLong("lon", java.lang.Double.doubleToRawLongBits(longitude))
        editor.apply()
    }

}
