// Stands in for the push provider's messaging service and its servers, which can't be reached
// here: it hands the registered receiver a token for its sender id, passes on the notifications
// and taps that a run or test posts, and takes click reports while the device is online.
package pushservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushService {

    public interface Receiver {
        void onToken(String token);

        void onMessage(String json);

        void onOpened(String json);
    }

    private static Receiver receiver;

    /**
     * Registers the receiver and hands it this app's token for senderId (the same for the same
     * app and sender).
     */
    public static void register(Context context, String senderId, Receiver r) {
        receiver = r;
        String name = context.getPackageName() + ":" + senderId;
        r.onToken(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** A notification arrives. */
    public static void deliver(String json) {
        if (receiver != null) {
            receiver.onMessage(json);
        }
    }

    /** The user taps a notification. */
    public static void open(String json) {
        if (receiver != null) {
            receiver.onOpened(json);
        }
    }

    /**
     * Takes a click report; it reaches the server only while the device has a connected network.
     */
    public static boolean reportClick(Context context, String appId, String notificationId) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
