/*
 * Gson model of an OTP response, read-only once parsed.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An OTP sent to the user: its reference id and the text to show.
 */
public class OTP {
    /**
     * Integer here, whereas Error.Details holds referenceId as a String, so comparing the two
     * needs a conversion.
     */
    @SerializedName("referenceId")
    @Expose
    private Integer referenceId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("otpCodeMessage")
    @Expose
    private String otpCodeMessage;
    /**
     * Boxed Boolean; null when absent, so test it with Boolean.TRUE.equals.
     */
    @SerializedName("showOTPScreen")
    @Expose
    private Boolean showOTPScreen;

    public Integer getReferenceId() {
        return referenceId;
    }

    public String getMessage() {
        return message;
    }

    public String getOtpCodeMessage() {
        return otpCodeMessage;
    }

    public Boolean getShowOTPScreen() {
        return showOTPScreen;
    }
}
