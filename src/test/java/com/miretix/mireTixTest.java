/*
 * Builds the push SDK with listeners that each append a line to seen, then drives PushService
 * deliveries and opens to check which listener receives what. PushClient's pendingRequest shows
 * what build queued. With notifications on it is a message with what 4 carrying the token in its
 * "extras"; with notifications off it has what 1. The third test stores a click while offline and
 * shows the next build, back online, empties the stored clicks.
 */
package com.miretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import push.PushClient;
import pushservice.PushService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class mireTixTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();

    private void build() {
        // unsubscribeWhenNotificationsAreDisabled(true) is what sends the disabled-notifications
        // test down the other path.
        mireTix.initialize(app)
                .setTokenReceivedListener(token -> seen.add("token " + token))
                .setNotificationReceiveListener(new NotificationHelperListener() {
                    @Override
                    public void onNotificationOpened(String json) {
                        seen.add("opened " + json);
                    }

                    @Override
                    public void onNotificationReceived(Payload payload) {
                        seen.add("received " + payload.getTitle());
                    }
                })
                .setLandingURLListener(url -> seen.add("web " + url))
                .unsubscribeWhenNotificationsAreDisabled(true)
                .build();
    }

    @Test
    public void buildHandsTheTokenAndNotificationsToTheAppsListeners() {
        build();
        // The token is read from the first entry of seen, so the token listener must fire during
        // build before anything else is recorded.
        String token = seen.get(0).substring("token ".length());
        Message upload = PushClient.getInstance(app).pendingRequest;
        assertEquals(4, upload.what);
        assertEquals(token, ((HashMap<?, ?>) upload.getData().getSerializable("extras")).get("token"));

        // A delivery reaches onNotificationReceived with the parsed payload, logged by its title.
        PushService.deliver("{\"id\":\"n1\",\"title\":\"New episode\"}");
        // An open with actionType 1 hands the raw JSON to onNotificationOpened. An open carrying
        // only a url goes to the landing URL listener instead.
        PushService.open("{\"id\":\"n1\",\"actionType\":\"1\"}");
        PushService.open("{\"id\":\"n2\",\"url\":\"https://example.org/offer\"}");

        assertEquals(List.of("token " + token, "received New episode",
                "opened {\"id\":\"n1\",\"actionType\":\"1\"}", "web https://example.org/offer"), seen);
    }

    @Test
    public void withNotificationsOffPushIsTurnedOffInsteadOfUploadingTheToken() {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        build();
        assertEquals(1, PushClient.getInstance(app).pendingRequest.what);
    }

    @Test
    public void aClickMadeOfflineIsSentAgainOnTheNextBuild() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the device is offline, so the click opened below is stored under
        // LAST_CLICK_OFFLINE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        build();
        PushService.open("{\"id\":\"n1\",\"actionType\":\"0\"}");
        PreferenceUtil preferences = PreferenceUtil.getInstance(app);
        assertTrue(ClickStorage.isStored(new JSONArray(preferences.getStringData(mireTix.LAST_CLICK_OFFLINE)), "n1"));

        // Restoring the saved network and building again sends the stored click, leaving the
        // stored value "[]".
        shadowOf(connectivity).setActiveNetworkInfo(online);
        build();
        assertEquals("[]", preferences.getStringData(mireTix.LAST_CLICK_OFFLINE));
    }
}
