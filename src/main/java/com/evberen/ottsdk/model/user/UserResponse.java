/*
 * One class covers several outcomes: Gson fills whichever keys the answer holds and leaves the
 * rest null, so one answer may carry userDetails while another carries only validateUserDetails.
 * Callers branch on which parts are non-null, together with isSuccess() and actionCode.
 */
package com.evberen.ottsdk.model.user;

import com.evberen.ottsdk.model.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to a sign-up step: the user's details once signed up, or the reference
 * keys of the OTP that validates the step.
 */
public class UserResponse {
    @SerializedName("isSuccess")
    @Expose
    private Boolean isSuccess;
    /**
     * A number here; a boolean in this key would fail the Integer mapping, unlike the boolean
     * status that ResponseHandler reads on the envelope.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("actionCode")
    @Expose
    private Integer actionCode;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * A single string, not a list, unlike packages below.
     */
    @SerializedName("languages")
    @Expose
    private String languages;
    @SerializedName("packages")
    @Expose
    private List<User.UserPackage> packages;
    @SerializedName("userDetails")
    @Expose
    private User userDetails;
    @SerializedName("validateUserDetails")
    @Expose
    private ValidateUserDetails validateUserDetails;

    /**
     * Turns a missing or null isSuccess into false, so callers never unbox null; it is true only
     * when the key holds true.
     */
    public boolean isSuccess() {
        return isSuccess != null && isSuccess;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getActionCode() {
        return actionCode;
    }

    /**
     * The one setter, so callers can overwrite the server's action code on this object.
     */
    public void setActionCode(Integer actionCode) {
        this.actionCode = actionCode;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLanguages() {
        return languages;
    }

    public List<User.UserPackage> getPackages() {
        return packages;
    }

    public User getUserDetails() {
        return userDetails;
    }

    public ValidateUserDetails getValidateUserDetails() {
        return validateUserDetails;
    }

    /**
     * Static, so Gson can create it without an enclosing UserResponse; both keys are null when
     * absent.
     */
    public static class ValidateUserDetails {
        @SerializedName("referenceKey")
        @Expose
        private String referenceKey;
        @SerializedName("otpReferenceId")
        @Expose
        private String otpReferenceId;

        public String getReferenceKey() {
            return referenceKey;
        }

        public String getOtpReferenceId() {
            return otpReferenceId;
        }
    }
}
