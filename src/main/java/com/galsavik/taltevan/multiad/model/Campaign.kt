/*
 * Holds one campaign's id, config, weight, string-keyed ads and pgm request fields.
 */
package com.galsavik.taltevan.multiad.model

/**
 * Every property defaults to null, zero or false, so any may be omitted.
 */
data class Campaign(
    val id: String? = null,
    val config: CampaignConfig? = null,
    val weight: Int = 0,
    val ads: HashMap<String, Ad>? = null,
    val skipExpiry: Long = 0L,
    val isPgmAd: Boolean = false,
    val pgmUrl: String? = null,
    val pgmStatusUrl: ArrayList<String>? = null,
    val pgmExpiry: Long = 0,
    val pgmQuery: String? = null,
    val pgmMethod: Int = 0,
    val campaignType: String? = null
    )
