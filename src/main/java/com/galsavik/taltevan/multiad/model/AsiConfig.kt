package com.galsavik.taltevan.multiad.model

/**
 * Ad slot settings of a multi-ad response. adLimit caps the ads cached for the slot (0 or
 * absent: no capping); version tells a cached response from a newer one; the others are sent
 * back on the slot's requests. teEnabled 1 turns the multi-ad path on for the slot (teValue its
 * own value when the app has none); kind 1 turns pmxd on (with an adLimit, a hybrid capped
 * cache; pmxd, in seconds, bounds an instream pod); pod 1 turns pods on, podc, pmnd and pmxd
 * being the pod's ad count and its minimum and maximum duration; mediation is the slot's
 * mediation networks (a JSON array) and ads its backup ads (a JSON array); id is the slot's own
 * id; apz the number of ads a hybrid slot asks for.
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
    val pmnd: Int? = null,
    val pmxd: Int? = null,
    val pod: Int? = null,
    val podc: Int? = null,
    val rwin: String? = null,
    val vr: String? = null,
    val adSeq: String? = null,
    val teEnabled: Int? = null,
    val teValue: Int? = null,
    val kind: Int? = null,
    val ads: String? = null,
    val id: String? = null,
    val apz: Int? = null
)
