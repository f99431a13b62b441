package com.galsavik.taltevan.multiad.model

/**
 * Per-ad settings of a multi-ad response; each value is sent back on the ad's requests under
 * its own key, contentType picks the content type asked for ("0" JSON, "1"/"3" XML, "2" HTML).
 */
data class AdConfig(
    val contentType: String? = null,
    val cid: String? = null,
    val adr: String? = null,
    val vd: String? = null,
    val mdc: String? = null,
    val skd: String? = null,
    val vce: String? = null,
    val fbk: String? = null,
    val ao: String? = null,
    val im: String? = null,
    val vim: String? = null,
    val inl: String? = null,
    val wh: String? = null,
    val strm: String? = null,
    val oia: String? = null,
    val mim: String? = null
)
