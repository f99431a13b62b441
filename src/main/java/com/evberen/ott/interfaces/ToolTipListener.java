/*
 * from tells which screen the tip came from, so one listener can serve several tool tips.
 */
package com.evberen.ott.interfaces;

/**
 * Told when a tool tip is dismissed, with the number of the screen it was shown from.
 */
public interface ToolTipListener {
    void onDismiss(int from);
}
