/*
 * Hands a notification tap back to mireTix's static open handling, passing on the JSON extra set
 * when the notification was built, and then finishes at once.
 */
package com.miretix;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by a tap on a notification the push core shows: runs the core's open path for it (the
 * click report, then the landing URL or the app's listener) and closes, leaving what that opens.
 */
public final class NotificationOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mireTix.notificationOpened(getIntent().getStringExtra(mireTix.NOTIFICATION_JSON));
        finish();
    }
}
