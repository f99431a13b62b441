/*
 * One client per application context sends every command through sendRequest. sendPushCommand
 * marks the command syncing in PushStore and sends it with replies routed to onReply on the main
 * looper, which removes it and marks it synced. It also queues a SyncHandler message 30 seconds
 * later. sendRequest holds the request while the status setting reads 0. Otherwise it sends over
 * messenger, or queues the request in pendingMessages and binds the service. The public fields are
 * shared with SyncHandler, SettingObserver and PushServiceConnection, each built with this client.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import device.Availability;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import logging.Logger;
import settings.StatusReader;

/**
 * Sends push commands to the push service over its messenger. A command stays in the store, and
 * is retried by the sync handler, until the service answers it.
 */
public final class PushClient {

    public static final long RETRY_DELAY_MS = 30_000;

    /**
     * Rebuilt, dropping queued state, when getInstance sees another application context.
     */
    private static PushClient instance;

    public final Context context;
    public Messenger messenger;
    public boolean connecting;
    /**
     * Added to, under this client's lock, while messenger is null.
     */
    public final List<Message> pendingMessages = new ArrayList<>();
    public int status;
    /**
     * Only one request is held while the status is 0; a later one replaces it.
     */
    public Message pendingRequest;
    public long lastCheckTime;

    private final SyncHandler syncHandler;
    private final Messenger replies;

    private PushClient(Context context) {
        this.context = context;
        syncHandler = new SyncHandler(this, Looper.getMainLooper());
        replies = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    }

    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    /**
     * Sends command cmd (1 to 6, see PushCommands) under requestId and schedules its retry.
     * isSwitch marks the commands that turn push off or on; token uploads carry their extras.
     */
    public void sendPushCommand(String requestId, int cmd, boolean isSwitch, HashMap<String, String> extras) {
        // Locks the PushStore class, as onReply does, so adding a request with its status and
        // removing it with its status never interleave.
        synchronized (PushStore.class) {
            PushStore store = PushStore.getInstance(context);
            if (!store.contains(requestId)) {
                store.add(requestId);
            }
            store.setSyncStatus(cmd, "syncing");
        }
        Message message = Message.obtain(null, cmd);
        Bundle data = new Bundle();
        data.putString("request_id", requestId);
        data.putString("command", PushCommands.describeCommand(cmd));
        data.putBoolean("switch", isSwitch);
        if (extras != null) {
            data.putSerializable("extras", extras);
        }
        message.setData(data);
        message.replyTo = replies;
        sendRequest(message);
        // Delayed message: what is 19, arg1 is the zero-based command (command 4 gives 3) and obj
        // is the request id. It is queued even when the request was held.
        syncHandler.sendMessageDelayed(syncHandler.obtainMessage(19, cmd - 1, 0, requestId), RETRY_DELAY_MS);
    }

    /**
     * Until the service has set its status, the request is held back and sent by the setting
     * observer; then it goes over the messenger, or waits in the queue while the service binds.
     */
    public void sendRequest(Message request) {
        status = StatusReader.getInstance(context).readStatus();
        if (status == 0) {
            // The observer is registered only for the first held request.
            if (pendingRequest == null) {
                context.getContentResolver().registerContentObserver(
                        StatusReader.STATUS_URI, false, new SettingObserver(this, new Handler(Looper.getMainLooper())));
            }
            pendingRequest = request;
            return;
        }
        synchronized (this) {
            if (messenger != null) {
                try {
                    // A RemoteException is only logged, and the request is not queued again here.
                    messenger.send(request);
                } catch (RemoteException e) {
                    Logger.log(e);
                }
                return;
            }
            pendingMessages.add(request);
            // Binding is tried once while connecting is true. If no service resolves, or
            // bindService returns false, connecting stays false and the next request tries again,
            // with queued messages kept.
            if (!connecting) {
                ResolveInfo service = context.getPackageManager().resolveService(Availability.serviceIntent(), 0);
                if (service != null) {
                    // Android binds services only through an explicit intent, so the resolved
                    // package and class are set.
                    Intent intent = Availability.serviceIntent()
                            .setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
                    connecting = context.bindService(intent, new PushServiceConnection(this), Context.BIND_AUTO_CREATE);
                }
            }
        }
    }

    /**
     * The service answers a command with its request id and, in arg1, the command's ordinal.
     */
    private boolean onReply(Message reply) {
        String requestId = reply.getData().getString("request_id");
        synchronized (PushStore.class) {
            PushStore store = PushStore.getInstance(context);
            store.remove(requestId);
            // arg1 indexes CommandSwitchMap.commandMap, so it must fall within that array's range.
            store.setSyncStatus(CommandSwitchMap.commandMap[reply.arg1], "synced");
        }
        return true;
    }
}
