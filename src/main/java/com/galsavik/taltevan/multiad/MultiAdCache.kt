/*
 * A process-wide singleton for multi-ad state. requestMultiAdCampaigns runs at most one master
 * config fetch per package through fetchInProgress and waitingListeners, both guarded by the
 * object's lock. finish releases both together once a response or an error arrives. A failed fetch
 * reschedules itself through a per-package FiboBackoffTimer, which a later success cancels. The
 * capping helpers keep one JSON text per key in preferences, and storeCappingData takes its expiry
 * from the one storeMasterConfig wrote.
 */
package com.galsavik.taltevan.multiad

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request
import com.galsavik.taltevan.controller.JioAdRequestGenerator
import com.galsavik.taltevan.multiad.model.AppConfig
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.FiboBackoffTimer
import com.galsavik.taltevan.util.FiboFinishListener
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.util.Utility
import org.json.JSONObject

/**
 * The multi-ad state the app's ad views share: the master configs (in memory by
 * "master_config_<package>", stored in master_config_pref with their expiry), the master config
 * fetches in progress with the listeners waiting for them, the back-off timers of failed
 * fetches, each ad spot's throttle index, and the hybrid cache's capping data (multiad_pref,
 * under the slot's tms key: {"tms": expiry, "totalAds", "expiredAds", "app"}).
 */
object MultiAdCache {
    private const val MASTER_PREF = "master_config_pref"
    private const val MULTIAD_PREF = "multiad_pref"

    /**
     * Holds the parsed JSONObject, not its text.
     */
    var masterConfigs: HashMap<String, Any>? = HashMap()
    var throttleIndexMap: HashMap<String, Int>? = null
    var fetchInProgress: HashMap<String?, Boolean>? = HashMap()
    var fiboTimers: HashMap<String, FiboBackoffTimer>? = HashMap()
    /**
     * The listeners of each package's pending fetch; finish empties the list, and it is touched
     * only under the object's lock.
     */
    private val waitingListeners = HashMap<String, ArrayList<NetworkTaskListener>>()

    /**
     * Fetches the master config of packageName; listeners of a fetch already in progress wait for
     * it. The config is kept until the expiry it names ("exp", minutes); a failed fetch is tried
     * again after a Fibonacci back-off. Every waiting listener hears the outcome.
     */
    fun requestMultiAdCampaigns(
        context: Context, packageName: String?, isRetry: Boolean, notifyListeners: Boolean,
        listener: NetworkTaskListener?
    ) {
        val pkg = packageName ?: return
        synchronized(this) {
            // The listener is queued before the in-progress check, so a caller that arrives during
            // a fetch is still told of its outcome.
            if (listener != null) waitingListeners.getOrPut(pkg) { ArrayList() }.add(listener)
            if (fetchInProgress?.containsKey(pkg) == true) return
            if (fetchInProgress == null) fetchInProgress = HashMap()
            // The flag is set under the lock, so of two concurrent callers only one starts the
            // network request.
            fetchInProgress!![pkg] = true
        }
        // Without an ad server address the request fails at once (an empty URL).
        val url = JioAdRequestGenerator.adServerUrl().let { if (it.isEmpty()) "" else it + "master" }
        AdNetworkClient(context).makeRequest(
            Request.Method.GET, url, Utility.encodeAdRequestParameters(mapOf("package" to pkg), "UTF-8"), null, 0,
            object : NetworkTaskListener {
                override fun onSuccess(responseText: String?, headerFields: Map<*, *>?) {
                    try {
                        val master = JSONObject(responseText ?: "")
                        // A body that is not a JSON object, an empty one included, throws here and
                        // takes the retry path.
                        storeMasterConfig(context, pkg, master)
                        // A good config stops the back-off: the timer is removed and cancelled, so
                        // no retry fires.
                        fiboTimers?.remove(pkg)?.timer?.cancel()
                    } catch (e: Exception) {
                        JioLog.logError("$pkg: master config unreadable: ${Utility.printStacktrace(e)}")
                        scheduleRetry(context, pkg)
                    }
                    // Waiting listeners get onSuccess with the raw text even when it could not be
                    // parsed and a retry is scheduled.
                    finish(pkg, notifyListeners) { it.onSuccess(responseText, headerFields) }
                }

                override fun onError(error: Int, exception: Any?, headerFields: Map<*, *>?) {
                    JioLog.logError("$pkg: master config request failed ($error, retry: $isRetry)")
                    scheduleRetry(context, pkg)
                    finish(pkg, notifyListeners) { it.onError(error, exception, headerFields) }
                }
            }, false
        )
    }

    private fun storeMasterConfig(context: Context, pkg: String, master: JSONObject) {
        val key = "master_config_$pkg"
        masterConfigs?.put(key, master)
        PreferenceHelper.setPref(context, MASTER_PREF, 0, master.toString(), key)
        // exp is in minutes and defaults to 60, so exp 60 stores now plus 3,600,000 ms.
        val expiry = System.currentTimeMillis() + master.optLong("exp", 60) * 60 * 1000
        PreferenceHelper.setPref(context, MASTER_PREF, 3, expiry, "master_config_expiry_$pkg")
    }

    private fun scheduleRetry(context: Context, pkg: String) {
        val timers = fiboTimers ?: HashMap<String, FiboBackoffTimer>().also { fiboTimers = it }
        val timer = timers.getOrPut(pkg) { FiboBackoffTimer() }
        timer.scheduleNext(object : FiboFinishListener {
            override fun onFiboFinish() {
                // The retry passes no listener; listeners that queued in the meantime are told
                // when it finishes.
                requestMultiAdCampaigns(context, pkg, true, false, null)
            }
        })
    }

    private fun finish(pkg: String, notifyListeners: Boolean, tell: (NetworkTaskListener) -> Unit) {
        // The flag and the listeners are taken together under the lock, but the listeners are
        // called outside it, so a listener that calls back into this object does not run while the
        // lock is held.
        val listeners = synchronized(this) {
            fetchInProgress?.remove(pkg)
            waitingListeners.remove(pkg) ?: arrayListOf()
        }
        listeners.forEach(tell)
    }

    fun removeNetworkListener(packageName: String, listener: NetworkTaskListener?) {
        // A removed listener is not told of the pending fetch's outcome.
        synchronized(this) { waitingListeners[packageName]?.remove(listener) }
    }

    /**
     * The network order of the index-th request of adspotId and its HTTP method, from the app
     * config's throttle settings ("thr": {"<ad spot>": [{"order": "...", "method": 1}, ...]},
     * taken in turn); null when the ad spot has none.
     */
    fun getNetworkOrder(adspotId: String?, index: Int, config: AppConfig?): Pair<String, Int>? {
        val configJson = config?.configJson
        if (adspotId == null || TextUtils.isEmpty(configJson)) return null
        return try {
            // Any parse failure, or an entry that is not an object, falls to the catch and gives
            // null.
            val orders = JSONObject(configJson!!).optJSONObject("thr")?.optJSONArray(adspotId)
            if (orders == null || orders.length() == 0) return null
            // Requests take the orders in rotation: with three orders, index 4 uses entry 1.
            val entry = orders.getJSONObject(index % orders.length())
            // An entry without "order" gives an empty order string, and a missing method gives 1.
            Pair(entry.optString("order"), entry.optInt("method", 1))
        } catch (e: Exception) {
            null
        }
    }

    /** Blocks the ad spot for the given minutes (the response's "blk"). */
    fun saveBlockValue(context: Context?, logTag: String, minutes: Int) {
        // The block is stored as an absolute time: 5 minutes saves now plus 300,000 ms, and the
        // Int is widened to Long before the multiplication.
        PreferenceHelper.setPref(
            context, "ad_seq_and_blk_pref", 3, System.currentTimeMillis() + minutes * 60_000L, "adspotBlock_$logTag"
        )
    }

    /**
     * The time until which the ad spot's hybrid cache holds its ads, or -1 when it holds none (or
     * they have expired).
     */
    fun getAdCacheExpiry(context: Context, logTag: String): Long {
        val stored = PreferenceHelper.getPreference(context, MULTIAD_PREF, 0, "", "${logTag}_tms") as String?
        if (TextUtils.isEmpty(stored)) return -1
        return try {
            val expiry = JSONObject(stored!!).optLong("tms", -1)
            // A missing "tms" reads as -1 and fails this test, as does any time already past.
            if (expiry > System.currentTimeMillis()) expiry else -1
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Starts the capping data of a hybrid cache: adLimit ads, those its campaigns have used up
     * counted as expired; it expires with the app's master config.
     */
    fun storeCappingData(context: Context, key: String, adLimit: Int, campCap: HashMap<String, Int>, appStoreId: String?) {
        val expiry = PreferenceHelper.getPreference(context, MASTER_PREF, 3, -1L, "master_config_expiry_$appStoreId") as Long
        val data = JSONObject()
        // Without a stored master config expiry, tms is set to now, so a test of the form tms >
        // now, as in getAdCacheExpiry, already fails.
        data.put("tms", if (expiry > 0) expiry else System.currentTimeMillis())
        data.put("totalAds", adLimit)
        // Used-up ads are capped at the limit: adLimit 5 with counts {c1: 3, c2: 4} sums to 7,
        // which is stored as 5.
        data.put("expiredAds", minOf(adLimit, campCap.values.sum()))
        data.put("app", appStoreId)
        PreferenceHelper.setPref(context, MULTIAD_PREF, 0, data.toString(), key)
    }

    /** Updates the capping data's ad count and the ads used up; its expiry stays. */
    fun updateCappingData(context: Context, key: String, adLimit: Int, campCap: HashMap<String, Int>, appStoreId: String?) {
        val stored = PreferenceHelper.getPreference(context, MULTIAD_PREF, 0, "", key) as String?
        val data = try {
            // Missing or unreadable data throws here (an empty text included) and falls back to
            // writing fresh data with a new expiry.
            JSONObject(stored ?: "")
        } catch (e: Exception) {
            storeCappingData(context, key, adLimit, campCap, appStoreId)
            return
        }
        data.put("totalAds", adLimit)
        data.put("expiredAds", minOf(adLimit, campCap.values.sum()))
        data.put("app", appStoreId)
        PreferenceHelper.setPref(context, MULTIAD_PREF, 0, data.toString(), key)
    }
}
