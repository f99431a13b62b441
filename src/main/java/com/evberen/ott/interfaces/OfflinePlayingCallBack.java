/*
 * One boolean answer: true when the content is the one already playing.
 */
package com.evberen.ott.interfaces;

/**
 * Answers whether the player is already playing the given downloaded content.
 */
public interface OfflinePlayingCallBack {
    void onPlayingSameContent(boolean isSameContent);
}
