/*
 * Writes request results to the Android log under the mireTix tag.
 */
package callback;

import android.util.Log;

/**
 * Receives the result of a request: log(String) on success, log(int, String, Throwable) on
 * failure. Subclasses act on the result and call through so that it is also logged.
 */
public class BaseLogger {

    public void log(String msg) {
        Log.d("mireTix", msg);
    }

    public void log(int priority, String msg, Throwable throwable) {
        // A null throwable logs the message alone; otherwise the stack trace follows on the next
        // line, at the caller's priority.
        Log.println(priority, "mireTix", throwable == null ? msg : msg + "\n" + Log.getStackTraceString(throwable));
    }
}
