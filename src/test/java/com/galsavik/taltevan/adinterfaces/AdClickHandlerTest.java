package com.galsavik.taltevan.adinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import adserver.AdServer;

/** The ad click job: a handled click calls the ad's click trackers, unless its view is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdClickHandlerTest {
    private static AdServer adServer;

    @BeforeClass
    public static void startServer() throws Exception {
        adServer = AdServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        adServer.stop();
    }

    @Test
    public void clickCallsTrackersOnlyWhileTheViewLives() throws Exception {
        click("gone", JioAdView.AdState.DESTROYED);
        click("shown", JioAdView.AdState.PREPARED);

        long end = System.currentTimeMillis() + 15000;
        while (!adServer.trackedEvents().contains("shown:click")) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no click tracked: " + adServer.trackedEvents());
            Thread.sleep(5);
        }
        assertEquals(Collections.singletonList("shown:click"), adServer.trackedEvents());
    }

    private static void click(String adId, JioAdView.AdState state) {
        JioAdView view = new JioAdView(RuntimeEnvironment.getApplication(), "spot", JioAdView.AD_TYPE.BANNER);
        view.setMAdState(state);
        String tracker = adServer.baseUrl() + "track?ad=" + adId + "&event=click";
        new AdClickHandler(new AdEventTracker(view), Collections.singletonList(tracker)).onClickSuccess();
    }
}
