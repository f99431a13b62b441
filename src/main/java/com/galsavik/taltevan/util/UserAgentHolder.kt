/*
 * Pairs a user agent with its save time; isExpired is true after 86,400,000 ms or on exception.
 */
package com.galsavik.taltevan.util

data class UserAgentHolder (val userAgent: String, val saveTime: Long) {
    fun isExpired(): Boolean {
        return try {
            (System.currentTimeMillis() - saveTime) >= 24 * 60 * 60 * 1000 // Expires after 24 hours
        } catch (e: Exception) {
            true
        }
    }
}
