/*
 * Holds one ad of a multi-ad response as plain values. Equality, hashing and text are written by
 * hand rather than generated by a data class, which keeps latencyPerAd out of all three.
 */
package com.galsavik.taltevan.multiad.model

/**
 * Value type for one ad. The constructor takes latencyPerAd but does not store it, so it takes no
 * part in equality, hashing or text output.
 */
class Ad(
    val id: String?,
    // accepted but not kept; always reported as null
    latencyPerAd: String?,
    val ad: String?,
    val surl: List<String>?,
    val trgtExpression: String?,
    val adConfig: AdConfig?,
    val skipExpiry: Long
) {
    /**
     * Compares every stored property, so two Ad built with different latencyPerAd values are
     * still equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ad) return false

        if (id != other.id) return false
        if (ad != other.ad) return false
        // surl is compared as a list, element by element in order, so the same URLs in a different
        // order make two ads unequal.
        if (surl != other.surl) return false
        if (trgtExpression != other.trgtExpression) return false
        // AdConfig is a data class, so this compares its sixteen values rather than checking
        // identity.
        if (adConfig != other.adConfig) return false
        if (skipExpiry != other.skipExpiry) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses the usual multiplier of 31 over the same fields that equals compares, so
        // equal ads give equal hashes. A null field contributes 0.
        var result = id?.hashCode() ?: 0
        // latencyPerAd is always null and contributes 0
        result = 31 * result
        result = 31 * result + (ad?.hashCode() ?: 0)
        result = 31 * result + (surl?.hashCode() ?: 0)
        result = 31 * result + (trgtExpression?.hashCode() ?: 0)
        result = 31 * result + (adConfig?.hashCode() ?: 0)
        // Long.hashCode folds the 64 bits into an Int, so a skipExpiry of 0 adds 0.
        result = 31 * result + skipExpiry.hashCode()
        return result
    }

    override fun toString(): String {
        // Always prints latencyPerAd as null.
        return "Ad(id=$id, latencyPerAd=null, ad=$ad, surl=$surl, trgtExpression=$trgtExpression, adConfig=$adConfig, skipExpiry=$skipExpiry)"
    }
}
