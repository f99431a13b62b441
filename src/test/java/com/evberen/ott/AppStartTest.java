/*
 * Starts the app through StartApp, as the launcher or a link would, once the backend has been set
 * up for the class. Each test checks where the start ends: on the home page with the backend's
 * menus, or on a content page for a shared link. One test plays a title and waits for its
 * sessionInit event to check the content id sent for analytics.
 */
package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.analytics.plugin.AnalyticsTestSupport;
import com.evberen.ott.player.PlaybackTest;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The app's start, as StartApp runs it: from the launcher, and from a shared link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void backend() throws Exception {
        StartApp.backend();
    }

    @Test
    public void theLauncherReachesTheHomePageWithTheBackendsMenus() throws Exception {
        Activity activity = StartApp.start(null);
        assertTrue("the app stops at " + activity.getClass().getSimpleName(), activity instanceof MainActivity);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Eight tabs, built from the menus the backend serves.
        assertEquals(8, tabs.getTabCount());
        assertTrue(StartApp.texts(tabs).contains("Movies"));
        assertTrue("the home page shows the catalogue's rows", StartApp.texts(activity.getWindow().getDecorView()).contains("The River"));
    }

    @Test
    public void whatPlaysIsReportedToTheAnalyticsStandInWithItsContentId() throws Exception {
        MainActivity activity = PlaybackTest.start();
        // Emptied so that events from the start and from earlier tests aren't taken for this
        // play's events.
        AnalyticsTestSupport.server().clear();
        PlaybackTest.play(activity, "movie/blue-hills");
        JsonObject event;
        // Skips other events until sessionInit arrives; each wait lasts up to 5 s, and a null
        // fails at once.
        do {
            event = AnalyticsTestSupport.server().nextEvent(5000);
            assertNotNull("no session of the played content", event);
        } while (!"sessionInit".equals(event.get("eventType").getAsString()));
        assertEquals("blue-hills", event.get("metadataID").getAsString());
        new PlaybackTest().stop();
    }

    @Test
    public void aLinkWithoutAPathReachesTheHomePage() throws Exception {
        Activity activity = StartApp.start("ott:home");
        assertTrue("the app stops at " + activity.getClass().getSimpleName(), activity instanceof MainActivity);
    }

    @Test
    public void aSharedLinkOpensItsContentPage() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start("ott://share/movie/the-river");
        // the home page opens the link's page once its own page has come
        for (int i = 0; i < 20 && !(activity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment);
    }
}
