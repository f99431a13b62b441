/*
 * Groups the multi-ad slot data a controller works with. config and companionInfo are fixed at
 * construction, while adInfo can be replaced and multiAdSlotInfo starts null until it is set.
 */
package com.galsavik.taltevan.common;

import com.galsavik.taltevan.multiad.model.AdSlotInfo;
import com.galsavik.taltevan.multiad.model.AppConfig;

/**
 * The multi-ad data an ad view's controller holds: the app's config, the ad slot's info (from
 * the master config, then from the multi-ad response that replaces it), the companion slot's and
 * the multi-ad response stored from an earlier run, whose version is checked against the slot's.
 */
public final class AdResponseHolder {
    public final AppConfig config;
    /**
     * Mutable so that the multi-ad response's slot info can replace the master config's.
     */
    public AdSlotInfo adInfo;
    public final AdSlotInfo companionInfo;
    public AdSlotInfo multiAdSlotInfo;

    public AdResponseHolder(AppConfig config, AdSlotInfo adInfo, AdSlotInfo companionInfo) {
        this.config = config;
        this.adInfo = adInfo;
        this.companionInfo = companionInfo;
    }
}
