/*
 * Counts, for each ad spot, how often each event of a campaign has happened, and checks those
 * counts against the campaign's cap JSON. addFcapCount and isCapped both read the spot's counts
 * through storedCounts, which is kept under one preference key per spot, so the counts of one spot
 * never affect another. addFcapCount raises one event by one and writes the whole object back.
 * isCapped only reads the counts.
 */
package com.galsavik.taltevan.multiad

import android.content.Context
import android.text.TextUtils
import com.galsavik.taltevan.util.JioLog
import com.galsavik.taltevan.util.PreferenceHelper
import org.json.JSONObject

/**
 * Frequency capping of multi-ad campaigns. A campaign's cap ("fcr") limits how often each event
 * may happen for it, e.g. {"imp": 3, "clk": 1}; the counts so far are kept per ad spot in
 * multiad_pref ("fcap_<ad spot>": {"<campaign>": {"imp": 2}}).
 */
class MultiAdRequestHelper(private val context: Context?) {

    /** Counts one event (key) of the campaign. */
    fun addFcapCount(adSpot: String, campaignId: String, frequencyCap: String, key: String) {
        val counts = storedCounts(adSpot)
        val campaign = counts.optJSONObject(campaignId) ?: JSONObject()
        // A campaign with no stored object starts empty, and an event with no count reads as
        // optInt's 0, so a campaign's first click stores {"clk": 1}.
        campaign.put(key, campaign.optInt(key) + 1)
        counts.put(campaignId, campaign)
        JioLog.logDebug("$adSpot: fcap count of $campaignId ($frequencyCap): $campaign")
        // The whole object of the spot is written back, holding the counts of every campaign and
        // not only this one.
        PreferenceHelper.setPref(context, PREF_NAME, 0, counts.toString(), "fcap_$adSpot")
    }

    /** True when an event of the campaign has reached its cap. */
    fun isCapped(adSpot: String, campaignId: String?, frequencyCap: String?): Boolean {
        // A missing campaign, an empty cap, or cap text that is not a JSON object (caught just
        // below) all mean no capping.
        if (campaignId == null || TextUtils.isEmpty(frequencyCap)) return false
        val limits = try {
            JSONObject(frequencyCap!!)
        } catch (e: Exception) {
            return false
        }
        // A campaign with nothing stored for this spot has never been counted, so it is not
        // capped, whatever its limits are.
        val counts = storedCounts(adSpot).optJSONObject(campaignId) ?: return false
        // An event is capped once its count is at least its limit: with {"imp": 3}, a stored
        // {"imp": 3} is capped and 2 is not. A negative or non-numeric limit reads as -1 and is
        // skipped. An event with no count reads as 0, so a limit of 0 caps it once the campaign
        // has any stored entry.
        return limits.keys().asSequence().any { key ->
            limits.optInt(key, -1).let { limit -> limit >= 0 && counts.optInt(key) >= limit }
        }
    }

    private fun storedCounts(adSpot: String): JSONObject {
        val stored = PreferenceHelper.getPreference(context, PREF_NAME, 0, "", "fcap_$adSpot") as String?
        return try {
            // Absent or unreadable stored text gives an empty object, so counting starts over from
            // zero instead of failing.
            if (TextUtils.isEmpty(stored)) JSONObject() else JSONObject(stored!!)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    private companion object {
        const val PREF_NAME = "multiad_pref"
    }
}
