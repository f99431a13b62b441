/*
 * Checks how VmapRequestListener hands a VMAP answer on to the view's AdRequestController. In the
 * first case, onError is called on a listener built with a VMAP URL. The view's controller must
 * still get a VMAP handler whose playlist has a "start" break and a break at 00:05:00.000, and the
 * view must hold the listener's request id. In the second case, onSuccess is called with an empty
 * body for a URL ending in "nothing-here", and the view must end in FAILED. Both cases build their
 * own view through viewWithController, so no state passes between them.
 */
package com.galsavik.taltevan.adinterfaces;

import static com.evberen.ott.fragments.account.AccountTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galsavik.taltevan.cdnlogging.CdnLogger;
import com.galsavik.taltevan.controller.AdCallbackHandler;
import com.galsavik.taltevan.controller.AdRequestController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import adserver.AdServer;
import com.galsavik.taltevan.AdServerSupport;

/** The VMAP step after a view's request: the playlist reaches the controller's preroll, or the view fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VmapRequestListenerTest {
    /**
     * One AdServer for the whole class; every URL given to the listeners starts with its
     * baseUrl().
     */
    private static final AdServer adServer = AdServerSupport.server();

    @Test
    public void playlistGoesToThePrerollWhateverTheRequestGaveAndAMissingOneFailsTheView() throws Exception {
        JioAdView view = viewWithController();
        // The expected key 00:05:00.000 is 300 seconds, the cp value in this URL.
        new VmapRequestListener(view, adServer.baseUrl(), 0, "midroll-video", "request-1",
                adServer.baseUrl() + "vmap?adspot=midroll-video&vl=600&cp=300", new TalteVanMetadata(null))
                .onError(0, null, null);
        // The handler is set asynchronously, so the test polls for it before reading its playlist.
        idleUntil(() -> view.getAdRequestController().getVmapHandler() != null);
        // The key set is copied into a list so that its order is part of the assertion: "start"
        // first, then the timed break.
        assertEquals(Arrays.asList("start", "00:05:00.000"),
                new ArrayList<>(view.getAdRequestController().getVmapHandler().getMPlayList().getAdBreaks().keySet()));
        assertEquals("request-1", view.getRequestId());
        // the preroll's ad is prepared; closing the break releases its player
        idleUntil(() -> view.getAdRequestController().getVmapHandler().getVideoPlayer() != null);
        // Waiting for the player first means closeAds acts on a prepared ad and does not race its
        // setup.
        view.getAdRequestController().closeAds();

        JioAdView failing = viewWithController();
        // Unlike the first listener, this one gets null metadata.
        new VmapRequestListener(failing, adServer.baseUrl(), 0, "midroll-video", "request-2",
                adServer.baseUrl() + "nothing-here", null).onSuccess("", null);
        // The failure also arrives asynchronously, so the state is polled and not read once.
        idleUntil(() -> failing.getMAdState() == JioAdView.AdState.FAILED);
    }

    /**
     * The callback handler ignores every failure, so the tests see failures only through the
     * view's state.
     */
    private static JioAdView viewWithController() {
        JioAdView view = new JioAdView(RuntimeEnvironment.getApplication(), "midroll-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);
        view.setAdRequestController(new AdRequestController(new JioAdViewDataAdapter(view), new AdCallbackHandler() {
            @Override public void onAdFailed(JioAdError error, boolean allowFallback, CdnLogger severity, String method,
                                             String className, String reason, Object extra) { }
            @Override public void onVideoAdFailedToLoad(JioAdError error, boolean allowFallback, CdnLogger severity,
                                                        String method, String className, String reason, Object extra) { }
        }, "1", "0"));
        return view;
    }
}
