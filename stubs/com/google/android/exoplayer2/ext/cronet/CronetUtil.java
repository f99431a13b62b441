// Stands in for ExoPlayer's Cronet extension (not served): builds a Cronet engine from the first
// enabled Cronet provider the device has, or returns null when it has none (as here, where only
// Cronet's API is on the class path), and the caller then plays over its other HTTP stack.
package com.google.android.exoplayer2.ext.cronet;

import android.content.Context;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

public final class CronetUtil {

    private CronetUtil() {
    }

    public static CronetEngine buildCronetEngine(Context context) {
        for (CronetProvider provider : CronetProvider.getAllProviders(context)) {
            if (provider.isEnabled()) {
                try {
                    return provider.createBuilder().build();
                } catch (RuntimeException e) {
                    // this provider can't build an engine on this device: try the next
                }
            }
        }
        return null;
    }
}
