/*
 * A failed load carries the ads SDK's LoadAdError describing why.
 */
package com.evberen.ott.interfaces;

import com.google.android.gms.ads.LoadAdError;

/**
 * Told whether the banner ad an activity asked for has loaded.
 */
public interface BannerAdStatusListener {
    void onBannerAdLoaded();

    void onBannerAdFailedToLoad(LoadAdError error);
}
