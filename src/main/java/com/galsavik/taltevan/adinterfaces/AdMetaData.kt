package com.galsavik.taltevan.adinterfaces

import org.json.JSONObject

/**
 * Metadata an ad carries to the app.
 */
class AdMetaData {
    /**
     * The ad's AdParameters, read as JSON when they are JSON, else kept as raw text.
     */
    data class AdParams(val rawValue: String?, val values: JSONObject?)
}
