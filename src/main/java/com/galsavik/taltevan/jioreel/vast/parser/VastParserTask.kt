/*
 * Parses a VAST XML response on a worker thread and reports the result to a listener. The
 * constructor stores the listener and the raw XML, and start queues parseAndNotify on the task's
 * own single-thread executor. parseAndNotify runs VastParser.parse, checks the document with
 * isValid and validateSchema, and then calls onVastParsed with either the document or null. A
 * failed parse leaves the document null, and isValid accepts null, so the listener still gets a
 * null callback. The listener is called on the executor thread, not on the caller's thread.
 */
package com.galsavik.taltevan.jioreel.vast.parser

import android.text.TextUtils
import android.util.Log
import com.galsavik.taltevan.adinterfaces.ExceptionMessageBuilder
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.instreamads.vastparser.VastParser
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.jioreel.vast.interfaces.VastParserListener
import com.galsavik.taltevan.util.Utility
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VastParserTask {

    private val vastUrl: String? = null
    private val headers: Map<String, String>? = null
    private val listener: VastParserListener?
    private val rawXml: String
    /**
     * Each task owns its own executor, so parsing for one task never waits behind another task's
     * work.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val vastId: String? = null

    /**
     * Parsing does not begin here; it begins only when start is called.
     */
    constructor(vastParserListener: VastParserListener?, vastResponse: String) {
        this.listener = vastParserListener
        this.rawXml = vastResponse
    }

    /**
     * Each call queues another parse on the same single worker, so repeated calls run one after
     * another.
     */
    fun start(){
        executor.submit(Runnable {
            parseAndNotify(this)
        } )
    }

    companion object{

        /**
         * Takes the task as an argument so that the companion can read its private fields. Parse
         * errors and listener errors are caught separately, so a parse failure still produces a
         * callback.
         */
        fun parseAndNotify(context: VastParserTask){
            val vastParser = VastParser()

            if (context.vastUrl != null  ) {
                vastParser.vastUrl = context.vastUrl
            }
            var vastDocument: VastDocument? = null
            try {
                // The three trailing arguments are passed as null. Any exception leaves
                // vastDocument null.
                vastDocument = vastParser.parse(context.rawXml,  null, null, null)
            } catch (e: Exception) {
                if(context.vastUrl != null && context.vastId != null && context.headers != null){
                    val msg = ExceptionMessageBuilder.build(Utility, e, StringBuilder("Error in parsing Vast Ad: "), "message")
                    if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                        Log.e("merc", msg)
                    }
                }
            }

            try {
                // The else branch is reached only by a non-null document that fails
                // validateSchema, and it also reports null.
                if (isValid(vastDocument)) {
                    context.listener?.onVastParsed(vastDocument)
                } else {
                    context.listener?.onVastParsed(null)
                }
            } catch (e: Exception) {
                if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                    Log.d("merc", "VastParserTask onPostExecute exception")
                }
            }
        }

        private fun isValid(vastDocument: VastDocument?): Boolean {
            var valid =  if(vastDocument != null) validateSchema(vastDocument) else true
            return valid
        }

        /**
         * Walks every ad without stopping at the first failure, so each invalid ad is logged. The
         * result is false if any ad fails. A null or empty ads list leaves the result true.
         */
        private fun validateSchema(vastDocument: VastDocument): Boolean {
            var valid = true

            vastDocument.ads?.let { ads ->
                for (i in 0 until ads.size) {
                    val ad = ads[i]
                    // For a wrapper-only ad, only the tag URI is checked; media files are not
                    // checked.
                    if (ad != null && ad.inLine == null && ad.wrapper != null) {
                        // a wrapper ad has to carry the tag URI to follow
                        if(TextUtils.isEmpty(ad.wrapper?.adTagUri)){
                            valid = false
                            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                                Log.e("merc", "Invalid vast schema")
                            }
                        }
                    } else if (ad != null && VastDocument.getLinearCreative(ad) != null) {
                        // An ad with a linear creative passes only if its media file list is
                        // non-null; an empty list still passes.
                        if (VastDocument.getLinearCreative(ad)?.mediaFiles == null) {
                            valid = false
                            if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                                Log.e("merc", "Invalid vast schema")
                            }
                        }
                    } else {
                        // Reached for a null ad, or for an ad that is neither wrapper-only nor has
                        // a linear creative.
                        valid = false
                        if (TalteVan.instance.logLevel != TalteVan.LogLevel.NONE) {
                            Log.e("merc", "Invalid vast schema")
                        }
                    }
                }
            }

            return valid
        }
    }
}
