/*
 * Gson model of one page event entry: an event code, where it leads (type and path, as raw
 * strings) and nested target parameters holding a button label.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An action a page offers at an event (such as the stream ending).
 */
public class PageEventInfo {
    @SerializedName("eventCode")
    @Expose
    private String eventCode;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    /**
     * Null when absent, in which case there is no buttonText to read either.
     */
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;

    public String getEventCode() {
        return eventCode;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    /**
     * Only wraps buttonText; any other keys in that JSON object are ignored by Gson.
     */
    public static class TargetParams {
        @SerializedName("buttonText")
        @Expose
        private String buttonText;

        public String getButtonText() {
            return buttonText;
        }
    }
}
