/*
 * Unlike the other enums here, its value is the constant's own name. Renaming a constant therefore
 * renames its back-stack entry.
 */
package com.evberen.ott.enums;

/**
 * The menus a list screen can show.
 */
public enum ListType {
    MAIN_MENU,
    ACCOUNT_MENU,
    PROFILE_MENU,
    INFO_MENU,
    SETTINGS_MENU,
    ACTIVE_SCREEN,
    HELP_OPTIONS;

    /** The list's name, which names its back-stack entry. */
    public String getValue() {
        return name();
    }
}
