/*
 * Gson model of a page's sharing settings, read-only once parsed.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How a page may be shared.
 */
public class ShareInfo {
    /**
     * Boxed Boolean: null when absent, so use Boolean.TRUE.equals to treat a missing value as not
     * allowed.
     */
    @SerializedName("isSharingAllowed")
    @Expose
    private Boolean isSharingAllowed;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public Boolean getIsSharingAllowed() {
        return isSharingAllowed;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
