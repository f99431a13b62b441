/*
 * Handles one click for a destroyed ad view and one for a prepared view, each with a single
 * tracker URL on the shared AdServer. It then waits for the prepared view's tracker and checks the
 * destroyed one was never called.
 */
package com.galsavik.taltevan.adinterfaces;

import static com.evberen.ott.fragments.account.AccountTestSupport.idleUntil;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import adserver.AdServer;
import com.galsavik.taltevan.AdServerSupport;

/** The ad click job: a handled click calls the ad's click trackers, unless its view is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickHandlerTest {
    private static final AdServer adServer = AdServerSupport.server();

    @Test
    public void clickCallsTrackersOnlyWhileTheViewLives() throws Exception {
        click("gone", JioAdView.AdState.DESTROYED);
        click("shown", JioAdView.AdState.PREPARED);

        idleUntil(() -> adServer.trackedEvents().contains("shown:click"));
        assertFalse(adServer.trackedEvents().contains("gone:click"));
    }

    private static void click(String adId, JioAdView.AdState state) {
        JioAdView view = new JioAdView(RuntimeEnvironment.getApplication(), "spot", JioAdView.AD_TYPE.BANNER);
        // Only the state and the ad id differ between the two clicks.
        view.setMAdState(state);
        // The server records a hit as ad:event, so this URL shows up as gone:click or shown:click.
        String tracker = adServer.baseUrl() + "track?ad=" + adId + "&event=click";
        new AdClickHandler(new AdEventTracker(view), Collections.singletonList(tracker)).onClickSuccess();
    }
}
