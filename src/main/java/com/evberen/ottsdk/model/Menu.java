/*
 * Gson model of a menu tree: each Menu can hold further Menus in subMenus, so nesting goes as deep
 * as the JSON does. params is parsed into the Parcelable Params, and targetPath is kept as the raw
 * string sent.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A menu entry: its target page and, for tabs, its sub menus.
 */
public class Menu {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    @SerializedName("params")
    @Expose
    private Params params;
    /**
     * Null rather than empty when the key is missing, so a leaf entry is tested for both.
     */
    @SerializedName("subMenus")
    @Expose
    private List<Menu> subMenus;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;

    public String getCode() {
        return code;
    }

    public String getDisplayText() {
        return displayText;
    }

    public Params getParams() {
        return params;
    }

    public List<Menu> getSubMenus() {
        return subMenus;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
