/*
 * Top-level config: ad slots keyed by string, plus the app config, both nullable.
 */
package com.galsavik.taltevan.multiad.model

data class MasterConfig(
    val adspots: HashMap<String, AdSlotInfo>?,
    val appConfig: AppConfig?
)
