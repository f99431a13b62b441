/*
 * Requests audio focus for movie playback through Android's AudioFocusRequest and turns each focus
 * change the system reports into a command on the registered listener. register must come first:
 * it builds the request once, asks for focus and sends CommandCreate when focus is granted.
 * unregister abandons that same request and drops the listener, so later changes are ignored.
 */
package com.evberen.ott.player.audiofocus;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Holds the player's audio focus and tells its listener what to do when another app takes it:
 * pause on a short loss, lower the volume when asked to duck, play again when the focus comes
 * back, and stop when it is lost for good.
 */
public class AudioEventManager implements AudioManager.OnAudioFocusChangeListener {
    /** The volume the player keeps while another app ducks it. */
    static final float DUCKING_VOLUME = 0.2f;

    private final AudioManager audioManager;
    /**
     * Built once and reused, because abandoning focus needs the same request object that was used
     * to ask for it.
     */
    private AudioFocusRequest focusRequest;
    private AudioEventManagerCallbackListener listener;

    public AudioEventManager(Activity activity) {
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Asks for the audio focus for movie playback; the listener replaces any earlier one and hears
     * every later focus change.
     */
    public void register(AudioEventManagerCallbackListener listener) {
        this.listener = listener;
        if (focusRequest == null) {
            // With willPauseWhenDucked false, a duckable loss is answered by lowering the volume
            // rather than pausing.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(this)
                    .build();
        }
        // CommandCreate is sent only when focus is granted at once; a refused request sends
        // nothing.
        if (audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            listener.CommandCreate();
        }
    }

    /** Gives the focus back and stops telling the listener. */
    public void unregister() {
        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        listener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Changes that arrive after unregister are dropped.
        if (listener == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The volume goes back to 1 before play resumes, undoing an earlier duck to
                // DUCKING_VOLUME.
                listener.CommandVolume(1f);
                listener.CommandPlay();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.CommandPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                listener.CommandVolume(DUCKING_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                listener.CommandRelease(true);
                break;
            // Other focus values are ignored.
            default:
                break;
        }
    }
}
