/*
 * A function object handed to whatever injects the script. On each call it stores the element both
 * in the shared reference and in the session, and logs when logging is enabled.
 */
package com.galsavik.taltevan.iab

import android.util.Log
import com.galsavik.taltevan.adinterfaces.TalteVan
import kotlin.jvm.internal.Ref

/**
 * Gets the script element an OMID session's script was injected as: the session keeps it, and so
 * does the caller's reference.
 */
class OmidScriptCallback(
    private val adSession: OmAdSession,
    private val injected: Ref.ObjectRef<Any?>
) : (String) -> Unit {
    override fun invoke(scriptElement: String) {
        injected.element = scriptElement
        adSession.scriptElement = scriptElement
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "OMID script injected")
        }
    }
}
