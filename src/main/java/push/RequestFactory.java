/*
 * Builds the string extras for uploading one channel's push token: the channel name, the token
 * PushStore holds for that channel at call time, and the app's package name.
 */
package push;

import android.content.Context;

import java.util.HashMap;

public final class RequestFactory {

    /**
     * The extras of a token upload: the channel, its stored token and the app's package.
     */
    public static HashMap<String, String> buildTokenExtras(Context context, PushChannel channel) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("channel", channel.name());
        extras.put("token", PushStore.getInstance(context).getToken(channel));
        extras.put("package", context.getPackageName());
        return extras;
    }
}
