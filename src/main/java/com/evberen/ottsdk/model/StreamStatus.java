/*
 * Gson model of a stream status response, read-only once parsed.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user may play a page, and where they stopped.
 */
public class StreamStatus {
    @SerializedName("hasAccess")
    @Expose
    private Boolean hasAccess;
    /**
     * Boxed Integer; null when the key is missing.
     */
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("parentControlled")
    @Expose
    private Boolean parentControlled;
    /**
     * Both durations are milliseconds and boxed, so null when absent; with a seek of 30000 in a
     * total of 120000 the user stopped a quarter of the way, 30 of 120 seconds.
     */
    @SerializedName("totalDurationInMillis")
    @Expose
    private Long totalDurationInMillis;
    @SerializedName("seekPositionInMillis")
    @Expose
    private Long seekPositionInMillis;

    public Boolean getHasAccess() {
        return hasAccess;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Boolean getParentControlled() {
        return parentControlled;
    }

    public Long getTotalDurationInMillis() {
        return totalDurationInMillis;
    }

    public Long getSeekPositionInMillis() {
        return seekPositionInMillis;
    }
}
