/*
 * Stand-in for the install-referrer client of Xiaomi's GetApps store (not served by a registry),
 * which AppsFlyer asks on start. This device has no such store: see GetAppsReferrerClient.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
