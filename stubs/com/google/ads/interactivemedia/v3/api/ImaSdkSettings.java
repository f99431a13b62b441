/* Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api, not served): the SDK's settings, only held by the player screen. */
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
}
