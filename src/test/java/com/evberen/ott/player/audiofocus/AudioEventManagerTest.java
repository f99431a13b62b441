/*
 * Checks how the audio focus manager turns focus changes into player commands. Registering must
 * request audio focus. Each change fed to the listener captured from that request must map to a
 * fixed command sequence. Unregistering must abandon the same request, after which further changes
 * produce nothing. A recording listener turns each callback into a string, so the whole order,
 * including arguments, compares as one list.
 */
package com.evberen.ott.player.audiofocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEventManagerTest {
    /**
     * Filled in callback order. JUnit creates a new instance for each test, so the list starts
     * empty every time.
     */
    private final List<String> commands = new ArrayList<>();

    private final AudioEventManagerCallbackListener listener = new AudioEventManagerCallbackListener() {
        @Override
        public void CommandPause() {
            commands.add("pause");
        }

        @Override
        public void CommandVolume(float duckingVolume) {
            // Concatenating a float gives "1.0" for 1.0f and "0.2" for 0.2f, and the expected list
            // depends on exactly those strings.
            commands.add("volume " + duckingVolume);
        }

        @Override
        public void CommandCreate() {
            commands.add("create");
        }

        @Override
        public void CommandPlay() {
            commands.add("play");
        }

        @Override
        public void CommandRelease(boolean isAudioFocusLoss) {
            commands.add("release " + isAudioFocusLoss);
        }
    };

    @Test
    public void focusChangesBecomePlayerCommandsUntilUnregistered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        AudioEventManager manager = new AudioEventManager(activity);

        manager.register(listener);
        // The focus listener is taken from the request ShadowAudioManager recorded, so the test
        // can call it directly instead of waiting for real focus changes.
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        AudioManager.OnAudioFocusChangeListener focus = request.listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // "create" comes before the first pause. A regained focus yields volume 1.0 and then play,
        // ducking sets volume 0.2, and a permanent loss releases with true.
        assertEquals(List.of("create", "pause", "volume 1.0", "play", "volume 0.2", "release true"), commands);

        manager.unregister();
        // Unregistering must abandon exactly the request that register made.
        assertEquals(request.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
        // The old listener is still callable after unregister but must add no command, so the
        // count stays at six.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(6, commands.size());
    }
}
