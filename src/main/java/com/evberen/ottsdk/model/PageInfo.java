/*
 * Gson model of a page description: identity fields as strings and a large nested Attributes
 * object. Nothing here is derived or checked; every value is what the server sent, and the getters
 * return it as is.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a page is: its code, path, type and attributes.
 */
public class PageInfo {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pageType")
    @Expose
    private String pageType;
    /**
     * Null when the JSON has no attributes object, so getAttributes().getX() needs a check first.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public String getPageType() {
        return pageType;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Overlaps Target.PageAttributes on keys such as contentType, genre and payType, but is a
     * separate class, carries more keys and is not Parcelable, so values are not shared or
     * converted between the two.
     */
    public static class Attributes {
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("mediaContentType")
        @Expose
        private String mediaContentType;
        @SerializedName("genre")
        @Expose
        private String genre;
        @SerializedName("tvShowName")
        @Expose
        private String tvShowName;
        /**
         * Sequence numbers are kept as text, so sorting them as strings puts "10" before "9";
         * parse them to numbers before ordering.
         */
        @SerializedName("episodeSeqNo")
        @Expose
        private String episodeSeqNo;
        @SerializedName("seasonSeqNo")
        @Expose
        private String seasonSeqNo;
        @SerializedName("payType")
        @Expose
        private String payType;
        @SerializedName("playerType")
        @Expose
        private String playerType;
        /**
         * Times are kept as strings and never parsed here, so their format is whatever the server
         * sends.
         */
        @SerializedName("startTime")
        @Expose
        private String startTime;
        @SerializedName("endTime")
        @Expose
        private String endTime;
        @SerializedName("nextButtonTitle")
        @Expose
        private String nextButtonTitle;
        @SerializedName("recommendationText")
        @Expose
        private String recommendationText;
        @SerializedName("takeaTestStartTime")
        @Expose
        private String takeaTestStartTime;
        @SerializedName("takeaTestURL")
        @Expose
        private String takeaTestURL;
        /**
         * These three flags arrive as text, not Boolean, so callers compare strings; unlike isLive
         * they cannot throw on unboxing, but a missing key still gives null.
         */
        @SerializedName("isTransactional")
        @Expose
        private String isTransactional;
        @SerializedName("isRecorded")
        @Expose
        private String isRecorded;
        @SerializedName("isRecordingAllowed")
        @Expose
        private String isRecordingAllowed;
        @SerializedName("recordingForm")
        @Expose
        private String recordingForm;
        /**
         * Five separate message strings; each is null when its key is absent, so a caller picking
         * one has to handle null.
         */
        @SerializedName("subscribeErrorMessage")
        @Expose
        private String subscribeErrorMessage;
        @SerializedName("rentErrorMessage")
        @Expose
        private String rentErrorMessage;
        /**
         * Gson matches this key character for character against the JSON, so the SerializedName
         * must stay exactly as it is; the field and getter names can change without affecting
         * parsing.
         */
        @SerializedName("rentAndSubscribeErrorMessag")
        @Expose
        private String rentAndSubscribeErrorMessag;
        @SerializedName("signAndSignupErrorMessage")
        @Expose
        private String signAndSignupErrorMessage;
        @SerializedName("contentAccessErrorMessage")
        @Expose
        private String contentAccessErrorMessage;
        /**
         * The only boxed Boolean flags in Attributes: null when absent, so a plain if
         * (getIsLive()) throws NullPointerException, while Boolean.TRUE.equals(getIsLive()) treats
         * a missing value as false.
         */
        @SerializedName("isLive")
        @Expose
        private Boolean isLive;
        @SerializedName("showNextButton")
        @Expose
        private Boolean showNextButton;

        public String getContentType() {
            return contentType;
        }

        public String getMediaContentType() {
            return mediaContentType;
        }

        public String getGenre() {
            return genre;
        }

        public String getTvShowName() {
            return tvShowName;
        }

        public String getEpisodeSeqNo() {
            return episodeSeqNo;
        }

        public String getSeasonSeqNo() {
            return seasonSeqNo;
        }

        public String getPayType() {
            return payType;
        }

        public String getPlayerType() {
            return playerType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getNextButtonTitle() {
            return nextButtonTitle;
        }

        public String getRecommendationText() {
            return recommendationText;
        }

        public String getTakeaTestStartTime() {
            return takeaTestStartTime;
        }

        public String getTakeaTestURL() {
            return takeaTestURL;
        }

        public String getIsTransactional() {
            return isTransactional;
        }

        public String getIsRecorded() {
            return isRecorded;
        }

        public String getIsRecordingAllowed() {
            return isRecordingAllowed;
        }

        public String getRecordingForm() {
            return recordingForm;
        }

        public String getSubscribeErrorMessage() {
            return subscribeErrorMessage;
        }

        public String getRentErrorMessage() {
            return rentErrorMessage;
        }

        public String getRentAndSubscribeErrorMessag() {
            return rentAndSubscribeErrorMessag;
        }

        public String getSignAndSignupErrorMessage() {
            return signAndSignupErrorMessage;
        }

        public String getContentAccessErrorMessage() {
            return contentAccessErrorMessage;
        }

        public Boolean getIsLive() {
            return isLive;
        }

        public Boolean getShowNextButton() {
            return showNextButton;
        }
    }
}
