/*
 * Runs the interstitial flow against a local AdServer: an INTERSTITIAL slot is placed, requested
 * and shown, and the InterstitialActivity it opens is inspected. Server-side tracking arrives
 * asynchronously, so the tests wait on the server's event list with idleUntil. The first test
 * covers rendering, impression tracking and the close control returning the view to PREPARED. The
 * second drives a link through AdRequestLambda and waits for click tracking.
 */
package com.galsavik.taltevan.interstitial;

import static com.galsavik.taltevan.AdLibraryExample.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galsavik.taltevan.AdLibraryExample;
import com.galsavik.taltevan.adinterfaces.JioAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import adserver.AdServer;

/** The interstitial job: the ad's page fills its own screen, is tracked as shown, and Close ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdControllerTest {
    @Test
    public void theAdsPageIsShownInItsScreenAndClosed() throws Exception {
        AdServer adServer = AdLibraryExample.adServer();
        AdLibraryExample.Slot interstitial = AdLibraryExample.place(AdLibraryExample.screen(), "interstitial-home", JioAdView.AD_TYPE.INTERSTITIAL, 0);
        // On failure, the message lists the callbacks the slot heard.
        assertTrue(interstitial.heard.toString(), AdLibraryExample.requestAndShow(interstitial));

        ActivityController<InterstitialActivity> shown = AdLibraryExample.openNext(InterstitialActivity.class);
        // The ad's page is the first child of the content root; its child 0 is the WebView and
        // child 1 is the close control tapped later.
        ViewGroup page = (ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
        // The WebView shadow keeps the last loadDataWithBaseURL data, so the HTML is checked
        // without rendering it.
        String html = shadowOf((WebView) page.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(adServer.baseUrl() + "media/new-phone.png"));
        assertTrue(interstitial.heard("rendered"));
        assertTrue(interstitial.view.getAdShowing());
        // Impression and creativeView both have to reach the server.
        idleUntil(() -> adServer.trackedEvents().containsAll(
                Arrays.asList("new-phone-interstitial:impression", "new-phone-interstitial:creativeView")));

        page.getChildAt(1).performClick();
        assertTrue(shown.get().isFinishing());
        // Drives the activity through to destroy, after which the view no longer reports the ad as
        // showing.
        shown.pause().stop().destroy();
        assertFalse(interstitial.view.getAdShowing());
        assertEquals(JioAdView.AdState.PREPARED, interstitial.view.getMAdState());
    }

    @Test
    public void aLinkTappedInThePageFiresTheAdsClickTracking() throws Exception {
        AdServer adServer = AdLibraryExample.adServer();
        AdLibraryExample.Slot interstitial = AdLibraryExample.place(AdLibraryExample.screen(), "interstitial-home", JioAdView.AD_TYPE.INTERSTITIAL, 0);
        assertTrue(interstitial.heard.toString(), AdLibraryExample.requestAndShow(interstitial));
        ActivityController<InterstitialActivity> shown = AdLibraryExample.openNext(InterstitialActivity.class);
        // Baseline click count, since the server's list may already hold clicks from the other
        // test.
        long clicks = adServer.trackedEvents().stream().filter("new-phone-interstitial:click"::equals).count();

        // Handling the link returns true and opens it as an activity with the URL as its data.
        assertTrue(new AdRequestLambda(shown.get()).invoke("https://phones.example/new", ""));
        assertEquals("https://phones.example/new", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Waits for at least one click beyond the baseline.
        idleUntil(() -> adServer.trackedEvents().stream().filter("new-phone-interstitial:click"::equals).count() > clicks);
    }
}
