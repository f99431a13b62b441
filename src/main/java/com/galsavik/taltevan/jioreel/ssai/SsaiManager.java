/*
 * Holds one VastAdListener for the whole SSAI session; the static instance lets code reach the
 * current session without holding a reference.
 */
package com.galsavik.taltevan.jioreel.ssai;

import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument;

/** The running SSAI session: hands each ad its VAST responses hold to the session's listener. */
public class SsaiManager {

    /** The running session, or null when none runs. */
    public static SsaiManager instance;

    /**
     * The field is final, so a session keeps the listener it was built with.
     */
    private final VastAdListener vastAdListener;

    public SsaiManager(VastAdListener vastAdListener) {
        this.vastAdListener = vastAdListener;
    }

    public VastAdListener getVastAdListener() {
        return vastAdListener;
    }

    /** Told of each ad of a VAST response, in this order: start, parsed, complete, then the ad alone. */
    public interface VastAdListener {
        /**
         * Each callback gets both the ad and the whole document it came from, except onEntry.
         */
        void onEntryStart(VastDocument.VastAd entry, VastDocument vastModel);

        void onEntryParsed(VastDocument.VastAd entry, VastDocument vastModel);

        void onEntryComplete(VastDocument.VastAd entry, VastDocument vastModel);

        void onEntry(VastDocument.VastAd entry);
    }
}
