/*
 * Immutable value for a row header: the constructor fills every field once and the getters only
 * read them back. Parcelling goes wholly through JsonParcel, which writes the whole object in
 * writeToParcel and rebuilds it through CREATOR, so every field crosses the Bundle with no
 * per-field code here.
 */
package com.evberen.ott.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.JsonParcel;
import com.evberen.ottsdk.model.Section;

/**
 * The header of a row: the section's name, the page code it belongs to, its data type, its
 * controls (view all and its target) and icon, and the recommendation tracking id of its data.
 * It is handed to the view-all page in a Bundle.
 */
public class HeaderItemWithControls implements Parcelable {
    private final long id;
    private final String name;
    private final String code;
    private final String type;
    private final Section.SectionControls controls;
    private final String iconUrl;
    private final String mTrackingID;

    public HeaderItemWithControls(long id, String name, String code, String type, Section.SectionControls controls, String iconUrl, String trackingId) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.type = type;
        this.controls = controls;
        this.iconUrl = iconUrl;
        this.mTrackingID = trackingId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public Section.SectionControls getControls() {
        return controls;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getmTrackingID() {
        return mTrackingID;
    }

    /**
     * Zero, because the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    /**
     * Android finds this static field by name when it rebuilds the object, and it has to pair with
     * the JsonParcel.write call above.
     */
    public static final Creator<HeaderItemWithControls> CREATOR = JsonParcel.creator(HeaderItemWithControls.class);
}
