/*
 * Produces a log line by appending an ad view's adspot id and then the given text to a builder
 * that the caller passes in and keeps.
 */
package com.galsavik.taltevan.adinterfaces;

/** Builds a log line of an ad view: its ad spot id, then the text. */
public abstract class JioAdViewLogger {
    /**
     * Appends to the caller's builder and returns its text; name is what the caller calls the
     * result (the text is never null).
     */
    public static String buildMessage(JioAdView view, StringBuilder message, String text, String name) {
        return message.append(view.getAdspotId()).append(text).toString();
    }
}
