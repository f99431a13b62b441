/*
 * Carries one active package from JSON and can also cross an Android Parcel through hand-written
 * code. writeToParcel and the Parcel constructor must handle the eight fields in exactly the same
 * order, using matching write and read methods. A new field has to go in at the same position in
 * both methods; otherwise every later value is read into the wrong field.
 */
package com.evberen.ottsdk.model.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A package the user holds now.
 */
public class ActivePackagesResponse implements Parcelable {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gateway")
    @Expose
    private String gateway;
    @SerializedName("gatewayName")
    @Expose
    private String gatewayName;
    @SerializedName("isRecurring")
    @Expose
    private Boolean isRecurring;
    @SerializedName("isUnSubscribed")
    @Expose
    private Boolean isUnSubscribed;
    @SerializedName("purchaseDate")
    @Expose
    private Long purchaseDate;
    @SerializedName("expiryDate")
    @Expose
    private Long expiryDate;

    /**
     * The public no-argument constructor leaves every field null, and Gson can use it when
     * parsing.
     */
    public ActivePackagesResponse() {
    }

    protected ActivePackagesResponse(Parcel in) {
        code = in.readString();
        name = in.readString();
        gateway = in.readString();
        gatewayName = in.readString();
        // Boolean and Long values go through readValue, which restores null as null, so absent
        // values survive the round trip instead of becoming false or 0.
        isRecurring = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isUnSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        purchaseDate = (Long) in.readValue(Long.class.getClassLoader());
        expiryDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public Boolean getIsRecurring() {
        return isRecurring;
    }

    public Boolean getIsUnSubscribed() {
        return isUnSubscribed;
    }

    public Long getPurchaseDate() {
        return purchaseDate;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written first and the boxed values after them through writeValue, which can
        // write null; the Parcel constructor reads them back in this same order.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(gateway);
        dest.writeString(gatewayName);
        dest.writeValue(isRecurring);
        dest.writeValue(isUnSubscribed);
        dest.writeValue(purchaseDate);
        dest.writeValue(expiryDate);
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public static
     * final; newArray creates typed arrays of the given size.
     */
    public static final Creator<ActivePackagesResponse> CREATOR = new Creator<ActivePackagesResponse>() {
        @Override
        public ActivePackagesResponse createFromParcel(Parcel in) {
            return new ActivePackagesResponse(in);
        }

        @Override
        public ActivePackagesResponse[] newArray(int size) {
            return new ActivePackagesResponse[size];
        }
    };
}
