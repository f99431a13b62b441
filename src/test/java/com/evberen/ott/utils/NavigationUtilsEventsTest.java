/*
 * Checks two NavigationUtils paths under Robolectric against the test OttBackend. First, opening a
 * deep link while a freshly registered viewer is signed in must record one "myreco" event and one
 * "click" event on the backend. Second, tapping a guide programme must put the catch-up page into
 * the main content frame. The backend's recorded lists build up across tests, so the first test
 * takes counts before acting and compares after. Sign-out runs after every test because SDK state
 * outlives each test in the process.
 */
package com.evberen.ott.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.fragments.CatchupDetailsFragment;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import ottbackend.OttBackend;

/** The events the app reports to the backend when a signed-in viewer opens a partner's title, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsEventsTest {
    /**
     * Set once in backend() and shared by all tests.
     */
    private static OttBackend backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = SdkTestSupport.backend();
    }

    /** Signs the viewer out again, so later starts in this process begin signed out. */
    @After
    public void signOut() throws Exception {
        AccountTestSupport.<String>call(cb -> OttSDK.getInstance().getUserManager().logout(cb));
    }

    @Test
    public void aPartnersTitleSendsAPlayedRecoEventAndItsClick() throws Exception {
        Activity activity = StartApp.start(null);
        // A nanoTime-based email keeps registration from meeting an account made by an earlier
        // run.
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(
                "events" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false, cb));
        // Baseline counts, because events recorded by earlier tests stay in the lists.
        int recos = backend.recorded("myreco").size();
        int clicks = backend.recorded("click").size();

        NavigationUtils.fetchDeepLinkInfo(activity, "movie/the-river");
        // Polls up to 50 rounds, each sleeping 50 ms and advancing the main looper 100 ms, which
        // is about 2.5 s of real time at most. It stops once both counts have grown.
        for (int i = 0; i < 50 && (backend.recorded("click").size() == clicks || backend.recorded("myreco").size() == recos); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        List<JsonObject> reco = backend.recorded("myreco");
        assertEquals(recos + 1, reco.size());
        // The new entry sits at index recos, the first one added after the baseline.
        assertEquals("Played", reco.get(recos).get("eventName").getAsString());
        assertEquals(1, reco.get(recos).get("value").getAsInt());
        List<JsonObject> click = backend.recorded("click");
        assertEquals(clicks + 1, click.size());
        // The click records the deep-link path exactly as passed in.
        assertEquals("movie/the-river", click.get(clicks).get("path").getAsString());
    }

    @Test
    public void aTappedGuideProgramOpensItsPage() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        // a programme that has ended, which leads to its channel's catch-up page
        EPGProgramsData.Program program = new Gson().fromJson("{\"id\":\"news-24-0\",\"target\":{\"path\":\"catchup/news-24\"},"
                + "\"display\":{\"title\":\"World Report\"}}", EPGProgramsData.Program.class);
        // Source "Guide" with no first argument, as a guide tap would pass it.
        NavigationUtils.performItemClickNavigation(null, activity, program, "Guide", "");
        // Lets the navigation's fragment transaction run before the frame is read.
        StartApp.settle(8);
        Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        assertTrue(String.valueOf(content), content instanceof CatchupDetailsFragment);
    }
}
