/*
 * Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer2.ext.ima, not served): an
 * ads loader that serves no ads. Each start gives the player an ad playback state without ad
 * groups, so the content plays at once, and tells the app's listener that all ads are completed.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {
    private final AdEvent.AdEventListener adEventListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Player player;

    private ImaAdsLoader(AdEvent.AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    @Override
    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void release() {
        player = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        mainHandler.post(() -> {
            eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
            if (adEventListener != null) {
                adEventListener.onAdEvent(new AdEvent() {
                    @Override
                    public AdEventType getType() {
                        return AdEventType.ALL_ADS_COMPLETED;
                    }

                    @Override
                    public Ad getAd() {
                        return null;
                    }
                });
            }
        });
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }

    public static final class Builder {
        private AdEvent.AdEventListener adEventListener;

        public Builder(Context context) {
        }

        public Builder setAdEventListener(AdEvent.AdEventListener listener) {
            adEventListener = listener;
            return this;
        }

        /**
         * The flag is dropped here, while the IMA extension moves focus to the skip button once
         * one appears.
         */
        public Builder setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adEventListener);
        }
    }
}
