/*
 * Mirrors the store's purchase JSON field for field so Gson can read it. There are only getters,
 * so a parsed purchase goes on to the server exactly as it was received.
 */
package com.evberen.ott.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store purchase as the store's purchase JSON gives it, sent on to the server for verification.
 */
public class IapPurchaseData {
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("productId")
    @Expose
    private String productId;
    /**
     * Boxed types here and below keep a missing key as null; unboxing such a null into a primitive
     * long, int or boolean throws NullPointerException.
     */
    @SerializedName("purchaseTime")
    @Expose
    private Long purchaseTime;
    @SerializedName("purchaseState")
    @Expose
    private Integer purchaseState;
    @SerializedName("purchaseToken")
    @Expose
    private String purchaseToken;
    @SerializedName("autoRenewing")
    @Expose
    private Boolean autoRenewing;
    @SerializedName("acknowledged")
    @Expose
    private Boolean acknowledged;

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the boxed value unchanged, so a caller needing a long must check for null first.
     */
    public Long getPurchaseTime() {
        return purchaseTime;
    }

    public Integer getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public Boolean getAutoRenewing() {
        return autoRenewing;
    }

    public Boolean getAcknowledged() {
        return acknowledged;
    }
}
