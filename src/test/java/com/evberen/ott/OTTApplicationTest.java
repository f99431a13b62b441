package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ottsdk.SdkTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushservice.PushService;

/** What the app's start sets up: analytics as the backend's config says, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class OTTApplicationTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theStartTurnsOnTheAnalyticsTheBackendsConfigSupports() throws Exception {
        StartApp.start(null);
        AnalyticsV2 analytics = AnalyticsV2.getInstance();
        assertNotNull(analytics.getFireBaseInstance());
        assertNotNull(analytics.getAppsflyerInstance());
        assertNull("the config has supportCleverTap false", analytics.getCleverTapInstance());
        assertFalse(ClientConfiguration.ENABLE_CLEVERTAP);
    }

    @Test
    public void aTappedNotificationOpensItsLaunchUrlOrItsLandingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        PushService.open("{\"id\":\"n1\",\"actionType\":\"1\",\"additionalData\":\"{\\\"launchurl\\\":\\\"movie/blue-hills\\\"}\"}");
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("movie/blue-hills", tap.getStringExtra("launchurl"));

        PushService.open("{\"id\":\"n2\",\"url\":\"https://example.org/offer\"}");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/offer", web.getStringExtra("openURL"));
    }
}
