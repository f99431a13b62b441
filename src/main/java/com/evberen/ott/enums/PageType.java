/*
 * Converts page types in both directions. getValue() gives a constant's string, and getType()
 * scans values() matching case-insensitively. So "DETAILS" gives Details, while null or "" falls
 * back to Error.
 */
package com.evberen.ott.enums;

/**
 * The kinds of catalogue page, by the page type the server names.
 */
public enum PageType {
    List("list"),
    Details("details"),
    Content("content"),
    Player("player"),
    Error("error");

    private final String value;

    PageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The page type of this name, ignoring case; a name the app does not know is Error. */
    public static PageType getType(String value) {
        for (PageType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return Error;
    }
}
