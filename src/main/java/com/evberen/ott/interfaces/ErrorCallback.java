/*
 * A single call with no arguments; the implementer performs the retry itself.
 */
package com.evberen.ott.interfaces;

/**
 * The error screen's retry button was clicked.
 */
public interface ErrorCallback {
    void onRetryClicked();
}
