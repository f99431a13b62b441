// Stands in for CleverTap's push templates library (not served): the handler the app registers for
// CleverTap pushes. It hands each push and token to the CleverTap core SDK, which renders the plain
// notification instead of a templated one.
package com.clevertap.android.pushtemplates;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.interfaces.NotificationHandler;

public class PushTemplateNotificationHandler implements NotificationHandler {

    @Override
    public boolean onMessageReceived(Context context, Bundle message, String pushType) {
        // Every push, templated or not, gets CleverTap's plain rendering here; the library draws
        // the template the push names.
        CleverTapAPI.createNotification(context, message);
        return true;
    }

    @Override
    public boolean onNewToken(Context context, String token, String pushType) {
        CleverTapAPI.fcmTokenRefresh(context, token);
        return true;
    }
}
