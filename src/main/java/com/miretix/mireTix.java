/*
 * All state lives in static fields, so there is one configuration per process. initialize must
 * come first: appContext stays null until it runs, and every static method uses it. build copies
 * the Builder's values into the statics, then registers a Receiver that routes tokens to
 * tokenReceived, messages to notificationReceived and opens to notificationOpened. A tap also
 * reaches notificationOpened through NotificationOpenActivity. Each open is reported through
 * syncClick with index -1.
 */
package com.miretix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.firebase.FirebaseInitializer;
import app.firebase.Logger2;
import app.firebase.MessageBuilder;
import push.PushChannel;
import push.PushClient;
import push.PushStore;
import push.RequestFactory;
import pushservice.PushService;

/**
 * The push SDK's entry point: initialize(context), set the app's listeners, notification channel
 * and icon, then build(), which registers with the push service, uploads the token through the push
 * channel client, shows each notification in the app's channel and hands tokens and notifications
 * to the listeners. Opened notifications (tapped, through NotificationOpenActivity) are reported as
 * clicks; a click that can't be sent waits in the offline queue and is sent again on the next build.
 */
public final class mireTix {
    /**
     * Key of the offline click queue. retryLastClick reads it as a JSON array of click objects and
     * takes the id of the last one.
     */
    static final String LAST_CLICK_OFFLINE = "iZ_Notification_Last_Click_Offline";
    /**
     * Intent extra that carries the notification's raw JSON from the content intent
     * notificationReceived builds to NotificationOpenActivity.
     */
    static final String NOTIFICATION_JSON = "notification_json";

    public static Context appContext;

    /**
     * Set only by build; until then the listeners and channel id are null and the icon is 0.
     */
    static TokenReceivedListener tokenReceivedListener;
    static NotificationHelperListener notificationHelperListener;
    static NotificationWebViewListener landingURLListener;
    static boolean unsubscribeWhenNotificationsAreDisabled;
    static String channelId;
    static int smallIcon;

    private static final FirebaseInitializer firebaseInitializer = new FirebaseInitializer();

    public static Builder initialize(Context context) {
        appContext = context.getApplicationContext();
        return new Builder();
    }

    /**
     * Nothing takes effect until build, which copies every field, including those never set. A
     * second build therefore clears listeners the first one set unless they are set again.
     */
    public static final class Builder {
        private TokenReceivedListener tokenListener;
        private NotificationHelperListener notificationListener;
        private NotificationWebViewListener webViewListener;
        private boolean unsubscribe;
        private String channel;
        private CharSequence channelName;
        private int icon;

        public Builder setTokenReceivedListener(TokenReceivedListener listener) {
            tokenListener = listener;
            return this;
        }

        public Builder setNotificationReceiveListener(NotificationHelperListener listener) {
            notificationListener = listener;
            return this;
        }

        public Builder setLandingURLListener(NotificationWebViewListener listener) {
            webViewListener = listener;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribe = unsubscribe;
            return this;
        }

        /** The app's channel the notifications are shown in; made if the app has not made it yet (one it has made is kept as it is). */
        public Builder setNotificationChannel(String id, CharSequence name) {
            channel = id;
            channelName = name;
            return this;
        }

        public Builder setSmallIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The statics are set before register, so callbacks coming from it already see the
         * listeners, channel and icon. The channel is made before any notification can be posted
         * into it.
         */
        public void build() {
            tokenReceivedListener = tokenListener;
            notificationHelperListener = notificationListener;
            landingURLListener = webViewListener;
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            channelId = channel;
            smallIcon = icon;
            if (channel != null) {
                NotificationManagerCompat.from(appContext).createNotificationChannel(new NotificationChannelCompat.Builder(
                        channel, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(channelName).build());
            }
            // Empty when the app has no Firebase options resource or no sender id in it.
            String senderId = senderId();
            firebaseInitializer.initialize(senderId);
            PushService.register(appContext, senderId, new PushService.Receiver() {
                @Override
                public void onToken(String token) {
                    tokenReceived(token);
                }

                @Override
                public void onMessage(String json) {
                    notificationReceived(json);
                }

                @Override
                public void onOpened(String json) {
                    notificationOpened(json);
                }
            });
            // Runs on every build, so the newest queued click is tried once per build.
            retryLastClick();
        }
    }

    private static String senderId() {
        FirebaseOptions options = FirebaseOptions.fromResource(appContext);
        return options == null || options.getGcmSenderId() == null ? "" : options.getGcmSenderId();
    }

    /**
     * Uploads the token (or, when the app asked for it and notifications are off, turns push off),
     * then hands the token to the app.
     */
    static void tokenReceived(String token) {
        // The token is stored for the FCM channel before either command is sent.
        PushStore.getInstance(appContext).setToken(PushChannel.ASSEMBLE_PUSH_FCM, token);
        PushClient client = PushClient.getInstance(appContext);
        // Example: with the opt-out set and notifications turned off, command 1 goes out with the
        // switch flag and no extras. Otherwise command 4 carries the token extras. Each command
        // gets a fresh UUID as its request id.
        if (unsubscribeWhenNotificationsAreDisabled && !NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            client.sendPushCommand(UUID.randomUUID().toString(), 1, true, null);
        } else {
            client.sendPushCommand(UUID.randomUUID().toString(), 4, false,
                    RequestFactory.buildTokenExtras(appContext, PushChannel.ASSEMBLE_PUSH_FCM));
        }
        // Called whichever command went out and without waiting for the service's answer, since
        // sendPushCommand may hold the request.
        if (tokenReceivedListener != null) {
            tokenReceivedListener.onTokenReceived(token);
        }
    }

    /** Shows the notification (a tap opens it through NotificationOpenActivity), then hands it to the app. */
    static void notificationReceived(String json) {
        try {
            JSONObject notification = new JSONObject(json);
            Payload payload = new Payload(notification);
            // The notification id is the hash of the payload id, so a second message with the same
            // id replaces the first notification. Its PendingIntent shares the same request code
            // and gets the new JSON through FLAG_UPDATE_CURRENT. A missing id hashes "" to 0.
            int id = payload.getId().hashCode();
            Intent open = new Intent(appContext, NotificationOpenActivity.class).putExtra(NOTIFICATION_JSON, json)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManagerCompat.from(appContext).notify(id, new NotificationCompat.Builder(appContext, channelId)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(payload.getTitle())
                    .setContentText(notification.optString("message"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(appContext, id, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build());
            // The app hears of the notification only after it has been posted. A body that is not
            // JSON is logged, and is neither shown nor passed on.
            if (notificationHelperListener != null) {
                notificationHelperListener.onNotificationReceived(payload);
            }
        } catch (JSONException e) {
            Logger2.log(appContext, MessageBuilder.start("Notification").append(e.toString()).toString(), "[Log.V]->");
        }
    }

    /**
     * Reports the click, then opens the landing URL through the web view listener, or hands the
     * notification's JSON to the app when it has none.
     */
    static void notificationOpened(String json) {
        try {
            Payload payload = new Payload(new JSONObject(json));
            // The click is reported before routing, with index -1 marking it as new rather than
            // queued.
            syncClick(payload.getId(), -1);
            // A landing URL goes to the web view listener only when that listener is set. With a
            // URL but no such listener, the JSON falls through to onNotificationOpened.
            if (!payload.getLandingUrl().isEmpty() && landingURLListener != null) {
                landingURLListener.onWebView(payload.getLandingUrl());
            } else if (notificationHelperListener != null) {
                notificationHelperListener.onNotificationOpened(json);
            }
        } catch (JSONException e) {
            Logger2.log(appContext, MessageBuilder.start("Notification").append(e.toString()).toString(), "[Log.V]->");
        }
    }

    /**
     * Sends the click of notificationId; index is its place in the offline queue, or -1 for a new click.
     */
    static void syncClick(String notificationId, int index) {
        LastClickSyncHandler handler = new LastClickSyncHandler(
                PreferenceUtil.getInstance(appContext), notificationId, appContext, appContext.getPackageName(), index);
        // reportClick returns whether the click went out; the only difference here is which log
        // line is written.
        if (PushService.reportClick(appContext, appContext.getPackageName(), notificationId)) {
            handler.log("click sent: " + notificationId);
        } else {
            handler.log(Log.WARN, "click not sent: " + notificationId, null);
        }
    }

    /**
     * Only the newest entry of the queue is sent, together with its position; this method does not
     * write the queue.
     */
    private static void retryLastClick() {
        String stored = PreferenceUtil.getInstance(appContext).getStringData(LAST_CLICK_OFFLINE);
        if (stored.isEmpty()) {
            return;
        }
        try {
            JSONArray clicks = new JSONArray(stored);
            // An empty array "[]" gives last = -1, which getJSONObject rejects with a
            // JSONException, so it is logged like unparsable text. An entry without an id fails
            // the same way.
            int last = clicks.length() - 1;
            syncClick(clicks.getJSONObject(last).getString("id"), last);
        } catch (JSONException e) {
            Logger2.log(appContext, MessageBuilder.start("LastClick").append(e.toString()).toString(), "[Log.V]->");
        }
    }
}
