/*
 * Gson model of a filter and its items, passed between screens as a Parcelable. Parceling goes
 * through JsonParcel: the whole filter, item list included, is written as one JSON string and
 * rebuilt by Gson, so the nested FilterItem needs no parcel code of its own. Item selections
 * change in place through setIsSelected and travel with the next write.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A content filter and its items.
 */
public class Filter implements Parcelable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("multiSelectable")
    @Expose
    private Boolean multiSelectable;
    @SerializedName("filterItems")
    @Expose
    private List<FilterItem> filterItems;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boxed Boolean, so null when the key is missing; unboxing it in a plain if throws
     * NullPointerException.
     */
    public Boolean getMultiSelectable() {
        return multiSelectable;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The filter dialog gets its filter in a Bundle, where it travels as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    /**
     * Android finds this field by its exact name; it reads back the single string writeToParcel
     * wrote.
     */
    public static final Creator<Filter> CREATOR = JsonParcel.creator(Filter.class);

    public static class FilterItem {
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("isSelected")
        @Expose
        private Boolean isSelected;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public Boolean getIsSelected() {
            return isSelected;
        }

        /**
         * The only setter here; getFilterItems returns the list field itself, so a change shows
         * through every holder of the same filter.
         */
        public void setIsSelected(Boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
