/*
 * A frame layout that counts its own appearances: each time it is attached to a window it calls
 * the listener, which ContainerViewListener turns into a show count.
 */
package com.galsavik.taltevan.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.galsavik.taltevan.controller.ContainerViewListener;

/**
 * The view an ad view's controller shows its ad in; it is put into the publisher's container
 * when the ad is shown and tells its listener each time it is shown there.
 */
public class AdPlayer extends FrameLayout {
    public final AdViewData adView;
    public ContainerViewListener listener;

    public AdPlayer(Context context, AdViewData adView) {
        super(context);
        this.adView = adView;
    }

    public void setViewListener(ContainerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaches that happen before a listener is set are not counted; each later attach,
        // re-attaches included, counts again.
        if (listener != null) {
            listener.onAdViewShown();
        }
    }

    /** Drops the ad's views. */
    public void release() {
        // Only the child views are removed; the listener and adView stay.
        removeAllViews();
    }
}
