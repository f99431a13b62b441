/*
 * App callbacks from mireTix; a received notification arrives after it has been shown.
 */
package com.miretix;

public interface NotificationHelperListener {

    /**
     * Called with the notification's JSON when the user opens a notification without a landing URL.
     */
    void onNotificationOpened(String json);

    void onNotificationReceived(Payload payload);
}
