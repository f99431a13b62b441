/*
 * The outer class has no fields and only groups the guide types. An EPGProgram pairs this file's
 * own PosterDisplay with a Card.Metadata and a Target; inside EPG, this PosterDisplay shadows
 * Card.PosterDisplay. Unlike Card's markers, these markers have setters, so a programme's markers
 * can be updated in place without parsing again.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel's guide entries as the player and the guide keep them: programmes with their display
 * (title, subtitle and markers such as the recording state) and target.
 */
public class EPG {
    public static class EPGProgram {
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Resolves to EPG.PosterDisplay, a smaller type with only a title, one subtitle and
         * markers, not to Card.PosterDisplay.
         */
        @SerializedName("display")
        @Expose
        private PosterDisplay display;
        @SerializedName("metadata")
        @Expose
        private Card.Metadata metadata;
        @SerializedName("target")
        @Expose
        private Target target;

        public String getId() {
            return id;
        }

        public PosterDisplay getDisplay() {
            return display;
        }

        public Card.Metadata getMetadata() {
            return metadata;
        }

        public Target getTarget() {
            return target;
        }
    }

    public static class PosterDisplay {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("subtitle1")
        @Expose
        private String subtitle1;
        @SerializedName("markers")
        @Expose
        private List<Marker> markers;

        public String getTitle() {
            return title;
        }

        public String getSubtitle1() {
            return subtitle1;
        }

        public List<Marker> getMarkers() {
            return markers;
        }

        public static class Marker {
            @SerializedName("markerType")
            @Expose
            private String markerType;
            @SerializedName("value")
            @Expose
            private String value;

            public String getMarkerType() {
                return markerType;
            }

            /**
             * The setters let code change a marker already held in the list. Every reader holding
             * the same Marker object sees the new type or value.
             */
            public void setMarkerType(String markerType) {
                this.markerType = markerType;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
