/*
 * Gson fills the playback answer for a page: the list of Stream entries, a StreamStatus, a session
 * block with a poll key and interval, analytics details, page attributes and an optional bitrate
 * cap. Stream and AnalyticsInfo come from this package, while StreamStatus comes from the parent
 * model package. The class only holds parsed values; it does not choose a stream, start polling or
 * apply the cap. Every part is null when its key is absent.
 */
package com.evberen.ottsdk.model.stream;

import com.evberen.ottsdk.model.StreamStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * How to play a page: its streams, session and analytics details.
 */
public class StreamResponse {
    @SerializedName("streams")
    @Expose
    private List<Stream> streams;
    @SerializedName("streamStatus")
    @Expose
    private StreamStatus streamStatus;
    @SerializedName("sessionInfo")
    @Expose
    private SessionInfo sessionInfo;
    @SerializedName("analyticsInfo")
    @Expose
    private AnalyticsInfo analyticsInfo;
    @SerializedName("pageAttributes")
    @Expose
    private PageAttributes pageAttributes;
    /**
     * An Integer, so a missing cap stays null rather than reading as 0; callers must keep an
     * absent cap apart from a value.
     */
    @SerializedName("maxBitrateAllowed")
    @Expose
    private Integer maxBitrateAllowed;

    public List<Stream> getStreams() {
        return streams;
    }

    public StreamStatus getStreamStatus() {
        return streamStatus;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public AnalyticsInfo getAnalyticsInfo() {
        return analyticsInfo;
    }

    public PageAttributes getPageAttributes() {
        return pageAttributes;
    }

    public Integer getMaxBitrateAllowed() {
        return maxBitrateAllowed;
    }

    public static class SessionInfo {
        @SerializedName("streamPollKey")
        @Expose
        private String streamPollKey;
        /**
         * Kept as the Long from the JSON and may be null, so unboxing it without a check throws a
         * NullPointerException.
         */
        @SerializedName("pollIntervalInMillis")
        @Expose
        private Long pollIntervalInMillis;

        public String getStreamPollKey() {
            return streamPollKey;
        }

        public Long getPollIntervalInMillis() {
            return pollIntervalInMillis;
        }
    }

    /**
     * Details of the page being played; every value is a String, including the rating texts and
     * the credits timing.
     */
    public static class PageAttributes {
        @SerializedName("assetId")
        @Expose
        private String assetId;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("tvShowName")
        @Expose
        private String tvShowName;
        @SerializedName("language")
        @Expose
        private String language;
        @SerializedName("pgRatingTitle")
        @Expose
        private String pgRatingTitle;
        @SerializedName("pgRatingSubtitle")
        @Expose
        private String pgRatingSubtitle;
        /**
         * creditsStartTime and creditsDuration arrive as strings, so a caller must parse them
         * before doing any arithmetic and must cope with null or text that is not a number.
         */
        @SerializedName("creditsLabel")
        @Expose
        private String creditsLabel;
        @SerializedName("creditsStartTime")
        @Expose
        private String creditsStartTime;
        @SerializedName("creditsDuration")
        @Expose
        private String creditsDuration;

        public String getAssetId() {
            return assetId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getTvShowName() {
            return tvShowName;
        }

        public String getLanguage() {
            return language;
        }

        public String getPgRatingTitle() {
            return pgRatingTitle;
        }

        public String getPgRatingSubtitle() {
            return pgRatingSubtitle;
        }

        public String getCreditsLabel() {
            return creditsLabel;
        }

        public String getCreditsStartTime() {
            return creditsStartTime;
        }

        public String getCreditsDuration() {
            return creditsDuration;
        }
    }
}
