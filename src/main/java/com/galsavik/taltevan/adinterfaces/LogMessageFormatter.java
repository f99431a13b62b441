/*
 * Appends an int to the caller's builder and returns the builder's whole text, not just the
 * number.
 */
package com.galsavik.taltevan.adinterfaces;

/** Ends a log line with a number. */
public abstract class LogMessageFormatter {
    /** Appends the value to the caller's builder and returns its text; name is not used. */
    public static String format(StringBuilder message, int value, String name) {
        return message.append(value).toString();
    }
}
