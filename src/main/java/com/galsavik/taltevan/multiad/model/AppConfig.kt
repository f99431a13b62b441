package com.galsavik.taltevan.multiad.model

/**
 * App-wide settings of a multi-ad response, sent back on requests ("ae", "ls", "csl", "loc");
 * configJson is the settings' own JSON (error log flags "csl"/"sev", network order "thr").
 */
data class AppConfig(
    val appEnv: String? = null,
    val liveStatus: String? = null,
    val contentSourceLevel: String? = null,
    val location: String? = null,
    val configJson: String? = null
)
