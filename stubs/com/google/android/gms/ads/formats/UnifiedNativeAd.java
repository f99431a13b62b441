/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): the older native ad type, only held in lists. */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
