/*
 * Gson fills records from the "records" array; the list stays null when the key is absent, so
 * callers check before iterating.
 */
package com.evberen.ottsdk.model;

import com.evberen.ott.models.RecordModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The records of a bottom sheet form.
 */
public class BottomForm {
    @SerializedName("records")
    @Expose
    private List<RecordModel> records;

    public List<RecordModel> getRecords() {
        return records;
    }
}
