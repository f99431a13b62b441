package com.evberen.ott.epg;

import static com.evberen.ott.fragments.account.AccountTestSupport.withText;
import static org.junit.Assert.assertEquals;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The TV guide's genre filter, from the backend's tvguide page: a picked genre reloads the guide with its channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EPGFiltersTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void aPickedGenreReloadsTheGuideWithThatGenresChannels() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(5).select();
        idle();
        withText(activity.findViewById(R.id.categories_recycler_view), "Sports").performClick();
        idle();
        // News 24 led the guide; now the sports channel does
        EPGFragmentTest.tapFirstChannel(activity);
        assertEquals("channel/sports-one", activity.currentItemtargerPath);
    }

    @Test
    public void theFirstLoadKeepsToTheViewersLanguages() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        OttSDK.getInstance().getPreferenceManager().setPreferedMultiLanguages("hi");
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(5).select();
        idle();
        // News 24 is in English, so the Hindi sports channel leads the guide
        EPGFragmentTest.tapFirstChannel(activity);
        assertEquals("channel/sports-one", activity.currentItemtargerPath);
    }

    private static void idle() throws InterruptedException {
        StartApp.settle(10);
    }
}
