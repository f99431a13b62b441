/*
 * Gson fills the order id and a nested targetParams whose only mapped key is redirectionUrl.
 * Either one is null when its key is absent, so a caller reaching for the URL must check
 * targetParams first.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An order the server opened for a package: its id and where to pay for it.
 */
public class OrderIdResponse {
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;

    public String getOrderId() {
        return orderId;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    /**
     * A separate type from OrderStatusResponse.TargetParams, even though the JSON key is the same.
     */
    public static class TargetParams {
        @SerializedName("redirectionUrl")
        @Expose
        private String redirectionUrl;

        public String getRedirectionUrl() {
            return redirectionUrl;
        }
    }
}
