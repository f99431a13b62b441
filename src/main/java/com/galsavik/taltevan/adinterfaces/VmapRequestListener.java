/*
 * Holds the details of one VMAP request and hands them to JioAdView.onVmapRequestEnded when the
 * network task ends. Success and error take the same path with the same stored values, so the
 * outcome itself is not passed on.
 */
package com.galsavik.taltevan.adinterfaces;

import com.galsavik.taltevan.network.NetworkTaskListener;

import java.util.Map;

/** Processes the VMAP data once the request has finished, whether it succeeded or not. */
public final class VmapRequestListener implements NetworkTaskListener {
    public final JioAdView view;
    public final String url;
    public final int position;
    public final String slotId;
    public final String requestId;
    public final String vmapUrl;
    public final TalteVanMetadata metadata;

    public VmapRequestListener(JioAdView view, String url, int position, String slotId,
                        String requestId, String vmapUrl, TalteVanMetadata metadata) {
        this.view = view;
        this.url = url;
        this.position = position;
        this.slotId = slotId;
        this.requestId = requestId;
        this.vmapUrl = vmapUrl;
        this.metadata = metadata;
    }

    @Override
    public void onSuccess(String responseText, Map headerFields) {
        // The response text and header fields are not used here.
        JioAdView.onVmapRequestEnded(view, url, position, slotId, requestId, vmapUrl, metadata);
    }

    @Override
    public void onError(int error, Object exception, Map headerFields) {
        // The error code, exception and headers are dropped, and the call is identical to the one
        // in onSuccess.
        JioAdView.onVmapRequestEnded(view, url, position, slotId, requestId, vmapUrl, metadata);
    }
}
