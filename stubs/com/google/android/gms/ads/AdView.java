/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): the AdMob banner view. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
