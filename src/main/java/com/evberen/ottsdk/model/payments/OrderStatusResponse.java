/*
 * Gson maps status and message at the top level, plus two display strings inside targetParams.
 * status is a plain String, so callers compare it against the codes themselves, and an unknown
 * code or a missing key leaves a value the caller must handle.
 */
package com.evberen.ottsdk.model.payments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where an order stands: "S" paid, "P" pending, "F" failed, with the texts to show.
 */
public class OrderStatusResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("targetParams")
    @Expose
    private TargetParams targetParams;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TargetParams getTargetParams() {
        return targetParams;
    }

    /**
     * msg1 and msg2 are separate strings, and either may be null when the server leaves it out.
     */
    public static class TargetParams {
        @SerializedName("msg1")
        @Expose
        private String msg1;
        @SerializedName("msg2")
        @Expose
        private String msg2;

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }
    }
}
