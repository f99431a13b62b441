/*
 * Holds an OMID session's generated script and, once OmidScriptCallback sets it, its injected
 * element.
 */
package com.galsavik.taltevan.iab

/**
 * An OMID ad session: the script that loads the verification resources of the ads measured, and
 * the script element it went into the ad's HTML as (null until injected).
 */
class OmAdSession(val script: String) {
    var scriptElement: String? = null
}
