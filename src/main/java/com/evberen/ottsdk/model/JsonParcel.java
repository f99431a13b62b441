/*
 * Gives models Parcelable support through JSON: write stores the model's Gson JSON as one string,
 * and the Creator from creator reads that one string back into the given class. A type must use
 * both together, since the reader expects exactly the single string the writer put.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * For the models the app hands between screens in a Bundle: they travel there as their JSON.
 * A model writes itself with {@link #write} and takes its CREATOR from {@link #creator}.
 */
public final class JsonParcel {
    private JsonParcel() {
    }

    public static void write(Parcel dest, Object model) {
        dest.writeString(new Gson().toJson(model));
    }

    public static <T> Parcelable.Creator<T> creator(Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Fields Gson skips, such as transient ones, come back at their defaults after the
                // trip.
                return new Gson().fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance makes a real array of the given class, so the unchecked cast
                // holds at runtime.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
