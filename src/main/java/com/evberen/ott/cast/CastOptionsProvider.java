/*
 * Gives the cast framework its options when it starts. Only the receiver application id is set, so
 * every other option keeps the builder's default.
 */
package com.evberen.ott.cast;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * The cast framework's options for the app (the manifest names this class): streams are cast to
 * the default media receiver, which plays the HLS/DASH URLs and licence data the player sends.
 */
public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null adds no session providers beyond the cast framework's own.
        return null;
    }
}
