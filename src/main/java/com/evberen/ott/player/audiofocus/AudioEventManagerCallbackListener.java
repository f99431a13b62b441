package com.evberen.ott.player.audiofocus;

/**
 * What the player does when the audio focus changes: AudioEventManager turns each focus change
 * into one of these commands.
 */
public interface AudioEventManagerCallbackListener {
    /** Focus was lost for a short while (a call, an alarm): pause. */
    void CommandPause();

    /** Another app may play over us: play at this volume (1 when the focus comes back). */
    void CommandVolume(float duckingVolume);

    /** The focus was granted on registering. */
    void CommandCreate();

    /** The focus came back after a short loss: play again. */
    void CommandPlay();

    /** The focus is gone for good (another player took it): stop playing. */
    void CommandRelease(boolean isAudioFocusLoss);
}
