package com.galsavik.taltevan.controller;

/**
 * Hears the controller's ad container being shown, and counts the show towards the ad spot's
 * local show count (which the ad sequence limits are checked against).
 */
public final class ContainerViewListener {
    public final AdRequestController controller;

    public ContainerViewListener(AdRequestController controller) {
        this.controller = controller;
    }

    public void onAdViewShown() {
        controller.incrementLocalShowCount();
    }
}
