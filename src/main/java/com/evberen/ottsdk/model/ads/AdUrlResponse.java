/*
 * Wraps the list of ad slots and makes it Parcelable by handing the whole object to JsonParcel.
 * Because of that, the nested AdUrlType entries need no Parcelable code of their own.
 */
package com.evberen.ottsdk.model.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.evberen.ottsdk.model.JsonParcel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ads of a page. The app hands it between pages in a Bundle, where it travels as its JSON.
 */
public class AdUrlResponse implements Parcelable {
    @SerializedName("adUrlTypes")
    @Expose
    private List<AdUrlType> adUrlTypes;

    public List<AdUrlType> getAdUrlTypes() {
        return adUrlTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    /**
     * Built by JsonParcel.creator from the class, so reading back goes through the same helper
     * that writeToParcel uses; Android looks this field up by the name CREATOR.
     */
    public static final Creator<AdUrlResponse> CREATOR = JsonParcel.creator(AdUrlResponse.class);
}
