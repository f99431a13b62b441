/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): a banner view; loading reports no fill to its listener. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;
    AdSize adSize;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    protected BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        // Both unit id and size can be set again here; the SDK throws IllegalStateException on a
        // second set.
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Answers later on the main thread, so a listener set right after loadAd still hears it: an
     * invalid request without unit id or size, else no fill.
     */
    public void loadAd(AdRequest adRequest) {
        final LoadAdError error = adUnitId == null || adSize == null
                ? new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Ad unit id and size must be set.", "com.google.android.gms.ads")
                : LoadAdError.noFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /**
     * Does nothing here, while the SDK's view pauses its extra processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
