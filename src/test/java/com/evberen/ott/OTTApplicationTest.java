/*
 * Starts the app through StartApp, then reads the AnalyticsV2 singleton to see which trackers the
 * start created: two are expected to exist, and the third is expected to stay null while its build
 * flag is off.
 */
package com.evberen.ott;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app's start sets up: analytics as the backend's config says (its push notifications: DeepLinkActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class OTTApplicationTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theStartTurnsOnTheAnalyticsTheBackendsConfigSupports() throws Exception {
        // The launcher path is enough here; the start's setup runs without any link.
        StartApp.start(null);
        AnalyticsV2 analytics = AnalyticsV2.getInstance();
        assertNotNull(analytics.getFireBaseInstance());
        assertNotNull(analytics.getAppsflyerInstance());
        assertNull("the config has supportCleverTap false", analytics.getCleverTapInstance());
        // The build-time flag is checked as well, so the config and the flag must agree for the
        // test to pass.
        assertFalse(ClientConfiguration.ENABLE_CLEVERTAP);
    }
}
