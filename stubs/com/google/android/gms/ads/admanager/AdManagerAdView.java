/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): the Ad Manager banner view, which may take several sizes. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The first size is the one the view reports. */
    public void setAdSizes(AdSize... adSizes) {
        // No sizes give a null size here, while the SDK throws IllegalArgumentException.
        setAdSize(adSizes.length > 0 ? adSizes[0] : null);
    }
}
