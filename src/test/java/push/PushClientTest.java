/*
 * Tests how PushClient resends push commands through SyncHandler and records them in PushStore.
 * The test sends a command, then feeds the handler retry messages itself. It reads
 * client.pendingRequest to see whether a retry produced a new Message and checks the store's retry
 * count and entries. Other cases end the retries: the service's reply over the request's replyTo
 * messenger, or a sync status that is no longer syncing. One case holds a command until the
 * availability setting turns "available" and then delivers it over a bound service messenger.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import device.Availability;
import java.util.ArrayList;
import java.util.List;
import settings.StatusReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PushClient client = PushClient.getInstance(app);
    /**
     * The handler wraps the same client instance the tests inspect, so a retry it handles shows up
     * in client.pendingRequest.
     */
    private final SyncHandler handler = new SyncHandler(client, Looper.getMainLooper());
    private final PushStore store = PushStore.getInstance(app);

    /**
     * A retry message is what 19, with the command as arg1 one below its number. For example,
     * retry("r1", 2) dispatches arg1 1, and the tests expect command 2 to be resent. It is
     * dispatched directly, so it runs at once without idling the looper.
     */
    private void retry(String requestId, int lastCommand) {
        handler.dispatchMessage(handler.obtainMessage(19, lastCommand - 1, 0, requestId));
    }

    @Test
    public void aSyncingCommandIsResentTenTimesThenDropped() {
        client.sendPushCommand("r1", 2, true, null);
        for (int i = 1; i <= 10; i++) {
            // Clearing pendingRequest before each retry means a non-null value afterwards proves
            // this retry sent something.
            client.pendingRequest = null;
            retry("r1", 2);
            assertEquals(2, client.pendingRequest.what);
            // The store's count follows the loop: the first retry leaves 1, and the tenth leaves
            // 10.
            assertEquals(i, store.getRetryCount("r1"));
        }
        client.pendingRequest = null;
        // An eleventh retry sends nothing, and the request's entry is dropped from the store.
        retry("r1", 2);
        assertNull(client.pendingRequest);
        assertFalse(store.contains("r1"));
    }

    @Test
    public void theServicesAnswerEndsTheRetries() throws Exception {
        client.sendPushCommand("r1", 4, false, RequestFactory.buildTokenExtras(app, PushChannel.ASSEMBLE_PUSH_FCM));
        // The reply carries what 0 and arg1 3, with the request id in its data bundle under
        // "request_id".
        Message answer = Message.obtain(null, 0, 3, 0);
        Bundle data = new Bundle();
        data.putString("request_id", "r1");
        answer.setData(data);
        // Sent through the replyTo messenger the client attached to its request. The looper must
        // then idle so the reply is handled before the store is checked.
        client.pendingRequest.replyTo.send(answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("synced", store.getSyncStatus(4));
        assertFalse(store.contains("r1"));

        client.pendingRequest = null;
        // After the reply has removed "r1", a late retry for it sends nothing.
        retry("r1", 4);
        assertNull(client.pendingRequest);
    }

    @Test
    public void aCommandHeldUntilTheServiceIsReadyGoesOverItsMessenger() {
        ComponentName service = new ComponentName("push.service", "push.service.PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The fake service is registered with an intent filter for Availability.SERVICE_ACTION,
        // and binding to it yields the test's messenger. A bound client therefore delivers into
        // the received list.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(Availability.SERVICE_ACTION));
        List<Integer> received = new ArrayList<>();
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(m.what)));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Availability.serviceIntent().setComponent(service), service, messenger.getBinder());

        client.sendPushCommand("r1", 2, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Before the status setting says "available", the command is held and nothing reaches the
        // service.
        assertTrue(received.isEmpty());

        Settings.Global.putString(app.getContentResolver(), StatusReader.STATUS_SETTING, "available");
        // Writing the setting is not enough on its own. The change is announced on
        // StatusReader.STATUS_URI so the client's observer reacts.
        app.getContentResolver().notifyChange(StatusReader.STATUS_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery of command 2: the held command goes out once and is not duplicated.
        assertEquals(List.of(2), received);
    }

    @Test
    public void aCommandNoLongerSyncingIsCountedButNotResent() {
        client.sendPushCommand("r1", 1, true, null);
        // Marks command 1 as synced after sending, so the next retry finds it no longer syncing.
        store.setSyncStatus(1, "synced");
        client.pendingRequest = null;
        retry("r1", 1);
        assertNull(client.pendingRequest);
        // The retry is still counted and the entry kept; it just isn't resent.
        assertTrue(store.contains("r1"));
        assertEquals(1, store.getRetryCount("r1"));
    }
}
