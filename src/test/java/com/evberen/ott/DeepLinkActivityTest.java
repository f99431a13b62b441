/*
 * Delivers three push payloads after the app has started, collects the shown notifications by
 * title and taps two of them. A payload with a url opens through NotificationOpenActivity into
 * WebViewActivity. A payload with a launchurl gives an intent that restarts the app and lands on
 * the content page of that path.
 */
package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.SdkTestSupport;
import com.miretix.NotificationOpenActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pushservice.PushService;

/** Delivered notifications in the shade; a tapped one's launch URL, through DeepLinkActivity and the start, to its content page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void aDeliveredNotificationShowsAndItsTapOpensItsContentPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.start(null);
        // additionalData is a JSON object serialized as a string inside the payload, hence the
        // doubled escaping.
        PushService.deliver("{\"id\":\"n3\",\"title\":\"Blue Hills\",\"actionType\":\"1\",\"additionalData\":\"{\\\"launchurl\\\":\\\"movie/blue-hills\\\"}\"}");
        PushService.deliver("{\"id\":\"n4\",\"title\":\"Last Orbit\",\"actionType\":\"1\",\"additionalData\":\"{\\\"launchurl\\\":\\\"movie/last-orbit\\\"}\"}");
        PushService.deliver("{\"id\":\"n5\",\"title\":\"Offer\",\"url\":\"https://example.org/offer\"}");
        Map<String, Notification> shade = new HashMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // Keyed by title, so the set check below also proves that three distinct notifications
            // were shown.
            shade.put(n.extras.getString(Notification.EXTRA_TITLE), n);
        }
        assertEquals(Set.of("Blue Hills", "Last Orbit", "Offer"), shade.keySet());

        shade.get("Offer").contentIntent.send();
        // Robolectric only records the intent the tap starts, so the test builds the activity from
        // that intent by hand.
        Robolectric.buildActivity(NotificationOpenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/offer", web.getStringExtra("openURL"));

        shade.get("Last Orbit").contentIntent.send();
        // Runs the app start from the intent the tapped notification started.
        MainActivity activity = (MainActivity) StartApp.startWith(shadowOf(app).getNextStartedActivity());
        Fragment page = null;
        // The same wait as for a shared link: up to 20 rounds of 500 ms of main looper time.
        for (int i = 0; i < 20 && !(page instanceof DetailsFragment); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            page = activity.getSupportFragmentManager().findFragmentById(R.id.contentframe);
        }
        assertTrue(page instanceof DetailsFragment);
        // The page target is the launch URL's last segment, so movie/last-orbit gives last-orbit.
        assertEquals("last-orbit", page.getArguments().getString(NavigationConstants.TARGET_PAGE));
    }
}
