package com.galsavik.taltevan.controller;

import com.galsavik.taltevan.common.AdViewData;
import com.galsavik.taltevan.util.JioLog;

/** Appends the view's log tag and an event text, then logs the result. */
public abstract class AdLogger {
    /**
     * Changes the caller's builder: the tag and event are appended after anything already in it.
     */
    public static void log(AdViewData adViewData, StringBuilder message, String event) {
        message.append(adViewData.getLogTag()).append(event);
        JioLog.logDebug(message.toString());
    }
}
