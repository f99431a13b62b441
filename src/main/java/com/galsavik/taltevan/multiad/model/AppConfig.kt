package com.galsavik.taltevan.multiad.model

/**
 * App-wide settings of a multi-ad response, sent back on requests ("ae", "ls", "csl", "loc").
 */
data class AppConfig(
    val appEnv: String? = null,
    val liveStatus: String? = null,
    val contentSourceLevel: String? = null,
    val location: String? = null
)
