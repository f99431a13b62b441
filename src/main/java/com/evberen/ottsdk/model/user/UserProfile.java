/*
 * Gson fills the id, name and master flag; only the name can be changed afterwards, and the boxed
 * id and flag are null when absent.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A profile of the account.
 */
public class UserProfile {
    @SerializedName("profileId")
    @Expose
    private Integer profileId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("masterProfile")
    @Expose
    private Boolean masterProfile;

    public Integer getProfileId() {
        return profileId;
    }

    public String getName() {
        return name;
    }

    /**
     * Updates this copy only; nothing here sends the new name anywhere.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Boolean getMasterProfile() {
        return masterProfile;
    }
}
