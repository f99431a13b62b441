package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's programmes of the guide (those they set to record).
 */
public class UserPrograms {
    @SerializedName("data")
    @Expose
    private List<UserEpgProgram> data;

    public List<UserEpgProgram> getData() {
        return data;
    }

    public static class UserEpgProgram {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
