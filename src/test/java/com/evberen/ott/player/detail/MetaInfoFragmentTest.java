package com.evberen.ott.player.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.player.PlaybackTest;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The meta info panel under the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetaInfoFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        PlaybackTest.backend();
    }

    @After
    public void stop() throws Exception {
        new PlaybackTest().stop();
    }

    @Test
    public void aGuestsFavouriteTapAsksToSignIn() throws Exception {
        MainActivity activity = PlaybackTest.start();
        assertEquals(Player.STATE_READY, PlaybackTest.play(activity, "movie/the-river").player.getPlaybackState());
        MetaInfoFragment meta = (MetaInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.meta_info_fragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SIGNIN_SIGNUP_INFO_DIALOG"));
        PlaybackTest.idle(1500);
        meta.getView().findViewById(R.id.watchlist_layout).performClick();
        PlaybackTest.idle(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SIGNIN_SIGNUP_INFO_DIALOG"));
    }
}
