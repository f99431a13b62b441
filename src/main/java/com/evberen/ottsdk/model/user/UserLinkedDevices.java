/*
 * Three read-only strings filled by Gson from matching keys; boxId and deviceId are separate
 * values, and any of them may be null when the server leaves it out.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device signed in to the account.
 */
public class UserLinkedDevices {
    @SerializedName("boxId")
    @Expose
    private String boxId;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;

    public String getBoxId() {
        return boxId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
