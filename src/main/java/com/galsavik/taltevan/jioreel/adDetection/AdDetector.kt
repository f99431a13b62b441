package com.galsavik.taltevan.jioreel.adDetection

import android.content.Context
import com.galsavik.taltevan.iab.OmHelper
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument

/**
 * What the SSAI ad detection of one stream has found: the ads of the last VAST response, the
 * verification data of each ad (by ad id and vendor), the ids of the ads with companion ads, and the OMID
 * helper, made once for the stream when SSAI is on.
 */
class AdDetector(val context: Context, val isSsaiEnabled: Boolean) {
    var vastAdEntries: List<VastDocument.VastAd?>? = null
    var omVerificationDataMap: HashMap<String, Any?>? = HashMap()
    val processedAdIds = ArrayList<String>()
    var omHelper: OmHelper? = null
}
