/*
 * Drives the player screen's meta info panel through PlaybackTest, which starts the backend once
 * per class, opens MainActivity, plays a content path and stops playback after each test. Each
 * test plays a title, waits on the Robolectric looper with PlaybackTest.idle, then taps or reads
 * the panel it finds by fragment id. The two prompt tests follow the dialog tagged
 * SIGNIN_SIGNUP_INFO_DIALOG to the activity its button starts, read from the shadow activity's
 * next started intent.
 */
package com.evberen.ott.player.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.StartApp;
import com.evberen.ott.WebViewActivity;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ott.player.PlaybackTest;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.SdkTestSupport;
import com.evberen.ottsdk.model.User;
import com.google.android.exoplayer2.Player;

import java.net.HttpURLConnection;
import java.net.URL;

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
        // Runs once for the whole class, before any test opens MainActivity, so every test in it
        // talks to the same backend.
        PlaybackTest.backend();
    }

    @After
    public void stop() throws Exception {
        // Stops playback after each test so one test's player does not keep running into the next.
        new PlaybackTest().stop();
    }

    @Test
    public void aGuestsFavouriteTapAsksToSignIn() throws Exception {
        MainActivity activity = PlaybackTest.start();
        // The player must reach STATE_READY first, otherwise the panel would be checked against a
        // title that never loaded.
        assertEquals(Player.STATE_READY, PlaybackTest.play(activity, "movie/the-river").player.getPlaybackState());
        MetaInfoFragment meta = (MetaInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.meta_info_fragment);
        // No prompt exists before the tap, so the dialog found after it can only come from the
        // tap.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SIGNIN_SIGNUP_INFO_DIALOG"));
        // Gives the panel 1.5 s of looper time to load the title's details before the watchlist
        // button is tapped.
        PlaybackTest.idle(1500);
        meta.getView().findViewById(R.id.watchlist_layout).performClick();
        PlaybackTest.idle(500);
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SIGNIN_SIGNUP_INFO_DIALOG");
        AccountTestSupport.withText(prompt.getDialog().getWindow().getDecorView(), "Sign Up").performClick();
        PlaybackTest.idle(500);
        // No viewer signed in here, so the favourite tap leads to the sign-up screen instead of
        // the watchlist.
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadScreenActivity.class.getName(), signUp.getComponent().getClassName());
    }

    @Test
    public void aViewerWithoutAPackageIsOfferedToSubscribeWhichOpensThePlans() throws Exception {
        MainActivity activity = PlaybackTest.start();
        // The address built from System.nanoTime is new on every run, so each run registers a
        // fresh viewer with no package.
        AccountTestSupport.<User>call(cb -> OttSDK.getInstance().getUserManager().registerUserV2(
                "meta" + System.nanoTime() + "@mail.example", "", "secret1", "secret1", "", false, cb));
        NavigationUtils.navigateToPlayer(activity, ButtonType.WATCH_NOW, "movie/night-train", "test");
        DialogFragment prompt = null;
        // Polls up to 20 times at 200 ms, 4 s of looper time, stopping as soon as the prompt
        // dialog is shown.
        for (int i = 0; i < 20 && prompt == null; i++) {
            PlaybackTest.idle(200);
            prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SIGNIN_SIGNUP_INFO_DIALOG");
        }
        View dialog = prompt.getDialog().getWindow().getDecorView();
        // The prompt must show no Rent button for this title.
        assertNull("nothing to rent", AccountTestSupport.withText(dialog, "Rent"));
        AccountTestSupport.withText(dialog, "Subscribe").performClick();
        PlaybackTest.idle(500);
        Intent plans = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), plans.getComponent().getClassName());
        // the plans are the site's account page, which the site (the backend stand-in) serves
        String url = plans.getStringExtra(NavigationConstants.WEB_URL);
        assertTrue(url, url.startsWith(SdkTestSupport.backend().baseUrl() + "sso/manage?ut="));
        // The plans URL must also answer 200 when fetched over HTTP, not only carry the right
        // prefix.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void theDetailsPanelShowsTheContentsDescription() throws Exception {
        MainActivity activity = PlaybackTest.start();
        PlaybackTest.play(activity, "movie/blue-hills");
        PlaybackTest.idle(500);
        MetaInfoFragment meta = (MetaInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.meta_info_fragment);
        // Matches the panel's visible text against the description, whose em dash and middle dot
        // are written as Unicode escapes.
        assertTrue(StartApp.texts(meta.getView()).contains("Blue Hills \u2014 Family \u00b7 2020."));
    }
}
