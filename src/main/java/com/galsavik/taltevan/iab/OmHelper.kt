/*
 * Builds the measurement script once, in the constructor. The given verification map is used, or
 * the tracker's when none is given. It is filtered to entries that have a URL, and a non-empty
 * result becomes a session. The session's script sets omidPartner to the package name and then
 * appends one script tag per resource.
 */
package com.galsavik.taltevan.iab

import android.content.Context
import com.galsavik.taltevan.instreamads.vastparser.model.OmVerificationData
import com.galsavik.taltevan.jioreel.tracker.VerificationTracker
import org.json.JSONObject

/**
 * Open Measurement (OMID) for the ads shown: an ad session whose script loads each verification
 * resource (the vendor's script, with its vendor key and parameters) and names the app as the
 * measuring partner. Null verifications take those the VAST responses recorded
 * ([VerificationTracker]). With no resource to load there is nothing to measure: the helper is not
 * active and has no session.
 */
class OmHelper(context: Context, verifications: Map<String, Any?>?) {

    val adSession: OmAdSession?

    val isActive: Boolean
        get() = adSession != null

    init {
        // Only OmVerificationData values with a non-empty URL count; other values and the map keys
        // are ignored.
        val resources = (verifications ?: VerificationTracker.omVerificationData).values
            .filterIsInstance<OmVerificationData>()
            .filter { !it.verificationUrl.isNullOrEmpty() }
        adSession = if (resources.isEmpty()) null else OmAdSession(buildScript(context.packageName, resources))
    }

    private fun buildScript(partner: String, resources: List<OmVerificationData>): String {
        // JSONObject.quote yields a quoted, escaped JavaScript string literal, so a value holding
        // quotes or newlines cannot end the literal early.
        val script = StringBuilder("var omidPartner = ").append(JSONObject.quote(partner)).append(";\n")
        for (resource in resources) {
            script.append("(function(){var s=document.createElement('script');")
                .append("s.src=").append(JSONObject.quote(resource.verificationUrl)).append(';')
                .append("s.setAttribute('data-vendor',").append(JSONObject.quote(resource.vendorKey ?: "")).append(");")
                .append("s.setAttribute('data-params',").append(JSONObject.quote(resource.verificationParameters ?: "")).append(");")
                .append("document.head.appendChild(s);})();\n")
        }
        return script.toString()
    }
}
