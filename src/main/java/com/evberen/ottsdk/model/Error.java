/*
 * Gson model of an error response: code, message and an optional nested Details object are filled
 * from the JSON keys of the same names, while the two-argument constructor builds one in code.
 * Details only ever comes from JSON, and the class has no setters, so an instance is fixed once
 * built.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A failed request: the server's error code and message, or a network failure (code -1).
 */
public class Error {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the JSON has no details object, and on instances made by the two-argument
     * constructor, which never sets it.
     */
    @SerializedName("details")
    @Expose
    private Details details;

    public Error() {
    }

    public Error(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Details getDetails() {
        return details;
    }

    @Override
    public String toString() {
        // Leaves out details, so two errors with the same code and message print alike.
        return "Error{code=" + code + ", message='" + message + "'}";
    }

    public static class Details {
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("identifier")
        @Expose
        private String identifier;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("referenceId")
        @Expose
        private String referenceId;

        public String getDescription() {
            return description;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getReferenceId() {
            return referenceId;
        }
    }
}
