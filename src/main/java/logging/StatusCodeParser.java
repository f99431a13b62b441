/*
 * Maps a lowercase status name to a fixed integer code from 1 to 8, and rejects null or
 * unrecognised names with an exception instead of returning a sentinel.
 */
package logging;

import java.util.Objects;

public final class StatusCodeParser {
    
    public static int codeOf(String name) {
        // Matching is exact and case-sensitive, so "Available" falls to the default branch; a null
        // name throws NullPointerException before any case is tried.
        switch(Objects.requireNonNull(name, "Name is null")) {
            case "available":
                return 1;
            case "unavailable":
                return 2;
            case "subscribe":
                return 3;
            case "subscribed":
                return 4;
            case "unsubscribe":
                return 5;
            case "unsubscribed":
                return 6;
            case "error":
                return 7;
            case "probe":
                return 8;
            default:
                throw new IllegalArgumentException("No enum constant com.xiaomi.push.cl.b.".concat(name));
        }
    }

}
