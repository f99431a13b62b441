// Stands in for the hosted real-time chat service of the live channels (reached with
// Constants.CHAT_PUBLISH_KEY / CHAT_SUBSCRIBE_KEY), which can't be had here: its channels live in
// this process. A published message gets its time token, stays in its channel's history and is
// handed to the channel's subscribers on the main thread.
package chatservice;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatService {

    public interface Listener {
        void onMessage(String channel, JSONObject message);
    }

    private static final Map<String, ChatService> SERVICES = new HashMap<>();

    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private final Map<String, List<JSONObject>> history = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastTimetoken;

    private ChatService() {
    }

    /** The service of this key pair: the same one for every caller with the same keys. */
    public static synchronized ChatService connect(String publishKey, String subscribeKey) {
        String key = publishKey + "/" + subscribeKey;
        ChatService service = SERVICES.get(key);
        if (service == null) {
            service = new ChatService();
            SERVICES.put(key, service);
        }
        return service;
    }

    public synchronized void subscribe(String channel, Listener listener) {
        List<Listener> list = listeners.get(channel);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(channel, list);
        }
        list.add(listener);
    }

    public synchronized void unsubscribe(String channel, Listener listener) {
        List<Listener> list = listeners.get(channel);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Sends the message to the channel; it comes back with its "timetoken" (epoch ms, unique). */
    public synchronized void publish(final String channel, JSONObject message) {
        final JSONObject sent;
        try {
            lastTimetoken = Math.max(lastTimetoken + 1, System.currentTimeMillis());
            sent = new JSONObject(message.toString()).put("timetoken", lastTimetoken);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        List<JSONObject> messages = history.get(channel);
        if (messages == null) {
            messages = new ArrayList<>();
            history.put(channel, messages);
        }
        messages.add(sent);
        final List<Listener> list = listeners.get(channel);
        if (list != null) {
            for (final Listener listener : list) {
                mainHandler.post(() -> listener.onMessage(channel, sent));
            }
        }
    }

    /** The messages of every channel, oldest first. */
    public synchronized List<JSONObject> history() {
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> messages : history.values()) {
            all.addAll(messages);
        }
        Collections.sort(all, (a, b) -> Long.compare(a.optLong("timetoken"), b.optLong("timetoken")));
        return all;
    }
}
