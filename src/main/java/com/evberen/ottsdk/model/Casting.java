/*
 * A Parcelable that holds no state, so it can sit inside parcelled objects while carrying nothing
 * across.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The casting settings of a page; the server sends none the app reads.
 */
public class Casting implements Parcelable {

    public Casting() {
    }

    /**
     * Reads nothing, to match writeToParcel, which writes nothing. If a field is added, both
     * methods must handle it, in the same order.
     */
    protected Casting(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Casting> CREATOR = new Creator<Casting>() {
        @Override
        public Casting createFromParcel(Parcel in) {
            return new Casting(in);
        }

        @Override
        public Casting[] newArray(int size) {
            return new Casting[size];
        }
    };
}
