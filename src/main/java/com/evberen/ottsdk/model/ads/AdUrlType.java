/*
 * Maps one ad slot from JSON: the kind of URL, the URL or ad unit id, an optional tag under
 * attributes, and placement details under position. Every value is kept as a String, including
 * ones that read like numbers, so callers parse them and must handle null or text that is not a
 * number.
 */
package com.evberen.ottsdk.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ad slot of a page: its kind, unit or tag URL, and where it goes.
 */
public class AdUrlType {
    @SerializedName("urlType")
    @Expose
    private String urlType;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("adUnitId")
    @Expose
    private String adUnitId;
    /**
     * This Attributes is nested in AdUrlType and holds only adTag; it is a different type from the
     * other nested Attributes classes in the model, so imports must name the right one.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    @SerializedName("position")
    @Expose
    private Position position;

    public String getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Position getPosition() {
        return position;
    }

    public static class Attributes {
        @SerializedName("adTag")
        @Expose
        private String adTag;

        public String getAdTag() {
            return adTag;
        }
    }

    /**
     * interval, maxCount and offset arrive as strings. A caller that wants counts must parse them,
     * so "3" becomes 3 through Integer.parseInt, which throws on null or non-numeric text.
     */
    public static class Position {
        @SerializedName("adSlot")
        @Expose
        private String adSlot;
        @SerializedName("interval")
        @Expose
        private String interval;
        @SerializedName("maxCount")
        @Expose
        private String maxCount;
        @SerializedName("offset")
        @Expose
        private String offset;
        @SerializedName("top")
        @Expose
        private String top;
        @SerializedName("bottom")
        @Expose
        private String bottom;
        /**
         * Each serialized name must match the key the server sends, letter for letter. Editing
         * either string stops Gson from filling the field, which then stays null without any
         * error.
         */
        @SerializedName("topAdStlye")
        @Expose
        private String topAdStlye;
        @SerializedName("bottomAdStlye")
        @Expose
        private String bottomAdStlye;

        public String getAdSlot() {
            return adSlot;
        }

        public String getInterval() {
            return interval;
        }

        public String getMaxCount() {
            return maxCount;
        }

        public String getOffset() {
            return offset;
        }

        public String getTop() {
            return top;
        }

        public String getBottom() {
            return bottom;
        }

        public String getTopAdStlye() {
            return topAdStlye;
        }

        public String getBottomAdStlye() {
            return bottomAdStlye;
        }
    }
}
