/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): a banner size in dp. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An inline adaptive banner: the width given, at most maxHeight high. */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        // The height is always maxHeight here, while the SDK picks an adaptive height no greater
        // than it.
        return new AdSize(width, maxHeight);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
