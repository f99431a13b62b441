/*
 * Requests the banner-home ad through the AdLibraryExample helpers and checks its callbacks,
 * title, drawn image, trackers and click handling.
 */
package com.galsavik.taltevan;

import static com.galsavik.taltevan.AdLibraryExample.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.galsavik.taltevan.adinterfaces.JioAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import adserver.AdServer;

/** The banner job: the ad server's image ad is drawn in the ad view, tracked as shown, and a tap is its click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdControllerTest {
    @Test
    public void theBannerIsDrawnInItsViewTrackedAndClicked() throws Exception {
        AdServer adServer = AdLibraryExample.adServer();
        AdLibraryExample.Slot banner = AdLibraryExample.place(AdLibraryExample.screen(), "banner-home", JioAdView.AD_TYPE.BANNER, 100);

        assertTrue(banner.heard.toString(), AdLibraryExample.requestAndShow(banner));
        // Exactly these three callbacks must arrive, in this order, with no failure entry.
        assertEquals(Arrays.asList("received", "prepared", "rendered"), banner.heard);
        assertEquals("Spring sale banner", banner.view.getAdTitle());
        // The ad's image is expected as the first child of the controller's ad container.
        ImageView image = (ImageView) banner.controller.getAdContainerView().getChildAt(0);
        assertNotNull(image.getDrawable());
        // Trackers are sent in the background, so the server's record is polled rather than read
        // once.
        idleUntil(() -> adServer.trackedEvents().containsAll(
                Arrays.asList("spring-sale-banner:impression", "spring-sale-banner:creativeView")));

        image.performClick();
        // The tap starts an activity whose intent data is the ad's landing address, and it also
        // reports the click tracker.
        assertEquals("https://shop.example/spring", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        idleUntil(() -> adServer.trackedEvents().contains("spring-sale-banner:click"));
    }
}
