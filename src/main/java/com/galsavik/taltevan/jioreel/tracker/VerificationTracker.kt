package com.galsavik.taltevan.jioreel.tracker

/**
 * The OMID verification data of the ads the SSAI ad detection has seen, by ad id and vendor;
 * OMID measures with these.
 */
object VerificationTracker {
    var omVerificationData: Map<String, Any?> = emptyMap()
}
