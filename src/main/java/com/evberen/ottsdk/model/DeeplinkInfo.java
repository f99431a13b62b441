/*
 * Gson reads a deep link's target into the same identifying fields a ContentPage carries: content
 * code and type, partner code, URL and page info. The class has getters only, and any field may be
 * null when its key is absent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a deep link opens.
 */
public class DeeplinkInfo {
    @SerializedName("contentCode")
    @Expose
    private String contentCode;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("partnerCode")
    @Expose
    private String partnerCode;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("pageInfo")
    @Expose
    private PageInfo pageInfo;

    public String getContentCode() {
        return contentCode;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getUrl() {
        return url;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
