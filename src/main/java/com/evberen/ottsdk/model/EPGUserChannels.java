/*
 * Gson parses the guide's channel list and its day tabs from one response. Each channel has two
 * ids, a display with a title and an image URL, and a Target. All nested types are static and
 * read-only after parsing.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channels of the guide and its day tabs.
 */
public class EPGUserChannels {
    @SerializedName("data")
    @Expose
    private List<ChannelData> data;
    @SerializedName("tabs")
    @Expose
    private List<EPGTab> tabs;

    public List<ChannelData> getData() {
        return data;
    }

    public List<EPGTab> getTabs() {
        return tabs;
    }

    public static class ChannelData {
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Both ids are boxed Integers, so compare them with equals. == on two Integer objects
         * holding 200 compares references and can be false, because only small values share cached
         * objects.
         */
        @SerializedName("channelId")
        @Expose
        private Integer channelId;
        @SerializedName("display")
        @Expose
        private ChannelDisplay display;
        @SerializedName("target")
        @Expose
        private Target target;

        public Integer getId() {
            return id;
        }

        public Integer getChannelId() {
            return channelId;
        }

        public ChannelDisplay getDisplay() {
            return display;
        }

        public Target getTarget() {
            return target;
        }
    }

    public static class ChannelDisplay {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
