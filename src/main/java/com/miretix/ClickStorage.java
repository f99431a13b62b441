/*
 * Keeps a click queue under a key the caller gives, as a JSON array of objects with appId, id,
 * actionType and retries. storeOfflineClick appends without looking for duplicates; isStored is
 * the check for an id that is already queued.
 */
package com.miretix;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The queue of notification clicks that could not be sent, a JSON array stored under a preference key.
 */
public final class ClickStorage {

    public static boolean isStored(JSONArray clicks, String notificationId) {
        for (int i = 0; i < clicks.length(); i++) {
            JSONObject click = clicks.optJSONObject(i);
            // notificationId must not be null, since equals is called on it. Entries that are not
            // objects are skipped.
            if (click != null && notificationId.equals(click.optString("id"))) {
                return true;
            }
        }
        return false;
    }

    public static void storeOfflineClick(Context context, String appId, String key, String notificationId,
                                         String actionType, int retries) throws JSONException {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        String stored = preferenceUtil.getStringData(key);
        // A missing key reads as "", which starts a new array. Stored text that is not an array
        // throws JSONException to the caller, and nothing is written.
        JSONArray clicks = stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
        clicks.put(new JSONObject()
                .put("appId", appId)
                .put("id", notificationId)
                .put("actionType", actionType)
                .put("retries", retries));
        preferenceUtil.setStringData(key, clicks.toString());
    }
}
