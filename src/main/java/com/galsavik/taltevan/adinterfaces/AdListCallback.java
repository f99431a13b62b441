/*
 * Callback pair told when a raw List of ads is loaded or removed.
 */
package com.galsavik.taltevan.adinterfaces;

import java.util.List;

public interface AdListCallback {
    void onAdsLoaded(List ads);

    void onAdsRemoved(List ads);
}
