/*
 * Drives LastClickSyncHandler through its log callbacks and reads the offline-click queue, a JSON
 * array stored in preferences under "iZ_Notification_Last_Click_Offline". A warning log adds the
 * notification id to the queue, once per id. A success log with a queued entry's index removes it,
 * while a success with index -1 leaves the queue alone. Both tests write to the same preference
 * key through the one PreferenceUtil instance.
 */
package com.miretix;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LastClickSyncHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceUtil preferences = PreferenceUtil.getInstance(app);

    private LastClickSyncHandler handler(String notificationId, int index) {
        return new LastClickSyncHandler(preferences, notificationId, app, "app", index);
    }

    private JSONArray queue() throws Exception {
        String stored = preferences.getStringData("iZ_Notification_Last_Click_Offline");
        // An empty stored value is treated as an empty queue, since new JSONArray would reject an
        // empty string.
        return stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
    }

    @Test
    public void aFailedClickIsQueuedOnce() throws Exception {
        handler("n1", -1).log(Log.WARN, "offline", null);
        // A second failure for n1 adds nothing; only n2 is appended after it.
        handler("n1", -1).log(Log.WARN, "offline", null);
        handler("n2", -1).log(Log.WARN, "offline", null);

        JSONArray queue = queue();
        assertEquals(2, queue.length());
        assertEquals("n1", queue.getJSONObject(0).getString("id"));
        assertEquals("n2", queue.getJSONObject(1).getString("id"));
    }

    @Test
    public void onlyTheSuccessOfAQueuedClickClearsTheQueue() throws Exception {
        handler("n1", -1).log(Log.WARN, "offline", null);

        // n2 was never queued, and index -1 marks a click that did not come from the queue, so the
        // queued n1 stays.
        handler("n2", -1).log("sent");
        assertEquals(1, queue().length());

        // Index 0 is n1's position in the queue. Its success removes it, and since it was the only
        // entry the queue ends empty.
        handler("n1", 0).log("sent");
        assertEquals(0, queue().length());
    }
}
