/*
 * Gson fills data with one entry per channel, and each entry lists program ids under that channel,
 * so finding a program means walking the channels and then their programs. Any of the lists may be
 * null when its key is missing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's programmes of the guide (those they set to record), by channel.
 */
public class UserPrograms {
    @SerializedName("data")
    @Expose
    private List<UserChannelPrograms> data;

    public List<UserChannelPrograms> getData() {
        return data;
    }

    public static class UserChannelPrograms {
        @SerializedName("channelId")
        @Expose
        private Integer channelId;
        @SerializedName("programs")
        @Expose
        private List<UserEpgProgram> programs;

        public Integer getChannelId() {
            return channelId;
        }

        public List<UserEpgProgram> getPrograms() {
            return programs;
        }
    }

    /**
     * Only the program id is mapped, as a String; Gson ignores any other keys in each program
     * object.
     */
    public static class UserEpgProgram {
        @SerializedName("id")
        @Expose
        private String id;

        public String getId() {
            return id;
        }
    }
}
