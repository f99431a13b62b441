/*
 * Gson fills both private fields from the matching JSON keys; with no setters, a key missing from
 * the JSON leaves its getter returning null.
 */
package com.evberen.ottsdk.model.systemfeatures;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields of the user-fields feature: which profile fields the sign-up asks for.
 */
public class Fields {
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }
}
