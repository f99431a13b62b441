/*
 * Runs TalteVanLoader against the shared AdServer and collects its single callback in an Outcome.
 * It then checks the built ad URL, the VMAP that URL returns, and the error type of three failing
 * requests.
 */
package com.galsavik.taltevan.adinterfaces;

import static com.evberen.ott.fragments.account.AccountTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Activity;

import com.galsavik.taltevan.instreamads.vmapParser.VmapParser;
import com.galsavik.taltevan.instreamads.vmapParser.model.VmapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import adserver.AdServer;
import com.galsavik.taltevan.AdServerSupport;

/** The mid-roll job: the VMAP request with the content's length and cue points, and its errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalteVanLoaderTest {
    private static final AdServer adServer = AdServerSupport.server();

    @Test
    public void vmapWithBreaksGivesItsUrlWithPrerollAndCuePointsInsideTheContent() throws Exception {
        Outcome outcome = load(adServer.baseUrl() + "vmap?adspot=midroll-video", 3600, 600L, 1500L, 4000L);
        assertNotNull("error: " + outcome.error, outcome.url);
        // The cue points travel as one cp parameter, with the commas URL-encoded as %2C.
        assertTrue(outcome.url, outcome.url.contains("vl=3600") && outcome.url.contains("cp=600%2C1500%2C4000"));

        VmapData vmap;
        try (InputStream in = new URL(outcome.url).openStream()) {
            vmap = new VmapParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Breaks come back keyed by clock time: 600 s is 00:10:00.000, 1500 s is 00:25:00.000, and
        // start is the pre-roll. 4000 s lies past the 3600 s of content and has no break.
        assertEquals(Arrays.asList("start", "00:10:00.000", "00:25:00.000"), new ArrayList<>(vmap.getAdBreaks().keySet()));
        VmapData.AdSource source = vmap.getAdBreaks().get("00:25:00.000").getAdSource();
        assertTrue(source.getAdTagUri(), source.getAdTagUri().endsWith("vast?adspot=midroll-video&break=2"));
    }

    @Test
    public void errorsAreNoFillNetworkOrMissingParameter() throws Exception {
        // An unknown ad spot gives no fill, a path the server does not serve gives a network
        // error, and an empty URL gives a missing mandatory parameter.
        assertEquals(JioAdError.JioAdErrorType.ERROR_NOFILL,
                load(adServer.baseUrl() + "vmap?adspot=unknown", 3600).error.getErrorType());
        assertEquals(JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR,
                load(adServer.baseUrl() + "nothing-here", 3600).error.getErrorType());
        assertEquals(JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING, load("", 3600).error.getErrorType());
    }

    /**
     * Each call uses a fresh activity and loader, sets length and cue points before getVmap, then
     * waits until either listener method has run; with no cue points the list is empty.
     */
    private static Outcome load(String url, long length, Long... cuePoints) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = new Outcome();
        TalteVanLoader loader = new TalteVanLoader(url, activity, outcome);
        loader.setContentVideoLength(length);
        loader.setContentVideoCuePoint(new ArrayList<>(Arrays.asList(cuePoints)));
        loader.getVmap();
        idleUntil(() -> outcome.done);
        return outcome;
    }

    /**
     * The fields are volatile so the listener's writes are seen by the polling loop, whichever
     * thread calls back.
     */
    private static final class Outcome implements TalteVanLoaderListener {
        volatile boolean done;
        volatile String url;
        volatile JioAdError error;

        @Override
        public void onAdsUrlLoaded(String adsUrl) {
            url = adsUrl;
            // done is written last, so once the poller sees it true, the url or error written
            // before it is visible too.
            done = true;
        }

        @Override
        public void onAdsLoadingError(JioAdError jioAdError) {
            error = jioAdError;
            done = true;
        }
    }
}
