/*
 * Converts card types in both directions. getValue() gives a constant's string, and
 * getPosterType() walks values() in declaration order, returning the first case-insensitive match.
 * For example, "Box_Poster" gives BOX_POSTER.
 */
package com.evberen.ott.enums;

/**
 * The kinds of poster a card is shown as, by the card type the server names.
 */
public enum PosterType {
    CONTENT_POSTER("content_poster"),
    PINUP_POSTER("pinup_poster"),
    ROLLER_POSTER("roller_poster"),
    BAND_POSTER("band_poster"),
    PROMO_POSTER("promo_poster"),
    SHEET_POSTER("sheet_poster"),
    BOX_POSTER("box_poster"),
    ICON_POSTER("icon_poster"),
    CHANNEL_POSTER("channel_poster"),
    LIVE_POSTER("live_poster"),
    INFO_POSTER("info_poster"),
    COMMON_POSTER("common_poster"),
    NATIVE_AD_POSTER("native_ad_poster"),
    BUTTON_POSTER("button_poster"),
    CIRCLE_POSTER("circle_poster"),
    SQUARE_POSTER("square_poster"),
    OVERLAY_POSTER("overlay_poster"),
    NETWORK_POSTER("network_poster"),
    BANNER("banner");

    private final String value;

    PosterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The poster type of this card type, ignoring case; an unknown type is a content poster. */
    public static PosterType getPosterType(String value) {
        for (PosterType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        // Reached for null, an empty string or any unlisted type such as "wide_poster". Unknown
        // cards are therefore treated as content posters instead of failing.
        return CONTENT_POSTER;
    }
}
