/*
 * Called by ExpandedControlsFragment when the cast status reports idle and finished.
 */
package com.evberen.ott.player.cast;

/**
 * Told when the media playing on the cast device has played to its end.
 */
public interface PlayCompletionListenr {
    void onPlayBackCompleted();
}
