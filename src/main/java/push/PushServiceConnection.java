/*
 * Gives a bound service's binder to the PushClient and flushes the messages queued while the bind
 * was pending. The connect path holds the client's lock while it sets the messenger, clears the
 * connecting flag and sends the queue in list order. Disconnecting only drops the messenger and
 * resets the flag.
 */
package push;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import logging.Logger;

public final class PushServiceConnection implements ServiceConnection {

    public final PushClient client;

    public PushServiceConnection(PushClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (client) {
            client.messenger = new Messenger(service);
            client.connecting = false;
            for (Message message : client.pendingMessages) {
                try {
                    client.messenger.send(message);
                } catch (RemoteException e) {
                    Logger.log(e);
                }
            }
            // The queue is emptied even when some sends threw, so a failed message is logged once
            // and never retried.
            client.pendingMessages.clear();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        client.messenger = null;
        client.connecting = false;
    }

}
