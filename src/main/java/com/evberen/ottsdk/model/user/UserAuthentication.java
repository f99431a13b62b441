/*
 * Two read-only strings filled by Gson; token and context come from the same JSON object, and
 * either is null when its key is absent.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A token that proves the user entered their password, for the context it was asked for.
 */
public class UserAuthentication {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("context")
    @Expose
    private String context;

    public String getToken() {
        return token;
    }

    public String getContext() {
        return context;
    }
}
