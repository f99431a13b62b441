/*
 * Waits for a status setting to change, then sends a request that was held back until that change.
 */
package push;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import device.Availability;
import settings.StatusReader;

public final class SettingObserver extends ContentObserver {

    public final PushClient client;

    public SettingObserver(PushClient client, Handler handler) {
        super(handler);
        this.client = client;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // A status of 0 leaves the observer registered, so a later change is checked again; any
        // other value unregisters it, so it acts only once.
        client.status = StatusReader.getInstance(client.context).readStatus();
        if (client.status != 0) {
            client.context.getContentResolver().unregisterContentObserver(this);
            if (Availability.isAvailable(client.context) && client.pendingRequest != null) {
                client.lastCheckTime = SystemClock.elapsedRealtime();
                // The elapsed time is stamped before the send, and the pending request is cleared
                // only after sendRequest returns.
                client.sendRequest(client.pendingRequest);
                client.pendingRequest = null;
            }
        }
    }

}
