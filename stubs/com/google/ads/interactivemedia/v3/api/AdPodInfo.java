/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api, not served): where an ad's break (pod) stands: 0 preroll, then mid-rolls in order, -1 postroll. */
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
    int getPodIndex();
}
