/*
 * Gson maps six keys into one flat object. id is a Long and the rest are strings, all left null
 * when absent. customData is held as a String, so any structure inside it must be parsed by the
 * caller.
 */
package com.evberen.ottsdk.model.stream;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the player reports to analytics about a stream.
 */
public class AnalyticsInfo {
    /**
     * A Long rather than an Integer, so ids beyond the int range still parse.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("dataKey")
    @Expose
    private String dataKey;
    @SerializedName("dataType")
    @Expose
    private String dataType;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("customData")
    @Expose
    private String customData;
    @SerializedName("packageType")
    @Expose
    private String packageType;

    public Long getId() {
        return id;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDataType() {
        return dataType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCustomData() {
        return customData;
    }

    public String getPackageType() {
        return packageType;
    }
}
