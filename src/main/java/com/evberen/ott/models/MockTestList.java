/*
 * Carries one test's texts, read by Gson from JSON and passed between Android components as a
 * Parcelable, with only getters to read them.
 */
package com.evberen.ott.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One test of the take-a-test page: its title, the pop-up shown before it (title and message)
 * and the page the test is taken on.
 */
public class MockTestList implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("popupTitle")
    @Expose
    private String popupTitle;
    @SerializedName("popupMessage")
    @Expose
    private String popupMessage;
    @SerializedName("redirectionUrl")
    @Expose
    private String redirectionUrl;

    /**
     * Reads four strings in exactly the order writeToParcel writes them; swapping any two would,
     * for example, put the pop-up message into the title.
     */
    protected MockTestList(Parcel in) {
        title = in.readString();
        popupTitle = in.readString();
        popupMessage = in.readString();
        redirectionUrl = in.readString();
    }

    /**
     * Android uses this creator to rebuild the object, and arrays of it, from a Parcel, including
     * the entries of MockTest's typed list.
     */
    public static final Creator<MockTestList> CREATOR = new Creator<MockTestList>() {
        @Override
        public MockTestList createFromParcel(Parcel in) {
            return new MockTestList(in);
        }

        @Override
        public MockTestList[] newArray(int size) {
            return new MockTestList[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor: title, popupTitle,
        // popupMessage, redirectionUrl. writeString also carries null, so an absent field comes
        // back null.
        dest.writeString(title);
        dest.writeString(popupTitle);
        dest.writeString(popupMessage);
        dest.writeString(redirectionUrl);
    }
}
