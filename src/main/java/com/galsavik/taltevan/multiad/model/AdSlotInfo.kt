package com.galsavik.taltevan.multiad.model

/**
 * Ad slot info: its campaigns by kind ("cpd", "dd", "pgm", ...) and id, its config, pacing and
 * the ad opportunity URLs the SDK reports its requests and fills to.
 */
data class AdSlotInfo(
    val campaigns: HashMap<String, HashMap<String, Campaign>>? = null,
    val config: AsiConfig? = null,
    val pacing: String? = null,
    val adOpportunity: List<String>? = null
) {
    override fun toString(): String {
        return "Asi(campaigns=$campaigns, config=$config, pacing=$pacing, adOpportunity=$adOpportunity)"
    }
}
