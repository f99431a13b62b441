/*
 * Stores a parsed VAST document's ad entries on the shared AdDetector. For each entry it collects
 * OM verification data into the detector's map, shares that map with VerificationTracker and
 * queues OMID session setup on the main thread. Each entry is then logged when logging is on and
 * passed to the SSAI manager's VAST listener. Its ad id is also recorded when a creative has
 * companion ads. initOmidSession builds the OmHelper only while none exists and injects its
 * session script.
 */
package com.galsavik.taltevan.jioreel.adDetection

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.StringAppendUtil
import com.galsavik.taltevan.iab.OmHelper
import com.galsavik.taltevan.iab.OmidScriptCallback
import com.galsavik.taltevan.instreamads.vastparser.model.Creative
import com.galsavik.taltevan.instreamads.vastparser.model.OmVerificationData
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.jioreel.ssai.SsaiManager
import com.galsavik.taltevan.jioreel.tracker.VerificationTracker
import com.galsavik.taltevan.jioreel.vast.interfaces.VastParserListener
import com.galsavik.taltevan.multiad.MultiAdUtils
import kotlin.jvm.internal.Ref

class VastAdResponseHandler(val detector: AdDetector) : VastParserListener {

    /**
     * A null model sets vastAdEntries to null and the loop then does nothing, so entries from an
     * earlier document are dropped.
     */
    override fun processVastModel(vastModel: VastDocument?) {
        detector.vastAdEntries = vastModel?.adEntries
        detector.vastAdEntries?.forEach { entry ->
            if (entry?.inlineElement?.omVerificationData != null) {
                // An empty verification list skips both the map update and the OMID post.
                if (entry.inlineElement?.omVerificationData?.size!! > 0) {
                    entry.inlineElement?.omVerificationData?.let { verificationList ->
                        for (data in verificationList) {
                            // Each item is kept under its ad id and vendor key, so every vendor of
                            // an ad is tracked; a null adId maps to "".
                            detector.omVerificationDataMap?.put("${entry.adId ?: ""}:${(data as? OmVerificationData)?.vendorKey}", data)
                        }
                        // The tracker gets the detector's whole map, which also holds entries from
                        // earlier ads.
                        VerificationTracker.omVerificationData = detector.omVerificationDataMap!!
                    }
                    // One post is queued per entry with verification data, but after a helper
                    // exists the later posts do nothing.
                    Handler(Looper.getMainLooper()).post {
                        initOmidSession(detector)
                    }
                }
            }

            if (TalteVan.LogLevel.NONE != TalteVan.getInstance().logLevel) {
                Log.d("merc", StringAppendUtil.appendTwo(
                    StringBuilder("VastAd info: ").append(entry?.adId).append(' '),
                    entry?.inlineElement?.adTitle,
                    "  ",
                    "message"
                ))
            }
            // The four callbacks fire in this fixed order for every entry, including a null one.
            SsaiManager.instance?.getVastAdListener()?.onEntryStart(entry, vastModel)
            SsaiManager.instance?.getVastAdListener()?.onEntryParsed(entry, vastModel)
            SsaiManager.instance?.getVastAdListener()?.onEntryComplete(entry, vastModel)
            SsaiManager.instance?.getVastAdListener()?.onEntry(entry)
            // Records the ad id once for every creative that carries companion ads
            if (entry != null && !detector.processedAdIds.contains(entry.adId)) {
                entry.inlineElement?.creatives?.forEach { creative ->
                    if ((creative as? Creative)?.companionAds?.isNotEmpty() == true) {
                        // The contains check runs only before the loop, so each matching creative
                        // adds the id.
                        detector.processedAdIds.add(entry.adId!!)
                    }
                }
            }
        }
    }

    private fun initOmidSession(detector: AdDetector) {
        // Nothing happens unless SSAI is enabled and no helper has been set yet.
        if (detector.isSsaiEnabled && detector.omHelper == null) {
            detector.omHelper = OmHelper(detector.context, null)
            // If the new helper is inactive it still stays set, so later calls never retry.
            if (detector.omHelper?.isActive == true) {
                detector.omHelper?.adSession?.let { adSession ->
                    if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
                        Log.d("merc", "Creating OMID ad session for SSAI")
                    }
                    // Injects the session's script under "omid_js", with a callback holding the ad
                    // session and a new empty reference.
                    MultiAdUtils.injectJs("omid_js", adSession.script, OmidScriptCallback(adSession, Ref.ObjectRef<Any?>()))
                }
            }
        }
    }
}
