/*
 * Holds a guide response as Gson parses it: for each channel, its programmes and marketing
 * banners. Every part is a non-static inner class, so each instance is tied to an enclosing
 * EPGProgramsData, and code outside must create one through an existing object, as in data.new
 * StartTime(value). Program, ProgramDisplay, ProgramMarkers, StartTime and EndTime have all-field
 * constructors for building programmes in code. Special, ProgramTarget and EPGMetadata do not, so
 * a programme built in code takes those parts from parsed data or leaves them null.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The programmes of a set of channels in a time window, channel by channel, with each channel's
 * marketing banners. Its parts are inner classes, so that the guide can build placeholder
 * programmes (for gaps in the schedule) through the data it shows.
 */
public class EPGProgramsData {
    @SerializedName("data")
    @Expose
    private List<ProgramData> data;

    public List<ProgramData> getData() {
        return data;
    }

    public class ProgramData {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("channelId")
        @Expose
        private Integer channelId;
        /**
         * Null, not empty, when the channel's entry has no programs key, so check it before
         * iterating.
         */
        @SerializedName("programs")
        @Expose
        private List<Program> programs;
        @SerializedName("banners")
        @Expose
        private List<MarketingBanner> banners;

        public Integer getId() {
            return id;
        }

        public Integer getChannelId() {
            return channelId;
        }

        public List<Program> getPrograms() {
            return programs;
        }

        public List<MarketingBanner> getBanners() {
            return banners;
        }
    }

    public class Program {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("target")
        @Expose
        private ProgramTarget target;
        @SerializedName("template")
        @Expose
        private String template;
        @SerializedName("metadata")
        @Expose
        private EPGMetadata metadata;
        @SerializedName("display")
        @Expose
        private ProgramDisplay display;

        /**
         * Any argument may be null. As an example, a placeholder covering a gap from 3600000 to
         * 7200000 ms would get a ProgramDisplay whose ProgramMarkers hold new StartTime("3600000")
         * and new EndTime("7200000"), since the times are strings.
         */
        public Program(String id, ProgramTarget target, String template, EPGMetadata metadata, ProgramDisplay display) {
            this.id = id;
            this.target = target;
            this.template = template;
            this.metadata = metadata;
            this.display = display;
        }

        public String getId() {
            return id;
        }

        public ProgramTarget getTarget() {
            return target;
        }

        public String getTemplate() {
            return template;
        }

        public EPGMetadata getMetadata() {
            return metadata;
        }

        public ProgramDisplay getDisplay() {
            return display;
        }
    }

    public class ProgramTarget {
        @SerializedName("path")
        @Expose
        private String path;

        public String getPath() {
            return path;
        }
    }

    public class EPGMetadata {
        @SerializedName("isChannelBanner")
        @Expose
        private String isChannelBanner;

        public String getIsChannelBanner() {
            return isChannelBanner;
        }
    }

    public class ProgramDisplay {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;
        @SerializedName("imageUrl")
        @Expose
        private String imageUrl;
        @SerializedName("markers")
        @Expose
        private ProgramMarkers markers;
        @SerializedName("layout")
        @Expose
        private String layout;

        /**
         * Stores all six fields, but only the title, image URL and markers have getters in this
         * class.
         */
        public ProgramDisplay(String title, String subtitle1, String subtitle2, String imageUrl, ProgramMarkers markers,
                              String layout) {
            this.title = title;
            this.subtitle1 = subtitle1;
            this.subtitle2 = subtitle2;
            this.imageUrl = imageUrl;
            this.markers = markers;
            this.layout = layout;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ProgramMarkers getMarkers() {
            return markers;
        }
    }

    /**
     * availableSoon and special share the Special type, a holder for one string. The start and end
     * times differ only by type name, and both also hold one string.
     */
    public class ProgramMarkers {
        @SerializedName("availableSoon")
        @Expose
        private Special availableSoon;
        @SerializedName("startTime")
        @Expose
        private StartTime startTime;
        @SerializedName("endTime")
        @Expose
        private EndTime endTime;
        @SerializedName("special")
        @Expose
        private Special special;

        public ProgramMarkers(Special availableSoon, StartTime startTime, EndTime endTime, Special special) {
            this.availableSoon = availableSoon;
            this.startTime = startTime;
            this.endTime = endTime;
            this.special = special;
        }

        public Special getAvailableSoon() {
            return availableSoon;
        }

        public StartTime getStartTime() {
            return startTime;
        }

        public EndTime getEndTime() {
            return endTime;
        }

        public Special getSpecial() {
            return special;
        }
    }

    /** A programme's start, in milliseconds since the epoch, as text. */
    public class StartTime {
        @SerializedName("value")
        @Expose
        private String value;

        /**
         * Per the class comment, the value is a millisecond count as decimal text, such as
         * "3600000". Nothing here parses or checks it, so a malformed string fails only where it
         * is read.
         */
        public StartTime(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** A programme's end, in milliseconds since the epoch, as text. */
    public class EndTime {
        @SerializedName("value")
        @Expose
        private String value;

        public EndTime(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Only the implicit no-argument constructor exists, so code can create a Special only with a
     * null value; a filled one comes from parsed JSON.
     */
    public class Special {
        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }

    public class MarketingBanner {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("imagePath")
        @Expose
        private String imagePath;
        /**
         * A primitive, so a banner without this key reads as false rather than null.
         */
        @SerializedName("isInternal")
        @Expose
        private boolean isInternal;

        public String getId() {
            return id;
        }

        public String getImagePath() {
            return imagePath;
        }

        public boolean isInternal() {
            return isInternal;
        }
    }
}
