/*
 * Sits between the network layer and an AdRequestController. Both network callbacks first clear
 * the controller's in-progress flag. A success then hands the response, with lower-cased headers,
 * to handleResponse, and a failure becomes an ERROR_NETWORK_ERROR. All failures funnel into
 * onAdFailed, which reads the AdViewData from the controller, ignores a destroyed view, and
 * otherwise logs, marks the view FAILED and notifies the listener. The progress methods look up
 * the listener on every call, so a listener set or removed later takes effect, and each one skips
 * the notice when no listener is set.
 */
package com.galsavik.taltevan.adinterfaces;

import android.content.Context;

import com.galsavik.taltevan.cdnlogging.CdnLogger;
import com.galsavik.taltevan.common.AdViewData;
import com.galsavik.taltevan.controller.AdCallbackHandler;
import com.galsavik.taltevan.controller.AdRequestController;
import com.galsavik.taltevan.network.NetworkTaskListener;
import com.galsavik.taltevan.util.JioLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins an ad view's controller to the outside: as the listener of its ad request it hands the
 * server's answer to the controller, and as its callback handler it keeps the view's state and
 * tells the publisher's listener (JioAdListener) of the ad's progress and failures.
 */
public final class AdViewAdapter implements NetworkTaskListener, AdCallbackHandler {
    /**
     * Every state read and listener lookup in this class goes through this controller's ad view.
     */
    public final AdRequestController controller;
    public final boolean isMultiAdEnabled;
    public final Context context;

    public AdViewAdapter(AdRequestController controller, boolean isMultiAdEnabled, Context context) {
        this.controller = controller;
        this.isMultiAdEnabled = isMultiAdEnabled;
        this.context = context;
    }

    /** The response headers with their names in lower case, as the controller looks them up. */
    public static Map<String, String> headerMap(Map<?, ?> headerFields) {
        Map<String, String> headers = new HashMap<>();
        // A null header map yields an empty map, not null.
        if (headerFields != null) {
            for (Map.Entry<?, ?> entry : headerFields.entrySet()) {
                // Entries with a null key or value are dropped. Keys that differ only in case
                // collapse into one, and the entry that comes later in iteration order wins.
                if (entry.getKey() != null && entry.getValue() != null) {
                    // For example, "Content-Type" mapped to "text/html" becomes "content-type"
                    // mapped to "text/html". Locale.ROOT keeps the lower-casing independent of the
                    // device locale, so a Turkish locale can't turn "I" into a dotless i.
                    headers.put(entry.getKey().toString().toLowerCase(java.util.Locale.ROOT), entry.getValue().toString());
                }
            }
        }
        return headers;
    }

    @Override
    public void onSuccess(String responseText, Map headerFields) {
        // The flag is cleared before handleResponse runs, so it is already false while the
        // response is handled.
        controller.setAdRequestInProgress(false);
        controller.handleResponse(responseText, headerMap(headerFields), false);
    }

    @Override
    public void onError(int error, Object exception, Map headerFields) {
        controller.setAdRequestInProgress(false);
        // A byte array is decoded with the platform's default charset; any other object goes
        // through String.valueOf, so a null exception becomes "null".
        String reason = exception instanceof byte[] ? new String((byte[]) exception) : String.valueOf(exception);
        // For example, error 500 with reason "timeout" gives code "201" and the description "Ad
        // request failed (500): timeout".
        JioAdError adError = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR,
                "Ad request failed (" + error + "): " + reason);
        // The same text is passed as the reason, so the log line carries both the status and the
        // cause.
        onAdFailed(adError, true, CdnLogger.HIGH, "makeAdRequest:onError", "AdViewAdapter", reason, null);
    }

    @Override
    public void onAdFailed(JioAdError error, boolean allowFallback, CdnLogger severity, String method,
                           String className, String reason, Object extra) {
        AdViewData adView = controller.getAdView();
        // A destroyed view returns here before logging, so neither its state nor its listener
        // changes.
        if (adView.getAdState() == JioAdView.AdState.DESTROYED) {
            return;
        }
        JioLog.INSTANCE.logError(adView.getLogTag() + ": " + method + " (" + className + "): " + error + " " + reason);
        // The state is set before the listener is called, so a listener that reads getAdState sees
        // FAILED.
        adView.setAdState(JioAdView.AdState.FAILED);
        JioAdListener listener = adView.getAdListener();
        // Without a listener, the failure is only logged and recorded in the state.
        if (listener != null) {
            listener.onAdFailedToLoad(adView.getJioAdView(), error);
        }
    }

    @Override
    public void onVideoAdFailedToLoad(JioAdError error, boolean allowFallback, CdnLogger severity, String method,
                                      String className, String reason, Object extra) {
        // Passes every argument through unchanged, so video failures get exactly the same handling
        // as other failures.
        onAdFailed(error, allowFallback, severity, method, className, reason, extra);
    }

    public JioAdView.AdState getAdState() {
        // Reads the ad view from the controller on every call; this adapter keeps no copy of the
        // state.
        return controller.getAdView().getAdState();
    }

    public void setAdState(JioAdView.AdState state) {
        controller.getAdView().setAdState(state);
    }

    /** The ad has come from the server. */
    public void onAdReceived() {
        JioAdListener listener = controller.getAdView().getAdListener();
        if (listener != null) listener.onAdReceived(controller.getAdView().getJioAdView());
    }

    /** The ad is loaded and ready to show. */
    public void loaded() {
        // The loaded flag is set before onAdPrepared, so a listener that checks the controller
        // already sees it.
        controller.setAdLoaded(true);
        JioAdListener listener = controller.getAdView().getAdListener();
        if (listener != null) listener.onAdPrepared(controller.getAdView().getJioAdView());
    }

    /** The ad shows. */
    public void impressed() {
        JioAdListener listener = controller.getAdView().getAdListener();
        if (listener != null) listener.onAdRender(controller.getAdView().getJioAdView());
    }

    /** Shows the prepared ad without its ad-type controller (a skipped ad). */
    public void showAdView() {
        // Sets only the shown flag before the render notice; the ad state is left as it was.
        controller.setAdShown(true);
        impressed();
    }
}
