/*
 * Retries push commands whose sync has not finished, driven by messages with code 19 that carry a
 * request id in obj and a command index in arg1. Under the PushStore class lock it looks up the
 * request and resends the command only while its stored status reads syncing. It counts each
 * attempt and removes the request once the count has reached ten.
 */
package push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class SyncHandler extends Handler {

    public final PushClient client;

    public SyncHandler(PushClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public final void dispatchMessage(Message message) {
        if (message.what == 19) {
            String requestId = (String) message.obj;
            // Index 0 to 5 selects command 1 to 6, so the index is one below the code passed to
            // getSyncStatus and sendPushCommand.
            int cmd = message.arg1;
            // Locking on the PushStore class keeps the contains, count and remove steps from
            // interleaving with other code that locks the same class.
            synchronized (PushStore.class) {
                // A request that is no longer stored, such as one already removed, makes the
                // message do nothing.
                if (PushStore.getInstance(client.context).contains(requestId)) {
                    if (PushStore.getInstance(client.context).getRetryCount(requestId) < 10) {
                        // Resend the command whose sync is still in progress
                        if (0 == cmd && "syncing".equals(PushStore.getInstance(client.context).getSyncStatus(1))) {
                            // Disable and enable are resent with true and no extras, while the
                            // token uploads below pass false plus the token extras built for their
                            // channel.
                            client.sendPushCommand(requestId, 1, true, null);
                        } else if (1 == cmd && "syncing".equals(PushStore.getInstance(client.context).getSyncStatus(2))) {
                            client.sendPushCommand(requestId, 2, true, null);
                        } else if (2 == cmd && "syncing".equals(PushStore.getInstance(client.context).getSyncStatus(3))) {
                            client.sendPushCommand(
                                requestId, 3, false, RequestFactory.buildTokenExtras(client.context, PushChannel.ASSEMBLE_PUSH_HUAWEI)
                            );
                        } else if (3 == cmd && "syncing".equals(PushStore.getInstance(client.context).getSyncStatus(4))) {
                            client.sendPushCommand(
                                requestId, 4, false, RequestFactory.buildTokenExtras(client.context, PushChannel.ASSEMBLE_PUSH_FCM)
                            );
                        } else if (4 == cmd && "syncing".equals(PushStore.getInstance(client.context).getSyncStatus(5))) {
                            client.sendPushCommand(
                                requestId, 5, false, RequestFactory.buildTokenExtras(client.context, PushChannel.ASSEMBLE_PUSH_COS)
                            );
                        } else if (5 == cmd && "syncing".equals(PushStore.getInstance(client.context).getSyncStatus(6))) {
                            client.sendPushCommand(
                                requestId, 6, false, RequestFactory.buildTokenExtras(client.context, PushChannel.ASSEMBLE_PUSH_FTOS)
                            );
                        }
                        // The count rises even when no branch resent, so a finished sync still
                        // uses up attempts; with a count of 9 this raises it to 10, and the next
                        // message removes the request.
                        PushStore.getInstance(client.context).incrementRetryCount(requestId);
                    } else {
                        PushStore.getInstance(client.context).remove(requestId);
                    }
                }
            }
        }
    }

}
