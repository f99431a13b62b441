/*
 * Gson model of one network entry with its nested custom attributes; fields are filled from the
 * JSON keys and only read afterwards.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content partner network.
 */
public class Networks {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("customAttributes")
    @Expose
    private CustomAttributes customAttributes;
    /**
     * Held as one raw string; nothing in this class parses it.
     */
    @SerializedName("deeplinkInfo")
    @Expose
    private String deeplinkInfo;
    /**
     * Boxed Integer, so null when absent; compare with equals, not ==, since boxed values outside
     * the cached -128 to 127 range are distinct objects.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("quality")
    @Expose
    private String quality;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("packageCode")
    @Expose
    private String packageCode;

    public String getCode() {
        return code;
    }

    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    public String getDeeplinkInfo() {
        return deeplinkInfo;
    }

    public Integer getId() {
        return id;
    }

    public String getQuality() {
        return quality;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only wraps partnerCode; null when customAttributes is missing from the JSON.
     */
    public static class CustomAttributes {
        @SerializedName("partnerCode")
        @Expose
        private String partnerCode;

        public String getPartnerCode() {
            return partnerCode;
        }
    }
}
