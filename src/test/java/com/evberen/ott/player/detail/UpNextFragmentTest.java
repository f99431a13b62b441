/*
 * Plays a channel and a movie through PlaybackTest and reads the up next panel that MainActivity
 * places in up_next_fragment_container. The first test checks that the played page's own title
 * appears in the panel. The second waits for the page's sections to load and counts the cards
 * shown by the first LinearFragment among the panel's child fragments.
 */
package com.evberen.ott.player.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.fragments.LinearFragment;
import com.evberen.ott.player.PlaybackTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The up next panel beside the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpNextFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        PlaybackTest.backend();
    }

    @After
    public void stop() throws Exception {
        new PlaybackTest().stop();
    }

    @Test
    public void aStartedStreamShowsItsPageInTheUpNextPanel() throws Exception {
        MainActivity activity = PlaybackTest.start();
        PlaybackTest.play(activity, "channel/news-24");
        PlaybackTest.idle(200);
        UpNextFragment upNext = (UpNextFragment) activity.getSupportFragmentManager().findFragmentById(R.id.up_next_fragment_container);
        // Attached to the activity, so its view exists for the text check below.
        assertTrue(upNext.isAdded());
        assertTrue(StartApp.texts(upNext.getView()).contains("News 24"));
    }

    @Test
    public void aPlayedPageListsItsSectionsAsUpNext() throws Exception {
        MainActivity activity = PlaybackTest.start();
        PlaybackTest.play(activity, "movie/city-lights");
        UpNextFragment upNext = (UpNextFragment) activity.getSupportFragmentManager().findFragmentById(R.id.up_next_fragment_container);
        // Polls in 500 ms steps, up to 5 s of looper time, until the section title "More Like
        // This" appears in the panel's text.
        for (int i = 0; i < 10 && !StartApp.texts(upNext.getView()).contains("More Like This"); i++) {
            PlaybackTest.idle(500);
        }
        assertTrue(StartApp.texts(upNext.getView()).contains("More Like This"));
        // the section's tab lists its two cards
        LinearFragment list = (LinearFragment) upNext.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof LinearFragment).findFirst().get();
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
    }
}
