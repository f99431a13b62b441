/*
 * A read-only pair filled by Gson from matching JSON keys; either key may be absent, and its
 * getter then returns null.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stream the account is playing now, on some device.
 */
public class ActiveStreamSessions {
    @SerializedName("streamPollKey")
    @Expose
    private String streamPollKey;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    public String getStreamPollKey() {
        return streamPollKey;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
