/*
 * Two entry points feed one MultiAdSelectionListener: selectMultiAdFromCache reports with true as
 * the first argument and selectMultiAd with false. Cache selection also updates this instance's
 * in-memory counters, campCap per campaign and adSelections per ad. Repeated calls on the same
 * listener therefore spread picks across a campaign's ads.
 */
package com.galsavik.taltevan.multiad

import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.multiad.model.Ad
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.multiad.targeting.TargetingEvaluator
import com.galsavik.taltevan.util.JioLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Selects the ad an ad view shows from its multi-ad data and tells the selection listener.
 * From the cache: among the slot's campaigns that have not expired and are not frequency capped,
 * the one of highest weight that holds an ad whose targeting matches the view's metadata and
 * that has not expired; of its ads the one selected least often so far. With none, a
 * programmatic campaign is loaded instead (unless the programmatic ad already had no fill).
 * The backup selection takes the slot's first backup ad.
 */
class MultiAdListener(
    val tmsPrefKey: String,
    val adView: AdViewData,
    val townHallTeValue: String,
    val isVolleyAvailable: Boolean,
    val mPackageName: String,
    val isPMXD: Boolean,
    val cacheSelectionHandler: MultiAdSelectionListener
) {
    /** How many ads each campaign has had selected (its capping data). */
    val campCap = HashMap<String, Int>()

    /** The app the capping data belongs to. */
    val appStoreId: String
        get() = mPackageName

    /** The weight of the campaign of each selected ad, by ad id: {"<ad>": {"<campaign>": weight}}. */
    val campaignWeights = HashMap<String, Map<String, Int>>()

    /**
     * Counts how many times this listener has picked each ad id, and rotates among a campaign's
     * eligible ads by that count.
     */
    private val adSelections = HashMap<String, Int>()

    fun selectMultiAdFromCache(
        response: AdResponseHolder, adDuration: Long, podSize: Int, extra: Any?, isMultiAdFlow: Boolean
    ) {
        val campaigns = response.adInfo?.campaigns
        val targeting = TargetingEvaluator()
        // The view's ad metadata text is parsed as a JSON object and becomes the targeting
        // parameters; without metadata, none are set.
        adView.getAdsMetadata()?.getAdMetadata(adView.getContext())?.let { targeting.targetingParams = JSONObject(it) }
        val fcap = MultiAdRequestHelper(adView.getContext())
        val now = System.currentTimeMillis()
        var selected: Pair<Campaign, Ad>? = null
        // All kinds except pgm are pooled. A campaign passes when its own expiry has not passed
        // and its frequency cap (config fcr) is not reached. The sort is stable, so campaigns of
        // equal weight keep the HashMap's iteration order, which is unspecified.
        campaigns?.filterKeys { it != "pgm" }?.values?.flatMap { it.values }
            ?.filter { !expired(it.skipExpiry, now) && !fcap.isCapped(adView.getLogTag(), it.id, it.config?.fcr) }
            ?.sortedByDescending { it.weight }
            ?.forEach { campaign ->
                if (selected != null) return@forEach
                // An ad is eligible when it is unexpired and its targeting matches, with a null
                // expression evaluated as empty. The least-picked eligible ad wins and ties go to
                // the first, so picks {a1: 2, a2: 0} choose a2.
                val ad = campaign.ads?.values
                    ?.filter { !expired(it.skipExpiry, now) && targeting.evaluateTargeting(it.trgtExpression ?: "") }
                    ?.minByOrNull { adSelections[it.id] ?: 0 }
                // Once an ad is selected, the remaining campaigns are skipped, so the
                // highest-weight campaign with any eligible ad wins.
                if (ad != null) selected = Pair(campaign, ad)
            }
        val choice = selected
        if (choice != null) {
            val (campaign, ad) = choice
            val campaignId = campaign.id ?: ""
            campCap[campaignId] = (campCap[campaignId] ?: 0) + 1
            ad.id?.let {
                adSelections[it] = (adSelections[it] ?: 0) + 1
                campaignWeights[it] = mapOf(campaignId to campaign.weight)
            }
            JioLog.logDebug("${adView.getLogTag()}: multi ad selected ${ad.id} of campaign $campaignId")
            cacheSelectionHandler.onAdSelected(true, ad, campaign, null)
            return
        }
        // The programmatic fallback takes the first unexpired pgm campaign and applies only
        // outside the multi-ad flow; otherwise the listener hears that nothing was selected.
        val pgm = campaigns?.get("pgm")?.values?.firstOrNull { !expired(it.skipExpiry, now) }
        if (pgm != null && !isMultiAdFlow) {
            JioLog.logDebug("${adView.getLogTag()}: no multi ad to select, loading the programmatic ad")
            cacheSelectionHandler.onAdSelected(true, null, pgm, "pgm_load_ad")
        } else {
            JioLog.logDebug("${adView.getLogTag()}: no multi ad to select")
            cacheSelectionHandler.onAdSelected(true, null, null, null)
        }
    }

    /** The slot's first backup ad ("ads": [{"id": ..., "ad": ...}]). */
    fun selectMultiAd(
        response: AdResponseHolder, adDuration: Long, podSize: Int, extra: Any?, isMultiAdFlow: Boolean
    ) {
        var backup: Ad? = null
        try {
            // A missing ads setting reads as an empty array; text that is not a JSON array is
            // logged and leaves no backup.
            val ads = JSONArray(response.adInfo?.config?.ads ?: "[]")
            for (i in 0 until ads.length()) {
                val ad = ads.optJSONObject(i) ?: continue
                // Entries that are not objects, or whose "ad" is empty, are passed over, and the
                // first entry with ad content wins.
                if (ad.optString("ad").isNotEmpty()) {
                    backup = Ad(ad.optString("id"), null, ad.optString("ad"), null, null, null, 0)
                    break
                }
            }
        } catch (e: Exception) {
            JioLog.logError("${adView.getLogTag()}: backup ads unreadable")
        }
        // The listener is always told, with null when no backup was found.
        cacheSelectionHandler.onAdSelected(false, backup, null, null)
    }

    /**
     * An expiry of 0 or less never expires; expiry 1000 with now 1500 is expired.
     */
    private fun expired(expiry: Long, now: Long) = expiry > 0 && now > expiry
}
