/*
 * Holds no screen logic of its own. Its use is the nested PurchaseItem, a Parcelable that carries
 * one package between screens. writeToParcel and the Parcel constructor handle the fields in
 * exactly the same order, and CREATOR hands that constructor to the framework.
 */
package com.evberen.ott.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The packages screen. Nothing in the project opens it any more; its PurchaseItem is what the
 * package, sign-in and web payment flows pass around.
 */
public class PaymentsFragment extends Fragment {

    /**
     * One package the viewer can buy, flattened from the package responses: its names, prices,
     * free trial, gateways and the SDK package it came from.
     */
    public static class PurchaseItem implements Parcelable {
        public String itemValue;
        public boolean isSelected;
        /**
         * Boxed Booleans go through writeValue and readValue, so null stays distinct from false
         * across the parcel.
         */
        public Boolean isSubscribed;
        public Boolean isSelectable;
        public int cardPosition;
        public int packId;
        public double packSalePrice;
        public double packListPrice;
        public int packMasterId;
        public String packTitle;
        public String packFreeTrailText;
        public String currency;
        public String packType;
        public String duration;
        public long expiryDate;
        public String featuresData;
        public PackageInfo.Package packItem;
        public PackageInfo.FreeTrial freeTrial;
        public List<PackageResponse.Gateway> gateways;

        public PurchaseItem() {
        }

        /**
         * Must read in exactly the order writeToParcel writes. A new field has to go in the same
         * place in both methods, or every later field reads the wrong bytes.
         */
        protected PurchaseItem(Parcel in) {
            itemValue = in.readString();
            // A byte of 0 reads back as false, and any other byte as true.
            isSelected = in.readByte() != 0;
            isSubscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            isSelectable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            cardPosition = in.readInt();
            packId = in.readInt();
            packSalePrice = in.readDouble();
            packListPrice = in.readDouble();
            packMasterId = in.readInt();
            packTitle = in.readString();
            packFreeTrailText = in.readString();
            currency = in.readString();
            packType = in.readString();
            duration = in.readString();
            expiryDate = in.readLong();
            featuresData = in.readString();
            // The SDK's package and free-trial models are parcelled themselves, and each is read
            // with its own class loader.
            packItem = in.readParcelable(PackageInfo.Package.class.getClassLoader());
            freeTrial = in.readParcelable(PackageInfo.FreeTrial.class.getClassLoader());
            // The gateway list travels as a JSON string. A null list is written as "null" and
            // comes back as null.
            gateways = new Gson().fromJson(in.readString(), new TypeToken<List<PackageResponse.Gateway>>() {
            }.getType());
        }

        public static final Creator<PurchaseItem> CREATOR = new Creator<PurchaseItem>() {
            @Override
            public PurchaseItem createFromParcel(Parcel in) {
                return new PurchaseItem(in);
            }

            @Override
            public PurchaseItem[] newArray(int size) {
                return new PurchaseItem[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are carried, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(itemValue);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeValue(isSubscribed);
            dest.writeValue(isSelectable);
            dest.writeInt(cardPosition);
            dest.writeInt(packId);
            dest.writeDouble(packSalePrice);
            dest.writeDouble(packListPrice);
            dest.writeInt(packMasterId);
            dest.writeString(packTitle);
            dest.writeString(packFreeTrailText);
            dest.writeString(currency);
            dest.writeString(packType);
            dest.writeString(duration);
            dest.writeLong(expiryDate);
            dest.writeString(featuresData);
            dest.writeParcelable(packItem, flags);
            dest.writeParcelable(freeTrial, flags);
            dest.writeString(new Gson().toJson(gateways));
        }
    }
}
