package com.galsavik.taltevan.multiad.model

/**
 * Ad slot info. campaigns is an untyped map, so callers must cast its values themselves.
 */
data class AdSlotInfo(
    val campaigns: HashMap<String, Any>? = null,
    val config: AsiConfig? = null,
    val pacing: String? = null,
    val adOpportunity: List<String>? = null
) {
    override fun toString(): String {
        return "Asi(campaigns=$campaigns, config=$config, pacing=$pacing, adOpportunity=$adOpportunity)"
    }
}
