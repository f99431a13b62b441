/*
 * Reports either the loaded ads URL, declared non-null, or a load error that may be null.
 */
package com.galsavik.taltevan.adinterfaces;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TalteVanLoaderListener {
    void onAdsUrlLoaded(@NotNull String adsUrl);

    void onAdsLoadingError(@Nullable JioAdError jioAdError);
}
