package com.evberen.ott.shorts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.shorts.utils.PlayerViewAdapter;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The Shorts tab: the backend's reels, one a page, each tap playing or pausing its reel. */
@RunWith(RobolectricTestRunner.class)
public class ShortsFragmentTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(8);
    }

    private static Fragment shortsTab(MainActivity activity, TabLayout tabs) throws InterruptedException {
        tabs.getTabAt(6).select();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
    }

    @Test
    public void theShortsTabPlaysItsFirstReelAndATapPausesAndPlaysIt() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Fragment content = shortsTab(activity, tabs);
        assertTrue(String.valueOf(content), content instanceof ShortsFragment);
        String texts = StartApp.texts(content.getView());
        assertTrue(texts, texts.contains("The River") && texts.contains("A minute of The River"));

        // the first reel plays as the page shows; a tap pauses it and another plays it again
        RecyclerView reels = content.getView().findViewById(R.id.recycler_view);
        assertTrue(PlayerViewAdapter.isPlaying(0));
        reels.getChildAt(0).performClick();
        assertFalse(PlayerViewAdapter.isPlaying(0));
        reels.getChildAt(0).performClick();
        assertTrue(PlayerViewAdapter.isPlaying(0));
        // (leaving the tab pauses it, so that it does not play on into other tests)
        tabs.getTabAt(0).select();
        idle();
        assertFalse(PlayerViewAdapter.isPlaying(0));
    }

    @Test
    public void aReelThatEndsScrollsToTheNextOne() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Fragment content = shortsTab(activity, tabs);
        RecyclerView reels = content.getView().findViewById(R.id.recycler_view);
        assertTrue(PlayerViewAdapter.isPlaying(0));
        // the first reel's player reports its end, as it does when the reel has played through
        ((ShortsRecyclerAdapter) reels.getAdapter()).onFinishedPlaying(0);
        idle();
        assertTrue(PlayerViewAdapter.isPlaying(1));
        assertFalse(PlayerViewAdapter.isPlaying(0));
        tabs.getTabAt(0).select();
        idle();
    }

    @Test
    public void theScreenComesBackWhenTheSystemRecreatesItOnTheShortsTab() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        shortsTab(activity, tabs);
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        // the system makes the screen's fragments again from the saved state, each by its class
        MainActivity again = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup(saved).get();
        idle();
        assertNotNull(again.getSupportFragmentManager().findFragmentById(R.id.contentframe).getView());
        tabs.getTabAt(0).select();
        idle();
    }
}
