/*
 * Makes an ad's log line through AdMessageBuilder, which writes into the caller's builder; the
 * name argument is ignored and only the built text is returned.
 */
package com.galsavik.taltevan.audioplayer;

import com.galsavik.taltevan.common.AdViewData;
import com.galsavik.taltevan.controller.AdMessageBuilder;

/** Builds a log line of an ad: its log tag, then the text. */
public abstract class AudioPlayerLogger {
    /**
     * Appends to the caller's builder and returns its text; name is what the caller calls the
     * result.
     */
    public static String buildMessage(AdViewData adViewData, StringBuilder message, String text, String name) {
        return AdMessageBuilder.buildMessage(adViewData, message, text).toString();
    }
}
