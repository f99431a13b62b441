/*
 * Writes the message to the Android log at verbose level, under the tag the caller gives.
 */
package app.firebase;

import android.content.Context;
import android.util.Log;

public final class Logger2 {

    /**
     * Logs msg under tag; context is the SDK's, and may still be null before initialize.
     */
    public static void log(Context context, String msg, String tag) {
        Log.v(tag, msg);
    }
}
