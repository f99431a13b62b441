/*
 * Read-only values filled by Gson; the boxed Integer, Long and Boolean fields are null when their
 * keys are missing, so unboxing them without a check throws NullPointerException.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question the user asked in a chat, with its answer state.
 */
public class Questions {
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("postedTime")
    @Expose
    private Long postedTime;
    @SerializedName("hasAttachment")
    @Expose
    private Boolean hasAttachment;
    @SerializedName("attachmentPath")
    @Expose
    private String attachmentPath;

    public String getQuestion() {
        return question;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getPostedTime() {
        return postedTime;
    }

    /**
     * May be null as well as false; test with Boolean.TRUE.equals before reading attachmentPath.
     */
    public Boolean getHasAttachment() {
        return hasAttachment;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }
}
