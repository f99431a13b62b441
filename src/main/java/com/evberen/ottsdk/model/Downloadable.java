/*
 * The class can be both parsed by Gson and passed in a Parcel. The parcel format is the Boolean
 * written with writeValue, followed by the message string.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a page can be downloaded, and the message to show.
 */
public class Downloadable implements Parcelable {
    @SerializedName("showDownload")
    @Expose
    private Boolean showDownload;
    @SerializedName("message")
    @Expose
    private String message;

    public Downloadable() {
    }

    protected Downloadable(Parcel in) {
        // Must read in the order that writeToParcel writes. readValue restores a null flag as
        // null, which reading a plain int or byte could not do.
        showDownload = (Boolean) in.readValue(Boolean.class.getClassLoader());
        message = in.readString();
    }

    public Boolean getShowDownload() {
        return showDownload;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type along with it, so a null showDownload survives the
        // round trip.
        dest.writeValue(showDownload);
        dest.writeString(message);
    }

    public static final Creator<Downloadable> CREATOR = new Creator<Downloadable>() {
        @Override
        public Downloadable createFromParcel(Parcel in) {
            return new Downloadable(in);
        }

        @Override
        public Downloadable[] newArray(int size) {
            return new Downloadable[size];
        }
    };
}
