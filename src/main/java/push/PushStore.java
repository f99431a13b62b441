/*
 * Persists push bookkeeping in one private preferences file, with a key prefix for each kind of
 * entry: a retry counter per request id, a status string per command number and a token per
 * channel. A request counts as waiting from add, which writes a count of 0, until remove deletes
 * its key; contains only checks that the key exists.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push commands waiting for the service's answer (with their retry counts), the sync
 * status of each command number and the token of each channel.
 */
public final class PushStore {
    private final SharedPreferences preferences;

    private PushStore(Context context) {
        preferences = context.getSharedPreferences("push_store", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new store, but every store reads and writes the same named file, so they
     * all share state.
     */
    public static PushStore getInstance(Context context) {
        return new PushStore(context);
    }

    public void add(String requestId) {
        preferences.edit().putInt("retry_" + requestId, 0).apply();
    }

    public boolean contains(String requestId) {
        return preferences.contains("retry_" + requestId);
    }

    public int getRetryCount(String requestId) {
        return preferences.getInt("retry_" + requestId, 0);
    }

    public void incrementRetryCount(String requestId) {
        // For an id never added, the count is read as 0, so this writes 1 and contains then turns
        // true.
        preferences.edit().putInt("retry_" + requestId, getRetryCount(requestId) + 1).apply();
    }

    public void remove(String requestId) {
        preferences.edit().remove("retry_" + requestId).apply();
    }

    public String getSyncStatus(int command) {
        return preferences.getString("sync_" + command, "");
    }

    public void setSyncStatus(int command, String status) {
        preferences.edit().putString("sync_" + command, status).apply();
    }

    public String getToken(PushChannel channel) {
        return preferences.getString("token_" + channel.name(), "");
    }

    public void setToken(PushChannel channel, String token) {
        preferences.edit().putString("token_" + channel.name(), token).apply();
    }
}
