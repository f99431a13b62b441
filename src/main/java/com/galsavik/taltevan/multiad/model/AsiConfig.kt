package com.galsavik.taltevan.multiad.model

/**
 * Ad slot settings of a multi-ad response. adLimit caps the ads cached for the slot (0 or
 * absent: no capping); version tells a cached response from a newer one; the others are sent
 * back on the slot's requests.
 */
data class AsiConfig(
    val version: String? = null,
    val adLimit: Int? = null,
    val adRequestType: String? = null,
    val adType: String? = null,
    val maxAds: String? = null,
    val frequency: String? = null,
    val mediaDelayTime: String? = null,
    val mediation: String? = null,
    val networkHit: String? = null,
    val playerLoadRate: String? = null,
    val pmnd: String? = null,
    val pmxd: String? = null,
    val pod: String? = null,
    val podc: String? = null,
    val rwin: String? = null,
    val vr: String? = null,
    val adSeq: String? = null
)
