/*
 * Lists the three ad formats; code elsewhere matches them by constant name.
 */
package com.evberen.ott.enums;

/**
 * The kinds of ad a page's ad URLs name (AdUrlType.getUrlType, compared by name, case ignored).
 */
public enum AdsType {
    Banner,
    Interstitial,
    Native
}
