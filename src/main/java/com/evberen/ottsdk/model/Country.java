/*
 * Gson holds one country here. All three fields are strings and stay null if absent, and the
 * dialling code is kept as the text sent, not as a number.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country the app can be used in, with its dialling code.
 */
public class Country {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("isdCode")
    @Expose
    private String isdCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIsdCode() {
        return isdCode;
    }
}
