/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served): an ad request; no ad ever fills. */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The keywords are stored, but no getter returns them, unlike the library's getKeywords.
     */
    private final Set<String> keywords;

    private AdRequest(Set<String> keywords) {
        this.keywords = Collections.unmodifiableSet(keywords);
    }

    public static final class Builder {
        private final Set<String> keywords = new LinkedHashSet<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashSet<>(keywords));
        }
    }
}
