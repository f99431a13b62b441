/*
 * Holds a page's content pane as Gson parses it: top-level texts and images, then rows, each a
 * numbered list of elements. Rows and elements are plain data with getters only. They carry their
 * kinds as strings for the caller to switch on.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The content pane of a page: its texts and images and rows of elements.
 */
public class Content {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("posterImage")
    @Expose
    private String posterImage;
    @SerializedName("dataRows")
    @Expose
    private List<DataRow> dataRows;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public List<DataRow> getDataRows() {
        return dataRows;
    }

    public static class DataRow {
        @SerializedName("rowNumber")
        @Expose
        private Integer rowNumber;
        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        @SerializedName("elements")
        @Expose
        private List<Elements> elements;

        public Integer getRowNumber() {
            return rowNumber;
        }

        public String getRowDataType() {
            return rowDataType;
        }

        public List<Elements> getElements() {
            return elements;
        }
    }

    public static class Elements {
        @SerializedName("elementType")
        @Expose
        private String elementType;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        @SerializedName("data")
        @Expose
        private String data;
        /**
         * A plain string here, unlike the Target object that a Card carries.
         */
        @SerializedName("target")
        @Expose
        private String target;
        /**
         * Null when the key is absent. Boolean.TRUE.equals(getIsClickable()) treats that case as
         * not clickable without throwing a NullPointerException.
         */
        @SerializedName("isClickable")
        @Expose
        private Boolean isClickable;

        public String getElementType() {
            return elementType;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getData() {
            return data;
        }

        public String getTarget() {
            return target;
        }

        public Boolean getIsClickable() {
            return isClickable;
        }
    }
}
