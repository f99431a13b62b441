/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api, not served): an ad being played. */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    AdPodInfo getAdPodInfo();
}
