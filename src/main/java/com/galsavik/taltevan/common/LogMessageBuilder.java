/*
 * Makes a log line through AdMessageBuilder, which writes the tag and text into the caller's
 * builder, then adds the value; name is ignored.
 */
package com.galsavik.taltevan.common;

import com.galsavik.taltevan.controller.AdMessageBuilder;

/** Builds a log line of an ad that ends with a value: its log tag, the text, then the value. */
public abstract class LogMessageBuilder {
    /** Appends to the caller's builder and returns its text; name is not used. */
    public static String buildLogMessage(AdViewData adViewData, StringBuilder message, String text,
                                         String value, String name) {
        return AdMessageBuilder.buildMessage(adViewData, message, text).append(value).toString();
    }
}
