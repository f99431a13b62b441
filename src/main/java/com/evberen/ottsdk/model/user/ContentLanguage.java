/*
 * Gson fills code and name, which stay read-only; the selection flag is the one value callers can
 * change afterwards.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content language the user can choose.
 */
public class ContentLanguage {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isSelected")
    @Expose
    private Boolean isSelected;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Changes only this object; a null here, like a missing key, makes unboxing to boolean throw.
     */
    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }
}
