/*
 * Gson model of a menu entry's parameters that is also Parcelable by hand, not through JsonParcel:
 * writeToParcel writes the twelve strings in one fixed order and the Parcel constructor reads them
 * back in that same order. Only Strings are involved, so every field, nulls included, survives the
 * trip.
 */
package com.evberen.ottsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The parameters of a menu entry: whether it needs a sign-in or a PIN, how its target opens,
 * and the popup or test it shows.
 */
public class Params implements Parcelable {
    /**
     * The is... flags are Strings, not Booleans, so they are compared as text and are null when
     * absent.
     */
    @SerializedName("isDarkMenu")
    @Expose
    private String isDarkMenu;
    @SerializedName("isLoginRequired")
    @Expose
    private String isLoginRequired;
    @SerializedName("isPinRequired")
    @Expose
    private String isPinRequired;
    @SerializedName("loginMessage")
    @Expose
    private String loginMessage;
    @SerializedName("pinMessage")
    @Expose
    private String pinMessage;
    @SerializedName("targetType")
    @Expose
    private String targetType;
    @SerializedName("popupTitle")
    @Expose
    private String popupTitle;
    @SerializedName("popupMessage")
    @Expose
    private String popupMessage;
    @SerializedName("redirectionUrl")
    @Expose
    private String redirectionUrl;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("buttonTitle")
    @Expose
    private String buttonTitle;
    /**
     * One string, not a list; nothing here splits it.
     */
    @SerializedName("mockTestList")
    @Expose
    private String mockTestList;

    /**
     * Gson uses this no-argument constructor for parsed instances; without it, Gson would create
     * the object without running any constructor.
     */
    public Params() {
    }

    /**
     * Reads must match writeToParcel one for one; a field added to only one side shifts every
     * later value, so with an extra read placed before url, that new field would get url's text
     * and url would get buttonTitle's.
     */
    protected Params(Parcel in) {
        isDarkMenu = in.readString();
        isLoginRequired = in.readString();
        isPinRequired = in.readString();
        loginMessage = in.readString();
        pinMessage = in.readString();
        targetType = in.readString();
        popupTitle = in.readString();
        popupMessage = in.readString();
        redirectionUrl = in.readString();
        url = in.readString();
        buttonTitle = in.readString();
        mockTestList = in.readString();
    }

    public String getIsDarkMenu() {
        return isDarkMenu;
    }

    public String getIsLoginRequired() {
        return isLoginRequired;
    }

    public String getIsPinRequired() {
        return isPinRequired;
    }

    public String getLoginMessage() {
        return loginMessage;
    }

    public String getPinMessage() {
        return pinMessage;
    }

    public String getTargetType() {
        return targetType;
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

    public String getUrl() {
        return url;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getMockTestList() {
        return mockTestList;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isDarkMenu);
        dest.writeString(isLoginRequired);
        dest.writeString(isPinRequired);
        dest.writeString(loginMessage);
        dest.writeString(pinMessage);
        dest.writeString(targetType);
        dest.writeString(popupTitle);
        dest.writeString(popupMessage);
        dest.writeString(redirectionUrl);
        dest.writeString(url);
        dest.writeString(buttonTitle);
        dest.writeString(mockTestList);
    }

    /**
     * Android looks this field up by its exact name; it delegates to the Parcel constructor.
     */
    public static final Creator<Params> CREATOR = new Creator<Params>() {
        @Override
        public Params createFromParcel(Parcel in) {
            return new Params(in);
        }

        @Override
        public Params[] newArray(int size) {
            return new Params[size];
        }
    };
}
