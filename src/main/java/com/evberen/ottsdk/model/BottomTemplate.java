/*
 * Gson maps a template JSON into a code and a list of rows, each row holding its data type and its
 * ordered elements. Every element's data, target and display condition stay as raw strings for
 * other code to interpret.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A bottom sheet template: rows of elements whose data and targets are resolved against a
 * template response.
 */
public class BottomTemplate {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("rows")
    @Expose
    private List<Row> rows;

    public String getCode() {
        return code;
    }

    public List<Row> getRows() {
        return rows;
    }

    /**
     * One row; rowDataType is a raw string from the server and is not checked here.
     */
    public static class Row {
        @SerializedName("rowDataType")
        @Expose
        private String rowDataType;
        @SerializedName("templateElements")
        @Expose
        private List<TemplateElement> templateElements;

        public String getRowDataType() {
            return rowDataType;
        }

        public List<TemplateElement> getTemplateElements() {
            return templateElements;
        }
    }

    /**
     * All six fields are plain strings straight from JSON, null when absent; nothing here parses
     * data, target or displayCondition.
     */
    public static class TemplateElement {
        @SerializedName("elementType")
        @Expose
        private String elementType;
        @SerializedName("elementSubtype")
        @Expose
        private String elementSubtype;
        @SerializedName("elementCode")
        @Expose
        private String elementCode;
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("target")
        @Expose
        private String target;
        @SerializedName("displayCondition")
        @Expose
        private String displayCondition;

        public String getElementType() {
            return elementType;
        }

        public String getElementSubtype() {
            return elementSubtype;
        }

        public String getElementCode() {
            return elementCode;
        }

        public String getData() {
            return data;
        }

        public String getTarget() {
            return target;
        }

        public String getDisplayCondition() {
            return displayCondition;
        }
    }
}
