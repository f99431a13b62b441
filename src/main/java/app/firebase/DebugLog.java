/*
 * Writes a key and its value as one debug line, "key: value", under the mireTix tag.
 */
package app.firebase;

import android.util.Log;

public final class DebugLog {

    public static void log(String key, String value) {
        Log.d("mireTix", key + ": " + value);
    }
}
