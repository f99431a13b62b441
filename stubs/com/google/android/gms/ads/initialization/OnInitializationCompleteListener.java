/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): told when MobileAds.initialize is done. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
