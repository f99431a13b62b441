/*
 * Turns server JSON into the multiad model objects with org.json. parseCombinedAdResponse and
 * parse both read slots through parseSlot, which goes down through kinds, campaigns and ads via
 * parseCampaign and parseAd. The str and int helpers map absent keys to null, while fields read
 * with optInt or optLong default to 0, or to -1 for pexp. Input that is not JSON makes the
 * JSONObject constructor throw out of both entry points.
 */
package com.galsavik.taltevan.multiad

import com.galsavik.taltevan.multiad.model.Ad
import com.galsavik.taltevan.multiad.model.AdConfig
import com.galsavik.taltevan.multiad.model.AdSlotInfo
import com.galsavik.taltevan.multiad.model.AppConfig
import com.galsavik.taltevan.multiad.model.AsiConfig
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.multiad.model.CampaignConfig
import com.galsavik.taltevan.multiad.model.MasterConfig
import org.json.JSONObject

/**
 * Reads the ad server's master config and multi-ad responses. Both hold the app's config under
 * "config" and the ad slots under "asi" (by ad spot); a multi-ad result also names the master
 * config version it was made under ("vr"). A slot holds its config and its campaigns by kind and
 * id ("cmps": {"cpd": {"c1": {...}}}); a campaign its config, weight, expiry and ads by id. The
 * settings' keys are the ones the SDK sends back on its requests (see
 * AdRequestController.addRequestParams).
 */
class MultiAdParser {

    /** The master config of packageName: the stored text holds it at its root or under the package. */
    fun parseCombinedAdResponse(response: String, packageName: String): MasterConfig? {
        if (response.isEmpty()) return null
        val root = JSONObject(response)
        // {"app": {...}} read for "app" uses the inner object; when no such key holds an object,
        // the root is used.
        val master = root.optJSONObject(packageName) ?: root
        val slots = HashMap<String, AdSlotInfo>()
        master.optJSONObject("asi")?.let { asi ->
            for (spot in asi.keys()) {
                // Slots from a master config get no outer version, so their AsiConfig version
                // comes from their own config "vr".
                asi.optJSONObject(spot)?.let { slots[spot] = parseSlot(it, null) }
            }
        }
        return MasterConfig(slots, master.optJSONObject("config")?.let { parseAppConfig(it) })
    }

    companion object {
        /** The slot of adSpot in a multi-ad result, or null when it has none. */
        @JvmStatic
        fun parse(response: String?, adSpot: String?): AdSlotInfo? {
            // The literal text "null" counts as no response.
            if (response.isNullOrEmpty() || response == "null" || adSpot == null) return null
            val result = JSONObject(response)
            val slot = result.optJSONObject("asi")?.optJSONObject(adSpot) ?: return null
            // The result's "vr" overrides the slot's own, and a number such as 3 becomes "3".
            return parseSlot(slot, result.opt("vr")?.toString())
        }

        /**
         * configJson keeps the whole config object as text, and the "thr" settings that
         * MultiAdCache.getNetworkOrder reads come from it.
         */
        private fun parseAppConfig(config: JSONObject) = AppConfig(
            appEnv = config.str("ae"),
            liveStatus = config.str("ls"),
            contentSourceLevel = config.str("csl"),
            location = config.str("loc"),
            configJson = config.toString()
        )

        private fun parseSlot(slot: JSONObject, masterVersion: String?): AdSlotInfo {
            val campaigns = HashMap<String, HashMap<String, Campaign>>()
            slot.optJSONObject("cmps")?.let { kinds ->
                for (kind in kinds.keys()) {
                    val byId = HashMap<String, Campaign>()
                    kinds.optJSONObject(kind)?.let { cmps ->
                        for (id in cmps.keys()) {
                            cmps.optJSONObject(id)?.let { byId[id] = parseCampaign(id, kind, it) }
                        }
                    }
                    // A kind whose value is not an object still gets an entry, an empty map.
                    campaigns[kind] = byId
                }
            }
            // The ad opportunity list is null when "ao" is absent, and each entry is read as text.
            val opportunities = slot.optJSONArray("ao")?.let { urls -> (0 until urls.length()).map { urls.optString(it) } }
            // A slot without "config" gets an AsiConfig parsed from an empty object, so every
            // field is null unless an outer version is given.
            return AdSlotInfo(
                campaigns,
                parseAsiConfig(slot.optJSONObject("config") ?: JSONObject(), masterVersion),
                slot.str("pacing"),
                opportunities
            )
        }

        /**
         * version and vr always get the same value.
         */
        private fun parseAsiConfig(config: JSONObject, masterVersion: String?) = AsiConfig(
            version = masterVersion ?: config.str("vr"),
            adLimit = config.int("al"),
            adRequestType = config.str("adrt"),
            adType = config.str("at"),
            maxAds = config.str("ma"),
            frequency = config.str("fre"),
            mediaDelayTime = config.str("mdt"),
            mediation = config.str("med"),
            networkHit = config.str("nwhit"),
            playerLoadRate = config.str("plr"),
            pmnd = config.int("pmnd"),
            pmxd = config.int("pmxd"),
            pod = config.int("pod"),
            podc = config.int("podc"),
            rwin = config.str("rwin"),
            vr = masterVersion ?: config.str("vr"),
            adSeq = config.str("adseq"),
            teEnabled = config.int("te"),
            teValue = config.int("tev"),
            kind = config.int("kind"),
            ads = config.str("ads"),
            id = config.str("id"),
            apz = config.int("apz")
        )

        private fun parseCampaign(id: String, kind: String, campaign: JSONObject): Campaign {
            val ads = HashMap<String, Ad>()
            campaign.optJSONObject("ads")?.let { byId ->
                for (adId in byId.keys()) {
                    byId.optJSONObject(adId)?.let { ads[adId] = parseAd(adId, it) }
                }
            }
            val statusUrls = campaign.optJSONArray("psurl")?.let { urls ->
                ArrayList((0 until urls.length()).map { urls.optString(it) })
            }
            // These defaults matter when ads are selected: no "wt" gives weight 0, below any
            // positive weight; no "exp" gives 0, which never expires; no "pexp" gives -1.
            return Campaign(
                id = id,
                config = campaign.optJSONObject("config")?.let {
                    // fcr is the frequency cap that MultiAdListener passes to isCapped.
                    CampaignConfig(it.str("fcr"), it.str("e"), it.int("aci"), it.int("cart"))
                },
                weight = campaign.optInt("wt"),
                ads = ads,
                skipExpiry = campaign.optLong("exp"),
                isPgmAd = kind == "pgm",
                pgmUrl = campaign.str("purl"),
                pgmStatusUrl = statusUrls,
                pgmExpiry = campaign.optLong("pexp", -1L),
                pgmQuery = campaign.str("pq"),
                pgmMethod = campaign.optInt("pm"),
                campaignType = kind
            )
        }

        private fun parseAd(id: String, ad: JSONObject): Ad {
            // An ad without "config" still gets an AdConfig, with every field null.
            val config = ad.optJSONObject("config") ?: JSONObject()
            return Ad(
                id,
                ad.str("lpa"),
                ad.str("ad"),
                ad.optJSONArray("surl")?.let { urls -> (0 until urls.length()).map { urls.optString(it) } },
                ad.str("trgt"),
                AdConfig(
                    config.str("ct"), config.str("cid"), config.str("adr"), config.str("vd"),
                    config.str("mdc"), config.str("skd"), config.str("vce"), config.str("fbk"),
                    config.str("ao"), config.str("im"), config.str("vim"), config.str("inl"),
                    config.str("wh"), config.str("strm"), config.str("oia"), config.str("mim")
                ),
                ad.optLong("exp")
            )
        }

        // A value as text (a nested object or array as its JSON), or null when it is absent.
        private fun JSONObject.str(key: String): String? =
            if (has(key) && !isNull(key)) opt(key).toString() else null

        /**
         * A value that is not a number reads as 0 rather than null; only absence or JSON null
         * gives null.
         */
        private fun JSONObject.int(key: String): Int? =
            if (has(key) && !isNull(key)) optInt(key) else null
    }
}
