/*
 * Three read-only strings filled by Gson; the image link and target path are returned exactly as
 * received, with no checking, and may be null.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An offer the server has for the user.
 */
public class UserSubscriptionOffer {
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("imgUrl")
    @Expose
    private String imgUrl;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
