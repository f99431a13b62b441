/*
 * Places an INSTREAM_VIDEO slot for "midroll-video" and checks two flows. In the first, the ad
 * plays in a PlayerView inside the slot's container, the container empties at completion, and the
 * server records impression, start, all quartiles and complete. In the second, a VAST body is
 * fetched from the server and set as the ad id, the slot has only a programmatic campaign, and
 * handleNoFillPgm must prepare the promotional ad "travel-app".
 */
package com.galsavik.taltevan.instream.video;

import static com.galsavik.taltevan.AdLibraryExample.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galsavik.taltevan.AdLibraryExample;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.common.AdResponseHolder;
import com.galsavik.taltevan.multiad.MultiAdParser;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import adserver.AdServer;

/** The in-stream video job: the ad plays in its view to its end, and the ad server hears its trackers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstreamVideoTest {
    /**
     * Each test places its own slot on a fresh screen.
     */
    private static AdLibraryExample.Slot place() {
        return AdLibraryExample.place(AdLibraryExample.screen(), "midroll-video", JioAdView.AD_TYPE.INSTREAM_VIDEO, 200);
    }

    @Test
    public void theAdPlaysInItsViewToItsEndWithItsTrackers() throws Exception {
        AdServer adServer = AdLibraryExample.adServer();
        AdLibraryExample.Slot video = place();
        assertTrue(video.heard.toString(), AdLibraryExample.requestAndShow(video));
        // The player is the container's first child while the ad shows.
        assertTrue(video.controller.getAdContainerView().getChildAt(0) instanceof PlayerView);
        assertTrue(video.view.getAdShowing());

        idleUntil(() -> video.view.isCompleted());
        // Completion removes the player from the container.
        assertEquals(0, video.controller.getAdContainerView().getChildCount());
        // The events carry the "spring-sale" prefix; their order is not checked.
        idleUntil(() -> adServer.trackedEvents().containsAll(Arrays.asList("spring-sale:impression", "spring-sale:start",
                "spring-sale:firstQuartile", "spring-sale:midpoint", "spring-sale:thirdQuartile", "spring-sale:complete")));
    }

    @Test
    public void aProgrammaticNoFillGoesOnToThePromotionalAd() throws Exception {
        AdServer adServer = AdLibraryExample.adServer();
        AdLibraryExample.Slot video = place();
        // only a programmatic campaign is configured; the promotional ad is kept as the selected response
        video.controller.setAdResponse(new AdResponseHolder(null,
                MultiAdParser.parse("{\"asi\":{\"midroll-video\":{\"cmps\":{\"pgm\":{\"pgm\":{}}}}}}", "midroll-video"), null));
        // The VAST for break 2 is read whole and stored with setAdId; try-with-resources closes
        // the stream.
        try (InputStream in = new URL(adServer.baseUrl() + "vast?adspot=midroll-video&break=2").openStream()) {
            video.controller.setAdId(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The programmatic campaign gives no ad, so the controller must go on to the stored VAST.
        video.controller.handleNoFillPgm();
        idleUntil(() -> video.heard("prepared"));
        // The prepared ad's id comes from the fetched VAST and not from the parsed slot.
        assertEquals("travel-app", ((InstreamVideo) video.controller.getAdDataListener()).getAd().getAdId());
        // Closing releases the prepared ad before the test ends.
        video.controller.closeAds();
    }
}
