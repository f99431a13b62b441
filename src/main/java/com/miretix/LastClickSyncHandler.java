package com.miretix;

import android.content.Context;

import app.firebase.Logger2;
import app.firebase.MessageBuilder;
import callback.BaseLogger;

import org.json.JSONArray;

/**
 * Handles synchronization of click actions in offline mode.
 * On success it removes the click from the stored offline last-click data; on failure it stores the click for a later retry.
 */
public final class LastClickSyncHandler extends BaseLogger {
    public final PreferenceUtil preferenceUtil;
    public final String notificationId, appId;
    public final Context context;

    public final int lastClickIndex;

    /**
     * Constructor for LastClickSyncHandler.
     *
     * @param preferenceUtil The PreferenceUtil instance for managing shared preferences.
     * @param notificationId The ID of the notification.
     * @param context        The context used to store the offline click.
     * @param appId          The application ID.
     */
    public LastClickSyncHandler(PreferenceUtil preferenceUtil, String notificationId, Context context, String appId) {
        this(preferenceUtil, notificationId, context, appId, -1);
    }

    /**
     * For a click retried from the offline queue: lastClickIndex is its place in the queue.
     */
    public LastClickSyncHandler(PreferenceUtil preferenceUtil, String notificationId, Context context, String appId, int lastClickIndex) {
        this.preferenceUtil = preferenceUtil;
        this.lastClickIndex = lastClickIndex;
        this.notificationId = notificationId;
        this.context = context;
        this.appId = appId;
    }

    /**
     * Handles a successful result.
     * If offline last-click data is stored and the index is valid, the click at that index is removed from the stored data.
     *
     * @param msg The message to log.
     */
    @Override
    public void log(String msg) {
        // The base logger runs before the stored queue is read, so the message is logged even if
        // reading it fails.
        super.log(msg);
        try {
            if (!preferenceUtil.getStringData("iZ_Notification_Last_Click_Offline").isEmpty() && lastClickIndex >= 0) {
                JSONArray array = new JSONArray(preferenceUtil.getStringData("iZ_Notification_Last_Click_Offline"));
                array.remove(lastClickIndex);
                preferenceUtil.setStringData("iZ_Notification_Last_Click_Offline", array.toString());
            }
        } catch (Exception e) {
            Logger2.log(mireTix.appContext, MessageBuilder.start("LastClick").append(e.toString()).toString(), "[Log.V]->");
        }
    }

    /**
     * Handles a failed result.
     * Stores the click for offline mode if it hasn't been stored already.
     *
     * @param priority  The log priority level.
     * @param msg       The message to log.
     * @param throwable The throwable associated with the error.
     */
    @Override
    public void log(int priority, String msg, Throwable throwable) {
        // The base logger runs first, so the failure is still logged even if storing the click
        // throws.
        super.log(priority, msg, throwable);
        try {
            // An empty value means nothing is queued yet, so the click is stored directly; parsing
            // an empty string as a JSONArray would throw.
            if (!preferenceUtil.getStringData("iZ_Notification_Last_Click_Offline").isEmpty()) {
                // Checks the queued clicks first so the same notification is not stored twice.
                if(!ClickStorage.isStored(new JSONArray(preferenceUtil.getStringData("iZ_Notification_Last_Click_Offline")), notificationId)) {
                    ClickStorage.storeOfflineClick(context, appId, "iZ_Notification_Last_Click_Offline", notificationId, "0", 0);
                }
            } else {
                ClickStorage.storeOfflineClick(context, appId, "iZ_Notification_Last_Click_Offline", notificationId, "0", 0);
            }

        } catch (Exception e) {
            // Errors from reading or storing the queue are only logged, so they never escape the
            // callback.
            Logger2.log(mireTix.appContext, MessageBuilder.start("LastClick").append(e.toString()).toString(), "[Log.V]->");
        }
    }
}
