/*
 * Writes a throwable to logcat as a warning under the tag "push".
 */
package logging;

import android.util.Log;

public final class Logger {

    public static void log(Throwable t) {
        Log.w("push", t);
    }
}
