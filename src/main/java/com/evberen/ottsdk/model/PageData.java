/*
 * Gson model of one pane: paneType is kept as the raw string, and content and section are parsed
 * independently, so whichever key the JSON lacks stays null and callers check the one they use.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pane of a page: a content pane or a section.
 */
public class PageData {
    @SerializedName("paneType")
    @Expose
    private String paneType;
    @SerializedName("content")
    @Expose
    private Content content;
    @SerializedName("section")
    @Expose
    private Section section;

    public String getPaneType() {
        return paneType;
    }

    public Content getContent() {
        return content;
    }

    public Section getSection() {
        return section;
    }
}
