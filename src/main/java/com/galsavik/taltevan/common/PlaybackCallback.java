/*
 * Callback with two no-argument notifications, onPlay and onPause.
 */
package com.galsavik.taltevan.common;

public interface PlaybackCallback {
    void onPlay();
    void onPause();
}
