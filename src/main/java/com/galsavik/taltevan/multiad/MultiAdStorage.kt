/*
 * Saves a multi-ad JSON string into the "multiad_pref" preferences under the caller's key, doing
 * the work on a background thread. The public entry point logs the request unless logging is off,
 * hands the work to a new single-thread executor and returns at once, so callers cannot assume the
 * value is stored yet. The worker writes the raw string, then parses it, and if it has a non-empty
 * config.loc it also saves that value under the shared "loc" key. Any failure, including invalid
 * JSON, is caught and only logged.
 */
package com.galsavik.taltevan.multiad

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import java.util.concurrent.Executors
import org.json.JSONObject

internal object MultiAdStorage {
    /**
     * Store multiAd to preference under the given key, on a background thread
     */
    @JvmStatic
    fun storeMultiAd(context: Context, adSpotId: String, key: String, adSpotData: String?) {
        val message = "$adSpotId: storing multi ad for: $key"
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", message)
        }

        val executorService = Executors.newSingleThreadExecutor()
        executorService.submit {
            persistMultiAd(
                context,
                key,
                adSpotData,
                adSpotId
            )
        }
    }

    /**
     * Persists multi ad and copies the config location, when present, to its own preference entry
     */
    private fun persistMultiAd(
        context: Context,
        key: String,
        adSpotData: String?,
        adSpotId: String
    ) {
        try {
            val preferences = PreferenceHelper.getPreferences(context, "multiad_pref")
            // Written before parsing, so invalid JSON still leaves the raw string stored; a null
            // adSpotData removes the key.
            preferences.edit().putString(key, adSpotData).apply()
            if (adSpotData != null) {
                val jsonObject = JSONObject(adSpotData)
                if (jsonObject.has("config")) {
                    val configData = jsonObject.getJSONObject("config")
                    // An empty or missing loc leaves any earlier stored "loc" value unchanged.
                    if (configData.has("loc") && !TextUtils.isEmpty(
                            configData.getString("loc")
                        )
                    ) {
                        preferences.edit().putString(
                            "loc",
                            configData.getString("loc")
                        ).apply()
                    }
                }
            }
        } catch (e: Exception) {
            val message = "$adSpotId: Error while storing multiAd data: ${Utility.getStackTraceString(e)}"
            if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                Log.e("merc", message)
            }
        }
    }
}
