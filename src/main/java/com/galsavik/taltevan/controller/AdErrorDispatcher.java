/*
 * Hands an ad error and its logging details to the handler's onAdFailed, treating the handler as
 * an AdViewAdapter.
 */
package com.galsavik.taltevan.controller;

import com.galsavik.taltevan.adinterfaces.AdViewAdapter;
import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.cdnlogging.CdnLogger;

/**
 * Dispatches ad errors via the adapter's error handler.
 */
public abstract class AdErrorDispatcher {
    /**
     * The handler is cast to AdViewAdapter, so any other AdCallbackHandler throws
     * ClassCastException; the last onAdFailed argument is always null.
     */
    public static void dispatchError(AdCallbackHandler callbackHandler,
                                     JioAdError error,
                                     boolean allowFallback,
                                     CdnLogger logger,
                                     String cdpLog,
                                     String logMessage,
                                     String jioLog) {
        ((AdViewAdapter) callbackHandler).onAdFailed(error, allowFallback, logger, cdpLog, logMessage, jioLog, null);
    }
}
