/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): a native ad; none is ever loaded. */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
