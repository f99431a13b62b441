package com.galsavik.taltevan.controller

import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.galsavik.taltevan.adinterfaces.AdViewAdapter
import com.galsavik.taltevan.adinterfaces.JioAdEvent
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.common.AdCloser
import com.galsavik.taltevan.common.AdPlayer
import com.galsavik.taltevan.common.AdResponseHolder
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.instream.video.vodVmap.VmapAdsManager
import com.galsavik.taltevan.multiad.MultiAdCache
import com.galsavik.taltevan.multiad.MultiAdListener
import com.galsavik.taltevan.multiad.model.AdConfig
import com.galsavik.taltevan.multiad.model.AsiConfig
import com.galsavik.taltevan.multiad.model.Campaign
import com.galsavik.taltevan.multiad.model.CampaignConfig
import com.galsavik.taltevan.network.AdNetworkClient
import com.galsavik.taltevan.network.NetworkTaskListener
import com.galsavik.taltevan.util.PreferenceHelper
import com.galsavik.taltevan.utils.Constants
import com.taltevan.mediation.JioMediationSelector
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdRequestController(
    val adView: AdViewData,
    val adCallback: AdCallbackHandler,
    val sessionId: String,
    val placementId: String
) {

    var adResponseCount: String? = null

    var adPlayer: AdPlayer? = null

    var adCloser: AdCloser? = null
    var adKey = ""
    var headers: HashMap<String, Any>? = null
    var vmapHandler: VmapAdsManager? = null
    var isAdPrepared = false
    var networkClient: AdNetworkClient? = null


    //multi ad capping data
    lateinit var multiAdUtility: MultiAdListener
    var adPodArray: JSONArray? = null
    var adPodSize: Int = 0
    var networkListener: NetworkTaskListener? = null



    /**
     * Capping data is saved only when the view is not destroyed, a context exists, isPmxdEnabled()
     * is true, the slot config has a non-zero adLimit and multiAdUtility is initialized. Otherwise
     * nothing is written.
     */
    fun cacheMultiAdConfig() {

        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return
        val context = adView.context ?: return

        val multiAdConfig: AsiConfig? = adResponse?.slotInfo?.config
        if (!isPmxdEnabled()) return
        if (multiAdConfig == null) return
        val adLimit = multiAdConfig.adLimit
        if (adLimit == null || adLimit == 0) return
        // multiAdUtility is lateinit, and reading it before assignment throws. This check must
        // come before campCap and appStoreId are read.
        if (!::multiAdUtility.isInitialized) return

        val currentTms = PreferenceHelper.getValue(
            context,
            "multiad_pref",
            0,
            "",
            getTmsKey()
        ) as String

        // An empty tms value means no capping data exists yet for this key, so fresh data is
        // stored; otherwise the existing data is updated.
        if (TextUtils.isEmpty(currentTms)) {
            MultiAdCache.storeCappingData(
                context,
                getTmsKey(),
                adLimit,
                multiAdUtility.campCap,
                multiAdUtility.appStoreId
            )
        } else {
            MultiAdCache.updateCappingData(
                context,
                getTmsKey(),
                adLimit,
                multiAdUtility.campCap,
                multiAdUtility.appStoreId
            )
        }
    }

    /**
     * Callbacks fire in this order: RECEIVED state, loaded, PREPARED state, impressed. adCallback
     * must be an AdViewAdapter, or the casts throw ClassCastException.
     */
    fun onPgmPrepared() {
        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            adView.logTag + ": pgm giving on prepare callback"
        )

        adView.jioAdView?.setPlaceHolderPGMPrepared(true)
        val pgmJSON: Campaign? =
            ((adResponse?.slotInfo?.campaigns?.get("pgm") as HashMap<*, *>?)?.get("pgm")) as Campaign?
        if (pgmJSON != null) {
            // pgmExpiry is in minutes, and -1 means no expiry, in which case pgmExpiryTime keeps
            // its previous value. For example, 30 gives the current time plus 30 minutes, in epoch
            // milliseconds.
            if (pgmJSON.pgmExpiry != -1L) {
                val now = Calendar.getInstance()
                now.add(Calendar.MINUTE, pgmJSON.pgmExpiry.toInt())
                pgmExpiryTime = now.time.time
                if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
                    "merc",
                    adView.logTag + ": PGM expiry set to " + now.time
                )
            }
        } else {
            // -1 marks that the response held no pgm campaign.
            pgmExpiryTime = -1
        }
        (adCallback as AdViewAdapter).setAdState(JioAdView.AdState.RECEIVED)
        (adCallback as AdViewAdapter).loaded()
        (adCallback as AdViewAdapter).setAdState(JioAdView.AdState.PREPARED)
        (adCallback as AdViewAdapter).impressed()
    }

    var isMultiAdEnabled: Boolean = false
    var mediationSelector: JioMediationSelector? = null


    var adContainer: ViewGroup? = null
    
    
    var retryCount = 0


    var adResponse: AdResponseHolder? = null

    /**
     * Epoch milliseconds at which pgm expires. It is 0 before any prepare and -1 when there is no
     * pgm campaign.
     */
    var pgmExpiryTime: Long = 0

    /**
     * Copies each non-null field into rMap under its short key, so a key absent from rMap means
     * its source had no value. Later puts override earlier ones with the same key.
     */
    @Throws(JSONException::class)
    fun addRequestParams(
        adSlotInfo: AdConfig?,
        campaignConfig: CampaignConfig?,
        asiConfig: AsiConfig?,
        rMap: JSONObject,
    ) {
        if (adSlotInfo != null) {
            if (adSlotInfo.contentType != null) {
                // Codes "1" and "3" both send application/xml. Any code other than "0" to "3"
                // leaves the content type unset.
                if ("1".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    // Lowercased with Locale.ROOT so the device locale cannot change the key.
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "application/xml"
                    )
                } else if ("0".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "application/json"
                    )
                } else if ("2".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "text/html"
                    )
                } else if ("3".equals(adSlotInfo.contentType, ignoreCase = true)) {
                    rMap.put(
                        Constants.HeaderKeys.Content_Type.getKey().lowercase(Locale.ROOT),
                        "application/xml"
                    )
                }
            }
            if (adSlotInfo.cid != null) {
                rMap.put("cid", adSlotInfo.cid)
            }
            if (adSlotInfo.adr != null) {
                rMap.put("adr", adSlotInfo.adr)
            }
            if (adSlotInfo.vd != null) {
                rMap.put("vd", adSlotInfo.vd)
            }
            if (adSlotInfo.mdc != null) {
                rMap.put("mdc", adSlotInfo.mdc)
            }
            if (adSlotInfo.skd != null) {
                rMap.put("skd", adSlotInfo.skd)
            }
            if (adSlotInfo.vce != null) {
                rMap.put("vce", adSlotInfo.vce)
            }

            if (adSlotInfo.fbk != null) {
                rMap.put("fbk", adSlotInfo.fbk)
            }

            if (adSlotInfo.ao != null) {
                rMap.put("ao", adSlotInfo.ao)
            }

            if (adSlotInfo.im != null) {
                rMap.put("im", adSlotInfo.im)
            }

            if (adSlotInfo.vim != null) {
                rMap.put("vim", adSlotInfo.vim)
            }

            if (adSlotInfo.inl != null) {
                rMap.put("inl", adSlotInfo.inl)
            }

            if (adSlotInfo.wh != null) {
                rMap.put("wh", adSlotInfo.wh)
            }

            if (adSlotInfo.strm != null) {
                rMap.put("strm", adSlotInfo.strm)
            }

            if (adSlotInfo.oia != null) {
                rMap.put("oia", adSlotInfo.oia)
            }

            if (adSlotInfo.mim != null) {
                rMap.put("mim", adSlotInfo.mim)
            }

        }
        if (campaignConfig != null) {
            if (campaignConfig.frequencyCap != null) {
                rMap.put("fcr", campaignConfig.frequencyCap)
            }
            if (campaignConfig.exposure != null) {
                rMap.put("e", campaignConfig.exposure)
            }
            if (campaignConfig.adCountInterval != null) {
                rMap.put("aci", campaignConfig.adCountInterval)
            }
        }

        if (asiConfig != null) {
            if (asiConfig.adRequestType != null) {
                rMap.put("adrt", asiConfig.adRequestType)
            }
            if (asiConfig.adType != null) {
                rMap.put("at", asiConfig.adType)
            }
            if (asiConfig.maxAds != null) {
                rMap.put("ma", asiConfig.maxAds)
            }
            if (asiConfig.frequency != null) {
                rMap.put("fre", asiConfig.frequency)
            }
            if (asiConfig.mediaDelayTime != null) {
                rMap.put("mdt", asiConfig.mediaDelayTime)
            }
            // An empty mediation string is treated like null and is not sent.
            if (asiConfig.mediation != null && !TextUtils.isEmpty(asiConfig.mediation)) {
                rMap.put("med", asiConfig.mediation)
            }
            if (asiConfig.networkHit != null) {
                rMap.put("nwhit", asiConfig.networkHit)
            }
            if (asiConfig.playerLoadRate != null) {
                rMap.put("plr", asiConfig.playerLoadRate)
            }
            if (asiConfig.pmnd != null) {
                rMap.put("pmnd", asiConfig.pmnd)
            }

            if (asiConfig.pmxd != null) {
                rMap.put("pmxd", asiConfig.pmxd)
            }

            if (asiConfig.pod != null) {
                rMap.put("pod", asiConfig.pod)
            }

            if (asiConfig.podc != null) {
                rMap.put("podc", asiConfig.podc)
            }

            if (asiConfig.rwin != null) {
                rMap.put("rwin", asiConfig.rwin)
            }

            if (asiConfig.vr != null) {
                rMap.put("vr", asiConfig.vr)
            }

            if (asiConfig.adSeq != null) {
                rMap.put("adseq", asiConfig.adSeq)
            }
        }
        if (adResponse?.appConfig != null) {
            if (adResponse?.appConfig?.appEnv != null) {
                rMap.put("ae", adResponse?.appConfig?.appEnv)
            }
            if (adResponse?.appConfig?.liveStatus != null) {
                rMap.put("ls", adResponse?.appConfig?.liveStatus)
            }
            if (adResponse?.appConfig?.contentSourceLevel != null) {
                rMap.put("csl", adResponse?.appConfig?.contentSourceLevel)
            }
            if (adResponse?.appConfig?.location != null) {
                rMap.put("loc", adResponse?.appConfig?.location)
            }
        }

        // These keys are also set from asiConfig above. JSONObject.put replaces a key's value, so
        // when adResponse's slot config has adseq, adrt, nwhit or plr, that value is the one sent.
        if (adResponse?.slotInfo?.config != null) {
            if (adResponse?.slotInfo?.config?.adSeq != null) {
                rMap.put("adseq", adResponse?.slotInfo?.config?.adSeq)
            }
            if (adResponse?.slotInfo?.config?.adRequestType != null) {
                rMap.put("adrt", adResponse?.slotInfo?.config?.adRequestType)
            }
            if (adResponse?.slotInfo?.config?.networkHit != null) {
                rMap.put("nwhit", adResponse?.slotInfo?.config?.networkHit)
            }
            if (adResponse?.slotInfo?.config?.playerLoadRate != null) {
                rMap.put("plr", adResponse?.slotInfo?.config?.playerLoadRate)
            }
        }
    }


    /**
     * Removes both tms preference keys and the in-memory campaigns. Does nothing without a context
     * or after the view is destroyed.
     */
    fun clearMultiAdData() {
        val context = adView.context ?: return
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return

        PreferenceHelper.removeValue(context, "multiad_pref", getTmsPrefKey())
        PreferenceHelper.removeValue(context, "multiad_pref", getTmsKey())
        adResponse?.slotInfo?.campaigns?.clear()
    }


    /**
     * Ends the VMAP break, when vmapHandler is set, before closing the ad. adCloser runs whether
     * or not vmapHandler is set.
     */
    fun closeAds() {
        val manager = vmapHandler
        if (manager != null) {
                // The player is released before its reference is cleared, so it is not dropped
                // while still holding resources.
                if (manager.videoPlayer != null)
                    (manager.videoPlayer?.release(true))
            manager.videoPlayer = null
            // AD_BREAK_ENDED is always sent here. ALL_ADS_COMPLETED follows it only when
            // vmapStatus is "end".
            manager.vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.AD_BREAK_ENDED), null)
            if (manager.vmapStatus == "end") {
                manager.vmapListener?.onJioVmapEvent(
                    JioAdEvent(JioAdEvent.AdEventType.ALL_ADS_COMPLETED),
                    null
                )
            }
        }
        adCloser?.closeAd()
    }

    /**
     * Merges the global id from the header into the "GlobalId" JSON kept in common_prefs. The
     * entry is keyed by requestId, or by the app package name when requestId is empty. Type "1"
     * sets one id for the whole entry and drops per-spot ids. Type "2" keeps a separate id for
     * each ad spot under logTag. Any other type, or an empty header, writes nothing. Throws
     * JSONException when the header or the stored value is not valid JSON.
     */
    @Throws(JSONException::class)
    fun updateGlobalId(globalIdHeader: String) {
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return
        val context = adView.context ?: return

        val globalIdLoyaltyPref = PreferenceHelper.getPreferences(context, "common_prefs")

        if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
            "merc",
            adView.logTag + ": globalIdHeader: " + globalIdHeader
        )
        if (!TextUtils.isEmpty(globalIdHeader)) {
            // optString returns "" for a missing field, so absent fields are stored as empty
            // strings rather than left out.
            val jsonObject = JSONObject(globalIdHeader)
            val mType = jsonObject.optString("type")
            val mGlobalId = jsonObject.optString("id")
            val mExpiry = jsonObject.optString("expiry")
            val mMType = jsonObject.optString("mtype")

            val globalSetObject: JSONObject
            val globalSetString = globalIdLoyaltyPref.getString("GlobalId", "")
            globalSetObject = if (TextUtils.isEmpty(globalSetString)) JSONObject() else JSONObject(
                globalSetString ?: ""
            )
            // entry stored for this package (or request) inside the global id object
            var packageSetObject = JSONObject()
            val pkgInfo = adView.requestId
            if (!TextUtils.isEmpty(pkgInfo)) {
                if (globalSetObject.has(pkgInfo)) {
                    packageSetObject = globalSetObject.optJSONObject(pkgInfo) ?: JSONObject()
                }
            } else {
                if (!TextUtils.isEmpty(context.packageName)) {
                    if (globalSetObject.has(context.packageName)) {
                        packageSetObject = globalSetObject.optJSONObject(context.packageName) ?: JSONObject()
                    }
                }
            }

            when {
                mType == "1" -> {
                    packageSetObject.put("id", mGlobalId)
                    packageSetObject.put("expiry", mExpiry)
                    packageSetObject.put("type", mType)
                    // A package-wide id replaces the per-spot ids, so the old adspots entry is
                    // removed.
                    if (packageSetObject.has("adspots")) {
                        packageSetObject.remove("adspots")
                    }

                    // For a stored object, optString returns its JSON text, which is parsed back
                    // here. The mtype map is keyed by logTag, so each ad spot keeps its own mtype
                    // value.
                    val midString = packageSetObject.optString("mtype", "")
                    val midSetObject: JSONObject = if (TextUtils.isEmpty(midString)) {
                        JSONObject()
                    } else {
                        JSONObject(midString)
                    }
                    midSetObject.put(adView.logTag, mMType)
                    packageSetObject.put("mtype", midSetObject)
                    if (!TextUtils.isEmpty(pkgInfo)) {
                        if (pkgInfo != null) {
                            globalSetObject.put(pkgInfo, packageSetObject)
                        }
                    } else {
                        globalSetObject.put(context.packageName, packageSetObject)
                    }
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
                        "merc",
                        adView.logTag + ": packageSetObject: " + globalSetObject
                    )
                    val edit = globalIdLoyaltyPref.edit()
                    edit?.putString("GlobalId", globalSetObject.toString())?.apply()
                }

                mType == "2" -> {
                    // Adspots
                    val adSpotsString = packageSetObject.optString("adspots", "")
                    val adSpotJSONObj: JSONObject = if (TextUtils.isEmpty(adSpotsString)) {
                        JSONObject()
                    } else {
                        JSONObject(adSpotsString)
                    }

                    // MTYPE Manipulation
                    val mtypeString = packageSetObject.optString("mtype", "")
                    val midSetObject: JSONObject = if (TextUtils.isEmpty(mtypeString)) {
                        JSONObject()
                    } else {
                        JSONObject(mtypeString)
                    }

                    val adspotObject = JSONObject()
                    adspotObject.put("id", mGlobalId)
                    adspotObject.put("expiry", mExpiry)
                    adspotObject.put("type", mType)
                    // Writing under logTag replaces only this spot's entry; other spots in adspots
                    // are kept.
                    adSpotJSONObj.put(adView.logTag, adspotObject)
                    packageSetObject.put("adspots", adSpotJSONObj)
                    midSetObject.put(adView.logTag, mMType)
                    packageSetObject.put("mtype", midSetObject)
                    if (!TextUtils.isEmpty(pkgInfo)) {
                        if (pkgInfo != null) {
                            globalSetObject.put(pkgInfo, packageSetObject)
                        }
                    } else {
                        globalSetObject.put(context.packageName, packageSetObject)
                    }
                    if (TalteVan.getInstance().getLogLevel() != TalteVan.LogLevel.NONE) Log.d(
                        "merc",
                        "packageSetObject: $globalSetObject"
                    )
                    val edit = globalIdLoyaltyPref.edit()
                    edit?.putString("GlobalId", globalSetObject.toString())?.apply()
                }
            }
        }
    }

    /**
     * Returns "" without a context or after the view is destroyed, the same as the default used
     * when nothing is stored.
     */
    fun getEadsValue(): String {
        val context = adView.context ?: return ""

        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return ""
        return PreferenceHelper.getValue(context, "multiad_pref", 0, "", "eads")
            .toString()
    }

    fun fetchMultiAdCampaigns() {
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) return
        val context = adView.context ?: return

        // Created once and reused by later fetches.
        if (networkListener == null) {
            networkListener = ControllerNetworkListener(this)
        }
        MultiAdCache.requestMultiAdCampaigns(context, getPackageName(), false, true, networkListener)
    }

}
