/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): the outcome of MobileAds.initialize. */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
