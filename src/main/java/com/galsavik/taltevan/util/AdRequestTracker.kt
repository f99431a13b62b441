/*
 * Keeps the shared counters and stored timing entries of a capped multi-ad cycle. The counters and
 * status map live in memory in this one object, so every ad spot's cycle reads and writes the same
 * values. dispatch drops one request's status and zeroes the expected and done counts, leaving
 * waitingCount as it is. Stored entries are pruned through removeEntries, which loads the JSON,
 * removes the keys a predicate picks, and writes back only when something was removed.
 */
package com.galsavik.taltevan.util

import android.content.Context
import android.text.TextUtils
import com.galsavik.taltevan.controller.AdControllerImpl
import org.json.JSONObject

/**
 * The ad requests of a hybrid (capped multi-ad) cycle: how many are waiting, expected and done,
 * and each request's status by key; and the stored hybrid ad count details, a JSON object in
 * multiad_pref that maps a time (epoch ms, as text) to the ad spot whose count it is, e.g.
 * {"1700000000000":"spotA"}.
 */
object AdRequestTracker {
    private const val PREF_NAME = "multiad_pref"
    private const val HYBRID_COUNT_KEY = "hybrid_ad_count"

    var waitingCount = 0
    var expectedCount = 0
    var doneCount = 0
    val requestStatus = HashMap<String, Boolean>()

    /** The request of key has finished its cycle: its status is dropped and the counts start over. */
    fun dispatch(context: Context, key: String) {
        JioLog.logDebug("$key: hybrid ad request cycle done (${context.packageName})")
        requestStatus.remove(key)
        expectedCount = 0
        doneCount = 0
    }

    fun getHybridAdCountFromPref(context: Context): String? =
        PreferenceHelper.getPreference(context, PREF_NAME, 0, "", HYBRID_COUNT_KEY) as String?

    /** The stored counts are kept by time only for a slot with a hybrid (pmxd) cache. */
    fun isValidBasedOnTime(config: AdControllerImpl): Boolean = config.controller.isPmxdEnabled()

    /** Removes the entries of key whose time has passed (every passed entry when allSpots is set). */
    fun removeHybridAdCountDetailsByTime(context: Context, config: AdControllerImpl, key: String, allSpots: Boolean) {
        val now = System.currentTimeMillis()
        // An entry is removed when its key is all digits and earlier than now: at 1700000005000
        // the key "1700000000000" goes and "1700000009000" stays, and a non-numeric key always
        // stays. Without allSpots, only key's own spot is touched. A digit string too long for a
        // Long throws, and the catch in removeEntries then leaves everything stored as it was.
        removeEntries(context) { time, spot ->
            time.matches("\\d+".toRegex()) && now > time.toLong() && (allSpots || spot == key)
        }
    }

    /** Removes every entry of key. */
    fun removeHybridAdCountDetails(context: Context, key: String, config: AdControllerImpl) {
        // Time is ignored here: every entry naming the spot is removed, whatever its time.
        removeEntries(context) { _, spot -> spot == key }
    }

    private fun removeEntries(context: Context, matches: (String, String) -> Boolean) {
        val stored = getHybridAdCountFromPref(context)
        if (TextUtils.isEmpty(stored)) return
        try {
            val details = JSONObject(stored!!)
            // The keys are copied into a list first, so removing them afterwards does not disturb
            // the iteration.
            val removed = details.keys().asSequence().toList().filter { matches(it, details.optString(it)) }
            // Nothing is written back when nothing matched.
            if (removed.isEmpty()) return
            removed.forEach { details.remove(it) }
            PreferenceHelper.setPref(context, PREF_NAME, 0, details.toString(), HYBRID_COUNT_KEY)
        } catch (e: Exception) {
            // Unparseable stored text is only logged and stays in place.
            JioLog.logError("Hybrid ad count details unreadable: ${Utility.printStacktrace(e)}")
        }
    }
}
