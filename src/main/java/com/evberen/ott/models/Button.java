/*
 * Holds one popup button as Gson reads it from JSON. Each field is filled by reflection from the
 * key named in its SerializedName. The class has only getters, so values stay as parsed, and a key
 * absent from the JSON leaves its field null.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A button of the configured welcome popup: its label, colours, image, and where it leads (a web
 * page inside the app, or outside it when isInternal is "false").
 */
public class Button {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleColor")
    @Expose
    private String titleColor;
    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    /**
     * Stored as text rather than a boolean, so a check against "false" is a string comparison; a
     * missing key gives null, which is not "false".
     */
    @SerializedName("isInternal")
    @Expose
    private String isInternal;

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getIsInternal() {
        return isInternal;
    }
}
