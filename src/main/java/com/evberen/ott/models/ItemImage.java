/*
 * Holds the single path Gson reads from an image entry's imagePath key; it is null when that key
 * is absent.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image of the full-screen gallery: its path, relative to the image server or absolute.
 */
public class ItemImage {
    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
