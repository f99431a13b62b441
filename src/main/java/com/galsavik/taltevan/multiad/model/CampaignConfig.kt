/*
 * Holds a campaign's config values; all four are nullable, with no defaults.
 */
package com.galsavik.taltevan.multiad.model

data class CampaignConfig (
    val fcr: String?,
    val e: String?,
    val aci: Int?,
    val cart: Int?
)
