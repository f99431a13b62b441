/*
 * Holds three store product strings parsed from JSON and can also cross an Android Parcel. The
 * Parcel constructor reads the strings in the order writeToParcel writes them: package code,
 * free-trial code, then type. A new field must go in at the same position in both methods, or the
 * values shift into the wrong fields.
 */
package com.evberen.ottsdk.model.payments.packagefeature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The store product behind a package (Google Play in-app codes and type).
 */
public class Parameters implements Parcelable {
    @SerializedName("googleInAppPackageCode")
    @Expose
    private String googleInAppPackageCode;
    @SerializedName("googleInAppFreeTrailPackageCode")
    @Expose
    private String googleInAppFreeTrailPackageCode;
    @SerializedName("googleInAppPackageType")
    @Expose
    private String googleInAppPackageType;

    /**
     * The empty constructor lets Gson build the object; every field starts null.
     */
    public Parameters() {
    }

    /**
     * readString gives back null for a string that was written as null, so absent codes stay null
     * after unparceling.
     */
    protected Parameters(Parcel in) {
        googleInAppPackageCode = in.readString();
        googleInAppFreeTrailPackageCode = in.readString();
        googleInAppPackageType = in.readString();
    }

    public String getGoogleInAppPackageCode() {
        return googleInAppPackageCode;
    }

    public String getGoogleInAppFreeTrailPackageCode() {
        return googleInAppFreeTrailPackageCode;
    }

    public String getGoogleInAppPackageType() {
        return googleInAppPackageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleInAppPackageCode);
        dest.writeString(googleInAppFreeTrailPackageCode);
        dest.writeString(googleInAppPackageType);
    }

    /**
     * Android looks this up under the exact name CREATOR, so it must stay public static final;
     * newArray serves typed array creation.
     */
    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}
