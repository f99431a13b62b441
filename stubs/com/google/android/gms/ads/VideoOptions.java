/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): how native video ads play. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
