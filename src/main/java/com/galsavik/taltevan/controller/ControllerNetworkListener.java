/*
 * Tells the controller that a network request finished, and on success also stores the response
 * text in responseData.
 */
package com.galsavik.taltevan.controller;

import com.galsavik.taltevan.network.NetworkTaskListener;

import java.util.Map;

/**
 * Network listener for AdRequestController; stores the response text on success.
 */
public final class ControllerNetworkListener implements NetworkTaskListener {
    public final AdRequestController controller;

    public ControllerNetworkListener(AdRequestController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(String responseText, Map headerFields) {
        // onRequestComplete runs before responseData is set, so during that call the field still
        // holds its previous value.
        controller.onRequestComplete();
        controller.responseData = responseText;
    }

    @Override
    public void onError(int error, Object exception, Map headerFields) {
        // The error path leaves responseData unchanged.
        controller.onRequestComplete();
    }
}
