/*
 * Implemented by the player; ExpandedControlsFragment calls it from its two buttons, passing its
 * toggled full-screen state.
 */
package com.evberen.ott.player.cast;

/**
 * The player's answer to the cast screen's buttons: collapse the player, or switch full screen.
 */
public interface CollapseListener {
    void CO_doCollapse();

    void CO_doFullscreen(boolean isFullscreen);
}
