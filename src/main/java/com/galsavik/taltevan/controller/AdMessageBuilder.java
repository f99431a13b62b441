package com.galsavik.taltevan.controller;

import com.galsavik.taltevan.common.AdViewData;

/** Appends the view's log tag and a detail text to the given builder. */
public abstract class AdMessageBuilder {
    /**
     * Returns the same builder it was given, with the tag and then the detail appended.
     */
    public static StringBuilder buildMessage(AdViewData adViewData, StringBuilder message, String detail) {
        message.append(adViewData.getLogTag()).append(detail);
        return message;
    }
}
