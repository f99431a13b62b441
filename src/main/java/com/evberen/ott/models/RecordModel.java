/*
 * Describes one element of a bottom sheet form as a tree. Each record may hold further RecordModel
 * lists in records and subRecordsList, which Gson fills recursively from nested JSON. Most fields
 * are read-only, but title, targetPath and url have setters, so a record can be changed after it
 * is parsed.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A record of a bottom sheet form: a button or option with its element code, title and target,
 * and the records under it.
 */
public class RecordModel {
    /**
     * A primitive int, so a missing id key leaves 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("elementCode")
    @Expose
    private String elementCode;
    @SerializedName("elementSubtype")
    @Expose
    private String elementSubtype;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("hint")
    @Expose
    private String hint;
    @SerializedName("targetPath")
    @Expose
    private String targetPath;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Null when the key is absent, so walking either list of children needs a null check at each
     * level of the tree.
     */
    @SerializedName("records")
    @Expose
    private List<RecordModel> records;
    @SerializedName("subRecordsList")
    @Expose
    private List<RecordModel> subRecordsList;

    public int getId() {
        return id;
    }

    public String getElementCode() {
        return elementCode;
    }

    public String getElementSubtype() {
        return elementSubtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getHint() {
        return hint;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<RecordModel> getRecords() {
        return records;
    }

    public List<RecordModel> getSubRecordsList() {
        return subRecordsList;
    }
}
