/*
 * Read-only and filled by Gson; the bitrates map to Integer, so 2000 or the quoted "2000" both
 * give 2000, while text that is not a number fails the whole parse, and a missing key gives null.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video quality choice with its bitrate range in kbps.
 */
public class VideoQualitySetting {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayTitle")
    @Expose
    private String displayTitle;
    @SerializedName("displaySubTitle")
    @Expose
    private String displaySubTitle;
    @SerializedName("maxBitRate")
    @Expose
    private Integer maxBitRate;
    @SerializedName("minBitRate")
    @Expose
    private Integer minBitRate;

    public String getCode() {
        return code;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getDisplaySubTitle() {
        return displaySubTitle;
    }

    /**
     * Null when absent; check it before unboxing to int.
     */
    public Integer getMaxBitRate() {
        return maxBitRate;
    }

    public Integer getMinBitRate() {
        return minBitRate;
    }
}
